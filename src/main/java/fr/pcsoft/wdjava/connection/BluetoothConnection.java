/*
 * Carries the AbstractConnection framing over an Android BluetoothSocket, either wrapped from a
 * given socket or opened through BluetoothManager from a device address and service label. Socket
 * timeouts are not available, so receive polls available() until data arrives or the delay runs
 * out, then hands over to the base reader. accept and checkAvailable always throw.
 */
package fr.pcsoft.wdjava.connection;

import android.bluetooth.BluetoothSocket;

import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothException;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

public class BluetoothConnection extends AbstractConnection{
    private static final String messages[] =  { decrypt(prepareChars("")),
            decrypt(prepareChars("")) };

    private BluetoothSocket socket = null;
    
    public BluetoothConnection( BluetoothSocket bluetoothSocket)
    {
        socket = bluetoothSocket;            
    }

    public BluetoothConnection(String deviceAddress,String libelleService,int msecs) throws BluetoothException, IOException {
    		// The connection goes through the shared BluetoothManager instance, and its exceptions
    		// reach the caller.
    		socket = BluetoothManager.getInstance().connect(deviceAddress, libelleService);
    }
    
    public boolean isReady() throws IOException
    {
        return true;
    }


    public String getRemoteAddress()
    {
        return socket != null ? socket.getRemoteDevice().getAddress() : "";
    }

    
    public boolean isConnected() throws IOException
    {
        // Reports only whether a socket is held; the live state of the link is not checked.
        return socket != null;
    }
    
    
    public synchronized void close() throws IOException
    {
		// The base class closes and clears the cached streams before the socket itself is closed.
		super.close();
		if ( socket != null)
			socket.close();
    }
    
	public SocketConnection accept() throws IOException {
		throw new SocketException(StringResources.getMainFormatted(messages[0]));
	}

	public InputStream getInputStream() throws IOException {
		// Fetched from the socket on first use and cached; stays null when no socket is held.
		if (inputStream == null && socket != null) {
			inputStream = socket.getInputStream();
		}
		return inputStream;
	}

	public OutputStream getOutputStream() throws IOException {
		if (outputStream == null && socket != null) {
			outputStream = socket.getOutputStream();
		}
		return outputStream;
	}

	public int getPort() {
		return 0;
	}

	/**
	 * Does nothing, so the base receive's timeout calls have no effect here; receive does its own
	 * waiting.
	 */
	public void setTimeout(int msecs) throws SocketException {
	}

	private static String decrypt(char[] chars) {
		for (int i = 0, len = chars.length; len > i; ++i) {
			chars[i] = (char) (chars[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 18 : 14) : 15) : 72) : 91));
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String seed) {
		char[] chars = seed.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 18);
		}
		return chars;
	}

	@Override
	public boolean checkAvailable(int msecs) throws IOException {
		throw new SocketException(StringResources.getMainFormatted(messages[0]));
	}
	
	public byte[] receive(int msecs, int size) throws IOException 
	{
		// With positive msecs, waits until available() reports data, sleeping at most 50 ms per
		// pass, and throws IOException once more than msecs has passed. Example: msecs 120 checks
		// about every 50 ms and gives up after just over 120 ms. With msecs 0 or less it goes
		// straight to the base read.
		if(!isConnected()){
			throw new SocketException(StringResources.getMainFormatted(messages[0]));
		}

		if (msecs>0) {
			// Attente de données à lire, dans la limite du délai
			InputStream bluetoothInputStream = getInputStream();
			long timeStartedMilliseconds = System.currentTimeMillis();
			boolean hasTimedOut = false;
			while (bluetoothInputStream.available() == 0) {
				hasTimedOut = System.currentTimeMillis() - timeStartedMilliseconds > msecs;
				if (hasTimedOut) {
					break;
				}
				try {
					Thread.sleep(Math.min(50, msecs));
				} catch (InterruptedException exception) {
					// An interrupt is ignored and polling continues.
					;
				}
			}
			if (hasTimedOut) {
				throw new IOException(StringResources.getMainFormatted(messages[1]));
			}
		}
        return super.receive(msecs, size);
	}
}

/*
 * Wraps an Android Bluetooth server socket as a connection that serves a single client. The
 * constructor asks BluetoothManager for a listening socket. isConnected performs the blocking
 * accept that fills bluetoothSocket, and from then on the stream getters and getRemoteAddress read
 * from that one accepted socket. accept, isReady and checkAvailable only report an error through
 * WDErreurManager and return null or false.
 */
package fr.pcsoft.wdjava.connection;

import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothException;
import fr.pcsoft.wdjava.net.bluetooth.BluetoothManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

public class BluetoothServerConnection extends AbstractConnection {
	private BluetoothServerSocket bluetoothServerSocket = null;
	private BluetoothSocket bluetoothSocket = null;
	/**
	 * Milliseconds handed to the accept in isConnected; 0 or a negative value is passed on as -1
	 * instead.
	 */
	private int timeout = 0;

	@Override
	public synchronized void close() throws IOException {
		// Each socket is closed in its own try block, so an IOException from the server socket
		// does not leave the client socket open.
		super.close();
		if (bluetoothServerSocket != null) {
			try {
				bluetoothServerSocket.close();
			} catch (IOException ioe) {
			}
		}
		if (bluetoothSocket != null) {
			try {
				bluetoothSocket.close();
			} catch (IOException ioe) {
			}
		}
	}

	@Override
	public boolean isConnected() throws IOException {
		// The accept runs only while no client is held, so once a client exists later calls return
		// true without touching the server socket; an IOException from accept, such as on timeout,
		// propagates to the caller.
		if (bluetoothSocket == null && bluetoothServerSocket != null) {
			bluetoothSocket = bluetoothServerSocket.accept(timeout > 0 ? timeout : -1);
		}
		return bluetoothSocket != null;
	}

	@Override
	public synchronized SocketConnection accept() throws IOException {
		WDErreurManager.reportError(StringResources.getMainFormatted(errorText, new String[0]));
		return null;
	}

	@Override
	public InputStream getInputStream() throws IOException {
		// The stream is fetched lazily and cached in the inherited field; it stays null until
		// isConnected has accepted a client.
		if ((inputStream == null) && (bluetoothSocket != null)) {	
			inputStream = bluetoothSocket.getInputStream();
		}
		return inputStream;
	}

	public BluetoothServerConnection(String name, String uuid) throws BluetoothException, IOException {
		bluetoothServerSocket = BluetoothManager.getInstance().createServerSocket(name, uuid);
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		if (outputStream == null && bluetoothSocket != null) {
			outputStream = bluetoothSocket.getOutputStream();
		}
		return outputStream;
	}

	@Override
	public synchronized boolean isReady() throws IOException {
		WDErreurManager.reportError(StringResources.getMainFormatted(errorText, new String[0]));
		return false;
	}

	@Override
	public int getPort() {
		return 0;
	}

	@Override
	public String getRemoteAddress() {
		if (bluetoothSocket != null) {
			return bluetoothSocket.getRemoteDevice().getAddress();
		}
		// No client has been accepted yet.
		return "";
	}

	@Override
	public synchronized boolean checkAvailable(int timeout) throws IOException {
		WDErreurManager.reportError(StringResources.getMainFormatted(errorText, new String[0]));
		return false;
	}


	@Override
	public void setTimeout(int value) throws SocketException {
		// The value is only stored; it takes effect on the next accept inside isConnected.
		timeout = value;
	}
	
	private final static String errorText = decrypt(prepareChars(""));

	// Decodage XOR des chaines de la classe
	private static String decrypt(char[] chars) {
		// Each char is XORed with one of five constants chosen by its index modulo 5; for example,
		// index 7 uses the index-2 constant. The array is modified in place and the result is
		// interned.
		for (int length = chars.length, index = 0; length > index; index++) {
			char value = chars[index];
			switch (index % 5) {
			case 0:
				value ^= 40;
				break;
			case 1:
				value ^= 101;
				break;
			case 2:
				value ^= 123;
				break;
			case 3:
				value ^= 7;
				break;
			default:
				value ^= 28;
			}
			chars[index] = value;
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char)(chars[0] ^ 28);
		}
		return chars;
	}
}

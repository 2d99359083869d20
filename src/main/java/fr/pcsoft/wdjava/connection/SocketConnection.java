/*
 * Carries the AbstractConnection framing over a TCP Socket, either wrapping an existing socket or
 * connecting to a host and port with a connect timeout. Socket options come from SocketManager
 * settings, setTimeout maps to SO_TIMEOUT, and the socket streams are fetched lazily into the base
 * fields. accept and checkAvailable always throw.
 */
package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.locale.StringResources;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;

public class SocketConnection extends AbstractConnection
{
	/**
	 * Filled by the static block at the end of the class.
	 */
	private static final String[] messages= new String[2];

    public SocketConnection accept() throws IOException {
        throw new SocketException(StringResources.getMainFormatted(messages[1]));
    }

    private Socket socket = null;
    
    public InputStream getInputStream() throws IOException {
        if (inputStream == null && socket != null) {
            inputStream = socket.getInputStream();
        }
        return inputStream;
    }

    public void reset()
    {
    	super.reset();
        // Also drops the socket without closing it.
        socket = null;
    }
    
    public OutputStream getOutputStream() throws IOException {
        if (outputStream == null && socket != null) {
            outputStream = socket.getOutputStream();
        }
        return outputStream;
    }

     public SocketConnection(int port, String hostName, int timeout) throws IOException
     {
         final String ip;

		 // An empty host name is replaced by the first message constant. The reuse and no-delay
		 // options are set before connect, because connect binds the socket. The timeout is in
		 // milliseconds, and 0 waits without limit.
		 ip = (hostName.equals("")) ? messages[0] : hostName;
         socket = new Socket();
         socket.setReuseAddress(SocketManager.reuseAddress);
         socket.setTcpNoDelay(SocketManager.tcpNoDelay);
         socket.connect(new InetSocketAddress(ip, port), timeout);
     }     
     
     public SocketConnection(Socket sock)
     {
    	 socket = sock;
     }
     
	public boolean isReady() throws IOException {
        return true;
    }


    public String getRemoteAddress()
    {
        return socket != null ? socket.getInetAddress().getHostAddress() : "";
    }

    
    public synchronized void close() throws IOException
    {
		super.close();
		
		if ( socket != null)
			socket.close();
    }
    
	public boolean isConnected() throws IOException {
		    return socket != null;
	}

	public int getPort() {
		// Returns -1 when no socket is held.
		return socket != null ? socket.getPort() : -1;
	}

	/**
	 * Sets SO_TIMEOUT: a blocking read waits at most msecs and then throws SocketTimeoutException,
	 * while 0 removes the limit, which is what receive restores.
	 */
	public void setTimeout(int msecs) throws SocketException {
		if ( socket != null)
			socket.setSoTimeout(msecs);
	}

	public boolean checkAvailable(int msecs) throws IOException {
		throw new SocketException(StringResources.getMainFormatted(messages[1]));
	}         

	private static String decrypt(char[] chars) {
		for (int i = 0, len = chars.length; len > i; ++i) {
			chars[i] = (char) (chars[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 14 : 3) : 98) : 70) : 66));
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String seed) {
		char[] chars = seed.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 14);
		}
		return chars;
	}

	/**
	 * Runs after the messages array is created, because static initialisers run in textual order.
	 */
	static
	{
		messages[0] = decrypt(prepareChars(""));
		messages[1] = decrypt(prepareChars(""));
	}
}

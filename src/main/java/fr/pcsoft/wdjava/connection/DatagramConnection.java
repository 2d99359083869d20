/*
 * Provides a UDP connection bound to a local host and port. onData sends one datagram to the
 * destination given in each call. receive waits for one datagram and records its sender, which
 * getRemoteAddress and getPort then report. The stream-style and server-style members report an
 * error through WDErreurManager and return null or false, or return null streams. Being connected
 * means only that the socket object exists.
 */
package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.SocketException;

public class DatagramConnection extends AbstractConnection {
	/**
	 * This is the payload limit in both directions: onData rejects anything larger, and receive
	 * uses a buffer of this size, so a longer incoming datagram is cut to it by DatagramSocket.
	 */
	private final static int MAX_PACKET_SIZE = 65000;

	private DatagramSocket datagramSocket = null;
	private String remoteAddress = "";
	private int remotePort = 0;

	@Override
	public SocketConnection accept() throws IOException {
		WDErreurManager.reportError(StringResources.getMainFormatted(errorMessages[0], new String[0]));
		return null;
	}

	@Override
	public void onData(byte[] data, String host, int port) throws IOException {
		if (isConnected()) {
			// A 65000-byte array is sent, but a 65001-byte one throws before anything goes out;
			// the host name is resolved again on every call.
			if (data.length <= MAX_PACKET_SIZE) {
				DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(host), port);							
				datagramSocket.send(packet);
			} else {
				throw new SocketException(StringResources.getMainFormatted(errorMessages[2], new String[0]));
			}
		} else {
			throw new SocketException(StringResources.getMainFormatted(errorMessages[1], new String[0]));
		}
	}

	@Override
	public byte[] receive(int timeOut, int option) throws IOException {
		// A temporary read timeout; 0 means block until a datagram arrives, and a
		// SocketTimeoutException propagates after the finally block runs.
		setTimeout(timeOut);
		try {
			if (isConnected()) {
				byte[] result;
				byte[] buffer = new byte[MAX_PACKET_SIZE];
				DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
				datagramSocket.receive(packet);
				int packetLength = packet.getLength();
				// The payload is copied to an array of its exact size; for example, a 120-byte
				// datagram yields 120 bytes. Only a datagram that fills all 65000 bytes returns
				// the buffer itself.
				if (packetLength < buffer.length) {
					result = new byte[packetLength];
					System.arraycopy(packet.getData(), 0, result, 0, packetLength);
				} else {
					result = packet.getData();
				}
				// The sender is recorded only after a successful receive, so getPort and
				// getRemoteAddress describe the last datagram received, not the targets of onData.
				remoteAddress=packet.getAddress().getHostAddress();
				remotePort = packet.getPort();
				return result;
			} else {
				throw new SocketException(StringResources.getMainFormatted(errorMessages[1], new String[0]));
			}
		} finally {
			// With timeOut 0 the socket was already set to block indefinitely, so only a positive
			// timeout needs resetting.
			if (timeOut > 0) {
				setTimeout(0);
			}
		}
	}


	@Override
	public int getPort() {
		return remotePort;
	}

	public DatagramConnection(int port, String host) throws IOException {
		InetSocketAddress localAddress = new InetSocketAddress(host, port);
		// MulticastSocket enables address reuse before binding, which lets several sockets share
		// the port; DatagramSocket binds exclusively.
		if (SocketManager.reuseAddress) {
			datagramSocket = new MulticastSocket(localAddress);
		} else {
			datagramSocket = new DatagramSocket(localAddress);
		}
	}

	@Override
	public void reset() {
		super.reset();
		datagramSocket = null;
		// Unlike close, which sets an empty string, reset leaves getRemoteAddress returning null.
		remoteAddress = null;
	}

	@Override
	public synchronized void close() throws IOException {
		super.close();
		// The field is kept, so isConnected still returns true after close until reset clears it.
		if (datagramSocket != null) {
			datagramSocket.close();
		}
		remoteAddress = "";
		remotePort = 0;
	}
	
	@Override
	public InputStream getInputStream() throws SocketException {
		return null;
	}
	
	@Override
	public OutputStream getOutputStream() throws SocketException {
		return null;
	}
	
	@Override
	public void setMode( int modeConnexion ) {
		WDErreurManager.reportError(StringResources.getMainFormatted(errorMessages[0], new String[0]));
	}
	
	@Override
	public void send(byte[] data) throws IOException {
		WDErreurManager.reportError(StringResources.getMainFormatted(errorMessages[3], new String[0]));
	}

	@Override
	public boolean checkAvailable(int timeout) throws IOException {
		WDErreurManager.reportError(StringResources.getMainFormatted(errorMessages[0], new String[0]));
		return false;
	}


	@Override
	public String getRemoteAddress() {
		return remoteAddress;
	}

	@Override
	public void setTimeout(int value) throws SocketException {
		// The socket is null only after reset; the timeout is then silently ignored.
		if (datagramSocket != null) {
			datagramSocket.setSoTimeout(value);
		}
	}

	@Override
	public boolean isReady() throws IOException {
		WDErreurManager.reportError(StringResources.getMainFormatted(errorMessages[0], new String[0]));
		return false;
	}

	@Override
	public boolean isConnected() throws IOException {
		return datagramSocket != null;
	}
	
	private final static String[] errorMessages = {
			decrypt(prepareChars("")),
			decrypt(prepareChars("")),
			decrypt(prepareChars("")),
			decrypt(prepareChars(""))};

	// Decodage XOR des chaines de la classe
	private static String decrypt(char[] chars) {
		// Each char is XORed with one of five constants picked by its index modulo 5; for example,
		// index 9 uses the last one. The array changes in place and the interned result is
		// returned.
		for (int length = chars.length, index = 0; length > index; index++) {
			char value = chars[index];
			switch (index % 5) {
			case 0:
				value ^= 30;
				break;
			case 1:
				value ^= 49;
				break;
			case 2:
				value ^= 80;
				break;
			case 3:
				value ^= 22;
				break;
			default:
				value ^= 109;
			}
			chars[index] = value;
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char)(chars[0] ^ 109);
		}
		return chars;
	}
}

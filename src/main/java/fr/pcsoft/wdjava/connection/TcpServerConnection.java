package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.util.Iterator;
import java.util.Set;

public class TcpServerConnection extends AbstractConnection {
	private ServerSocket serverSocket = null;
	private Selector selector = null;
	private Socket socket = null;
	private int timeout = 0;

	public TcpServerConnection(int port, String host) throws IOException {
		ServerSocketChannel channel = ServerSocketChannel.open();
		channel.configureBlocking(false);
		InetSocketAddress address = new InetSocketAddress(InetAddress.getByName(host), port);
		serverSocket = channel.socket();
		serverSocket.setReuseAddress(SocketManager.reuseAddress);
		serverSocket.bind(address);
		selector = Selector.open();
		channel.register(selector, SelectionKey.OP_ACCEPT);
	}


	@Override
	public boolean checkAvailable(int timeout) throws IOException {
		return selector != null && selector.select(timeout) > 0;
	}

	@Override
	public synchronized void close() throws IOException {
		super.close();
		if (serverSocket != null) {
			if (serverSocket.getChannel() != null) {
				serverSocket.getChannel().close();
			}
			serverSocket.close();
		}
		try {
			if (selector != null) {
				selector.close();
			}
		} catch (NullPointerException npe) {
			DebugLog.logError(errorText, npe);
		} 
		if (socket != null) {
			socket.close();
		}
	}


	@Override
	public boolean isConnected() throws IOException {
		if ( socket == null ) {
			// Si on a un socket serveur pret
			if ( selector != null && serverSocket != null ) {
				// Attente des evenements du selector
				if ( timeout > 0 ) {
					selector.select( timeout );
				} else {
					selector.select();				
				}
				// On recupere la liste des event generes
				Set keys = selector.selectedKeys();
				// Si des evenements sont disponibles
				if ( keys != null && keys.size() > 0 ) {
					Iterator iter = keys.iterator();
					// Recuperation du canal
					while( iter.hasNext() ) {
						SelectionKey key = (SelectionKey) iter.next();
						iter.remove();
						// Si un socket a aurait pu etre accepte
						if ( key.isAcceptable() ) {
							// On accepte la connexion
							socket = serverSocket.accept();			
						}
					}
				}
			}
		} else {
			// Si on s'est deconnecte
			if ( socket.isClosed() || !socket.isConnected() ) {
				if  ( inputStream != null ) {
					inputStream.close();
					inputStream = null;
				}
				if ( outputStream != null ) {
					outputStream.close();
					outputStream = null;
				}
				socket.close();
				socket = null;
			}
		}
		return socket != null;
	}

	@Override
	public SocketConnection accept() throws IOException {
		// Si on a un selecteur/socket serveur pret
		if ( selector != null && serverSocket != null ) {					
			// On recupere la liste des event generes
			Set<SelectionKey> keys = selector.selectedKeys();
			// Si des evenements sont disponibles
			if ( keys != null && keys.size() > 0 ) {
				Iterator<SelectionKey> iter = keys.iterator();
				// Recuperation du canal
				while( iter.hasNext() ) {		
					SelectionKey key = iter.next();
					iter.remove();
					// Si un socket a accepte
					if ( key.isAcceptable() ) {						
						// On accepte la connexion
						Socket aux = serverSocket.accept();
						
						if ( aux != null ) { 
							SocketConnection socketConnection = new SocketConnection(aux);
							// Passe le mode en cours a la connexion
							socketConnection.setMode( mode );
							// Passage du delimiteur
							socketConnection.setDelimiter( delimiter );
							// Renvoie la connexion crée
							return socketConnection;			
						}					
					}
				}
			}
		}
		return null;
	}


	@Override
	public InputStream getInputStream() throws IOException {
		if ( inputStream == null && socket != null ) {
			inputStream = socket.getInputStream();
		}
		return inputStream;
	}

	@Override
	public boolean isReady() throws IOException {
		// Si un selector est present
		if ( selector != null && serverSocket != null ) {
			selector.selectNow();
			// On recupere la liste des event generes
			Set<SelectionKey> keys = selector.selectedKeys();
			// Si des evenements sont disponibles
			if ( keys != null && keys.size() > 0 ) {
				Iterator<SelectionKey> iter = keys.iterator();
				// Recuperation du canal
				while( iter.hasNext() ) {
					// Recuperation du canal
					SelectionKey key = iter.next();
					// Si un socket a aurait pu etre accepte
					if ( key.isAcceptable() ) {
						// La connexion reste en attente (et l'evenement selectionne) pour accept()
						return true;
					}
				}
			}
		}
		return true;
	}

	@Override
	public void reset() {
		super.reset();
		serverSocket = null;
		selector = null;
		socket = null;
	}

	@Override
	public String getRemoteAddress() {
		if (socket != null) {
			return socket.getInetAddress().getHostAddress();
		} else {
			return "";
		}
	}

	@Override
	public OutputStream getOutputStream() throws IOException {
		if ( outputStream == null && socket != null ) {
			outputStream = socket.getOutputStream();
		}
		return outputStream;

	}

	@Override
	public void setTimeout(int value) throws SocketException {
		timeout = value;
		if ( socket != null ) {
			socket.setSoTimeout( value );
		}
	}

	@Override
	public int getPort() {
		if ( socket != null ) {
			return socket.getPort();
		} else {
			// Code d'erreur, impossible de recuperer le port
			return -1;
		}
	}

	private final static String errorText = decrypt(prepareChars(""));

	// Decodage XOR des chaines de la classe
	private static String decrypt(char[] chars) {
		for (int length = chars.length, index = 0; length > index; index++) {
			char value = chars[index];
			switch (index % 5) {
			case 0:
				value ^= 20;
				break;
			case 1:
				value ^= 65;
				break;
			case 2:
				value ^= 20;
				break;
			case 3:
				value ^= 55;
				break;
			default:
				value ^= 98;
				break;
			}
			chars[index] = value;
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char)(chars[0] ^ 98);
		}
		return chars;
	}
}

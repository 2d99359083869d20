/*
 * Implements framed byte exchange over a stream pair supplied by subclasses, with mode choosing
 * the framing: 0 and 2 use a delimiter, 1 a decimal length line, and 3 raw reads. send writes the
 * frame for the current mode. receive sets the subclass timeout, checks isConnected, dispatches to
 * the matching reader, and clears the timeout afterwards. Subclasses fetch their streams lazily
 * into the protected fields, which close and reset clear.
 */
package fr.pcsoft.wdjava.connection;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.locale.StringResources;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;

public abstract class AbstractConnection {
	/**
	 * By their use: index 0 is the not-connected error, 1 the debug trace format, 2 the
	 * unknown-mode error, 3 the default delimiter, and 4 the terminator written after the length
	 * in mode 1.
	 */
	private static final String messages[] = {
		decrypt(prepareChars("")),
		decrypt(prepareChars("")),
		decrypt(prepareChars("")),
		decrypt(prepareChars("")),
		decrypt(prepareChars("")) };

	/**
	 * Mode d'échange : 0 et 2 délimiteur, 1 taille en préfixe, 3 données brutes.
	 */
	protected int mode = 1; 
	
	/**
	 * Used both as the chunk size and as the mark limit, so a reset after finding the delimiter
	 * can only rewind within the chunk just read.
	 */
	private final static int BUFFER_SIZE = 4096;
	
	protected String delimiter = messages[3];
	
	protected InputStream inputStream = null;
	
	protected OutputStream outputStream = null;

	/**
	 * Drops the references without closing anything; call close first to release the streams.
	 */
	public void reset() {
		delimiter = null;
		inputStream = null;
		outputStream = null;
	}
	
	/**
	 * Read until delimiter
	 */
	private byte[] readUntilDelimiter(boolean bDebug) throws IOException {
		// Scans chunks for the delimiter bytes while counting how many bytes match, and copies the
		// bytes before the delimiter into the result. On a full match the stream is rewound to the
		// mark and skipped past the delimiter, leaving later bytes for the next call. If the
		// stream ends first, whatever was collected is returned.
		InputStream streamIn = getInputStream();
		if (streamIn != null) {
			// Crée un flux bufferisé
			BufferedInputStream bufferedInputStream = (streamIn instanceof BufferedInputStream) ? (BufferedInputStream)streamIn : (BufferedInputStream) (inputStream = new BufferedInputStream(streamIn));
			byte byteCurrent;
			byte[] byteExtra = null;
			byte[] delimiterBytes, buffer;
			ByteArrayOutputStream outputStream = null;
			int delimiterForward = 0, totalRead, pos;
			boolean bloop = false;
			try {
				outputStream = new ByteArrayOutputStream();
				buffer = new byte[BUFFER_SIZE];
				delimiterBytes = StringUtils.toByteArray(delimiter);
				byteCurrent = delimiterBytes[0];
				
				// Mise à jour de la position de lecture courante pour pouvoir faire un reset si nécessaire
				bufferedInputStream.mark(BUFFER_SIZE);
				
				// lecture du flux
				while (!bloop) {
					totalRead = bufferedInputStream.read(buffer, 0, BUFFER_SIZE);
					if (totalRead < 0) {
						break;
					}

					for (pos = 0; pos < totalRead; pos++) {
						if (buffer[pos] != byteCurrent) {
							// After a partial match fails, the prefix held back from the previous
							// chunk is written out as data. Matching then restarts at the first
							// delimiter byte and tests the current byte against it.
							if (delimiterForward > 0) {
								if (byteExtra != null) {
									outputStream.write(byteExtra);
									byteExtra = null;
								}
								delimiterForward = 0;
								byteCurrent = delimiterBytes[delimiterForward];
							}
							if (buffer[pos] != byteCurrent) {
								continue;
							}
						}
							
						++delimiterForward;
						if (delimiterForward >= delimiterBytes.length) {
							// delimiter atteint
							if (pos < totalRead-1) {
								// Il a des données à réinjecter dans le flux
								if (bDebug) {
									// Trace le contenu du buffer lu
									byte[] byteKDebug = new byte[totalRead];									
									System.arraycopy(buffer, 0,  byteKDebug, 0, totalRead);
									DebugLog.debug(StringResources.getMainFormatted(messages[1], StringUtils.fromByteArray(byteKDebug)));
								}
								// Repositionne le flux juste après le délimiteur
								bufferedInputStream.reset();
								// The mark was set before this chunk was read, so skipping pos + 1
								// lands right after the delimiter. Example: 20 bytes read with the
								// delimiter ending at pos 9 means skipping 10 bytes, so bytes 10
								// to 19 are read again next time.
								bufferedInputStream.skip(pos + 1);
							}
							bloop = true;
							break;
						}
						byteCurrent = delimiterBytes[delimiterForward];
					}

					// Mise à jour de la position de lecture courante pour pouvoir faire un reset si nécessaire
					bufferedInputStream.mark(BUFFER_SIZE);
					if (bloop) {
						// Example: a 2-byte delimiter ending at pos 9 keeps 9 - 2 + 1 = 8 bytes.
						// Math.max handles a delimiter that began in the previous chunk: if it
						// ends at pos 0, then 0 - 2 + 1 = -1 becomes 0.
						outputStream.write(buffer, 0, Math.max(0, pos - delimiterForward+1));
						break;
					}
				
					// A partial match at the end of the chunk is kept out of this write and saved
					// in byteExtra, to be written later only if the match fails. Example: 4096
					// bytes ending in the first byte of a 2-byte delimiter writes 4095 bytes.
					if (delimiterForward > 0) {
						// Début de délimiteur possible en fin de buffer
						byteExtra = new byte[delimiterForward];
						System.arraycopy(delimiterBytes, 0, byteExtra, 0, delimiterForward);
					}
					outputStream.write(buffer, 0, Math.max(0, totalRead - delimiterForward));
				}

				return outputStream.toByteArray();
			} 
			finally {
				if (outputStream != null) {
					outputStream.close();
				}
			}
		}
		else{
			throw new SocketException(StringResources.getMainFormatted(messages[0]));
		}
	}

	public byte[] receive(int timeout, int size)
			throws IOException {
		// When the timeout is positive, it is reset to 0 in finally, even if the read throws. size
		// matters only in mode 3, and mode 0 differs from mode 2 only by tracing leftover bytes.
		byte[] response = null;
		
		setTimeout(timeout);
		try {
			if(!isConnected()){
				throw new SocketException(StringResources.getMainFormatted(messages[0]));
			}
			switch (mode) {
			default:
				throw new SocketException(messages[2]);

            case 0:
                response = readUntilDelimiter(true);
                break;
			case 1:
				response = readLengthPrefixed();
				break;
			case 2:
				response = readUntilDelimiter(false);
				break;
				
			case 3:
				response = readBytes(size);
				break;
			}
		}
        finally {
			if(timeout>0){
				setTimeout(0);
			}
		}
		return response;
	}

	/**
	 * Lit la taille du message sur une ligne de texte, puis le message lui-même.
     */
	private byte[] readLengthPrefixed() throws IOException {
		InputStream inputStream=getInputStream();
		
		if(inputStream==null){
			throw new SocketException(StringResources.getMainFormatted(messages[0]));
		}
		
		// A null header, meaning the stream ended, gives length 0 and an empty result; a negative
		// length throws IOException carrying the header text.
		int msgLength=0;
		DataInputStream dataStreamIn = new DataInputStream(inputStream);
		String header = dataStreamIn.readLine();
		if(header!=null){
			msgLength=ValueConverter.toInt(header);
		}
		if(msgLength<0){
			throw new IOException(header);
		}
		
		// Plus de délai pour la lecture du message
        setTimeout(0);

        // readFully blocks until each chunk is complete or throws at end of stream. Example:
        // length 10000 is read as 4096, 4096, then 1808 bytes.
        ByteArrayOutputStream msgBuf = new ByteArrayOutputStream(Math.min(msgLength, BUFFER_SIZE));
        byte[] chunk = new byte[BUFFER_SIZE];
        int remaining = msgLength;
        while (remaining > 0) {
            int count = Math.min(remaining, BUFFER_SIZE);
            dataStreamIn.readFully(chunk, 0, count);
            msgBuf.write(chunk, 0, count);
            remaining -= count;
        }

        return msgBuf.toByteArray();
	}

	public abstract SocketConnection accept() throws IOException;

	public abstract InputStream getInputStream() throws IOException;

	public abstract OutputStream getOutputStream() throws IOException;

	public abstract int getPort();

	public abstract void setTimeout(int timeout) throws SocketException;

	/**
	 * Does nothing here; subclasses may override it.
	 */
	public void onData(byte[] buffer, String from, int timeout) throws IOException {
	}

	/**
	 * Envoi de données
	 */
	public void send(byte[] buffer) throws IOException {
		// Mode 1 writes the decimal length and a terminator before the payload, modes 0 and 2
		// append the delimiter, and mode 3 writes the payload alone. Each frame is flushed.
		// Example: in mode 1 a 5-byte buffer goes out as "5", the terminator, then the 5 bytes.
		OutputStream streamOut;
		
		if(!isConnected()){
			throw new SocketException(StringResources.getMainFormatted(messages[0]));
		}
		streamOut = getOutputStream();
		if (streamOut != null) {
			switch (mode) {
			case 1:
				streamOut.write(StringUtils.toByteArray(Integer.toString(buffer.length) + messages[4]));
				streamOut.write(buffer);
				break;

			case 0:
			case 2:
				streamOut.write(buffer);
				streamOut.write(StringUtils.toByteArray(delimiter));
				break; 

			case 3:
				streamOut.write(buffer);
				break;

			default:
				throw new SocketException(messages[2]);
			}
			
			streamOut.flush();
		}
		else{
			throw new SocketException(StringResources.getMainFormatted(messages[0]));
		}
	}

	/**
	 * Nulling the fields makes the subclass getters fetch the socket streams again on next use.
	 */
	public synchronized void close() throws IOException {
		// Fermeture du flux d'entrée, erreur ignorée
		if( inputStream != null) {
				try {
					inputStream.close();
				}
				catch (IOException exception) {
				}
				inputStream = null;
		}
		
		// Fermeture du flux de sortie, erreur ignorée
		if(outputStream!=null) {
				try {
					outputStream.close();
				}
				catch (IOException exception) {
				}
				outputStream = null;
		}
	}

	public abstract boolean isReady() throws IOException;	

	public abstract String getRemoteAddress();

	public abstract boolean checkAvailable(int msecs) throws IOException;

	/**
	 * Read certain size of bytes
	 */
	private byte[] readBytes(int delimiterSize) throws IOException {
		// Does a single read, so fewer than delimiterSize bytes may come back, and the array is
		// trimmed to the count read. A non-positive size or end of stream returns null. Example:
		// size 100 with 30 bytes available returns a 30-byte array.
		byte[] reallyRead;
		int totalRead;
		byte[] bridgeRead ;
		if(delimiterSize<=0) {
			return null;
		}
		
		InputStream inputStream = getInputStream();
		
		if(inputStream!=null){
			bridgeRead = new byte[delimiterSize];
			totalRead = inputStream.read(bridgeRead, 0, delimiterSize); 
			if(totalRead>=0) {
                reallyRead = totalRead < delimiterSize ? new byte[totalRead] : bridgeRead;
				if(totalRead<delimiterSize){
					System.arraycopy(bridgeRead, 0,  reallyRead, 0, totalRead);
				}
				return reallyRead;
			}
			return null;
		}
		else{
			throw new SocketException(StringResources.getMainFormatted(messages[0]));
		}
	}

	/**
	 * Any value is accepted here; values other than 0 to 3 make send and receive throw.
	 */
	public void setMode(int mod) {
		mode = mod;
	}
	
	public abstract boolean isConnected() throws IOException;
	
	/**
	 * Both send and readUntilDelimiter turn the delimiter into bytes with StringUtils.toByteArray,
	 * so both sides use the same conversion.
	 */
	public void setDelimiter(String delimiter) {
		this.delimiter = delimiter;
	}

	private static String decrypt(char[] chars) {
		for (int i = 0, len = chars.length; len > i; ++i) {
			chars[i] = (char) (chars[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 24 : 37) : 122) : 82) : 127));
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String seed) {
		char[] chars = seed.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 24);
		}
		return chars;
	}

}

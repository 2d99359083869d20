/*
 * Buffered output stream that writes PDF syntax bytes. It encodes text with one fixed charset,
 * writes the dictionary delimiters << and >> each followed by a newline, and Deflate-compresses
 * content. Both write overrides count every byte that passes through, so getWritten gives how many
 * bytes this stream has accepted so far. That count includes bytes still in the buffer and not yet
 * flushed to the underlying stream.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.ValueConverter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.DeflaterOutputStream;

class PdfStream extends BufferedOutputStream {
	private int written = 0;

	private static final byte NEWLINE = (byte) '\n'; // 10

	private static final byte LT = (byte) '<';

	private static final byte GT = (byte) '>';
	
	/**
	 * Charset name used for every string-to-byte conversion in this class.
	 */
	private static final String charset = decodeString(toDecodeBuffer("")); //$NON-NLS-1$

	/**
	 * All strings are written back to back with no separator, and a single newline follows the
	 * last one.
	 */
	public final void writeLines(String...contenus) throws IOException {
		for (String contenu : contenus) {
			write(ValueConverter.toBytes(contenu, charset));
		}
		write(NEWLINE);
	}

	public final void writeBlankLine() throws IOException {
		// The empty array adds no bytes, so only the newline reaches the stream and the counter
		// grows by one.
		write(new byte[] {});
		write(NEWLINE);
	}

	/**
	 * Compressed bytes flow back into this stream, so the counter grows by the compressed length,
	 * not the text length. finish is used instead of close because closing a DeflaterOutputStream
	 * also closes the stream it wraps.
	 */
	public final void writeCompressed(String text) throws IOException {
		DeflaterOutputStream stream = null;
		try {
			stream = new DeflaterOutputStream(this);
			stream.write(ValueConverter.toBytes(text, charset));
			stream.finish();			
		} finally {
			if (stream!=null){
				stream.flush();
			}
		}
	}

	/**
	 * Compresses into memory only; this stream and its counter are untouched. Closing here is
	 * harmless because it closes just the ByteArrayOutputStream.
	 */
	public final byte[] compressToBytes(String text) throws IOException {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		DeflaterOutputStream stream = null;
		try {
			stream = new DeflaterOutputStream(baos);
			stream.write(ValueConverter.toBytes(text, charset));
			stream.finish();
		} finally {
			if (stream!=null){
				stream.close();
			}
		}

		return baos.toByteArray();
	}

	public final void writeDictEnd() throws IOException {
		write(GT);
		write(GT);
		write(NEWLINE);
	}

	public PdfStream(OutputStream out) {
		super(out);
	}

	public final int getWritten() {
		return this.written;
	}

	public final void writeText(String contenu) throws IOException {
		write(ValueConverter.toBytes(contenu, charset));
	}

	public final void writeEmptyChunk() throws IOException {
		write(new byte[] {});
		write(NEWLINE);
	}

	public final void discard() {
	}

	public final void writeNewline() throws IOException {
		write(NEWLINE);
	}

	public final void writeLine(String contenu) throws IOException {
		write(ValueConverter.toBytes(contenu, charset));
		write(NEWLINE);
	}

	/**
	 * Every single-byte helper (NEWLINE, LT, GT) passes through here, which keeps the counter
	 * exact.
	 */
	@Override
	public synchronized void write(int b) throws IOException {
		super.write(b);
		this.written++;
	}

	/**
	 * FilterOutputStream.write(byte[]) forwards to this method, so whole-array writes are counted
	 * here too.
	 */
	@Override
	public synchronized void write(byte[] bcg, int off, int len) throws IOException {
		super.write(bcg, off, len);
		this.written += len;
	}

	public final void writeDictStart() throws IOException {
		write(LT);
		write(LT);
		write(NEWLINE);
	}

	/**
	 * Each character is XOR-ed with one of five keys chosen by its position modulo 5; positions 0
	 * and 5 both use 110. The result is interned.
	 */
	private final static String decodeString(char[] pcDec){
		int len = pcDec.length;
		int p = 0;
		char c;
		for (int i=0;len>i;i++){
			c = pcDec[i];
			p = i%5;
			pcDec[i] = (char) (c^(p==0?110:p==1?16:p==2?67:p==3?83:86));
		}
		return new String(pcDec).intern();
	}
	/**
	 * For a one-character input, that character is first XOR-ed with 86 before decodeString
	 * applies its own key.
	 */
	private final static char[] toDecodeBuffer(String str){
		char[] pc = str.toCharArray();
		if (pc.length < 2){
			pc[0] = (char) (pc[0]^86);
		}
		return pc;
	}
}

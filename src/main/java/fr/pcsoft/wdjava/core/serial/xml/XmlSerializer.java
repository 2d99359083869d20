/*
 * Writes a Storable object graph as tab-indented XML text into a byte array, using the encoding
 * from getEncoding, and stores the bytes in the result object. writeDocument emits the opening
 * lines and lets the root serialize itself through writeProperty and writeLine. It then serializes
 * every object queued by registerObject. registerObject gives each distinct object an index-based
 * key, so a WDValue met twice is written once and referenced by that key. reset clears the lists
 * so a later document numbers its objects from 0 again.
 */
package fr.pcsoft.wdjava.core.serial.xml;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.serial.SerialException;
import fr.pcsoft.wdjava.core.serial.Storable;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.poo.WDAbstractInstance;
import fr.pcsoft.wdjava.core.poo.WDValue;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.LinkedList;

public class XmlSerializer implements XmlWriter {
	private static final String   TAG_RENDEZ_VOUS                = decodeChars(
			toCharArray(""));
	private static final String   TAG_ATTRIBUTE                  = decodeChars(
			toCharArray(""));
	private static final String   TAG_VALUE_ATTRIBUTE             = decodeChars(
			toCharArray(""));
	private static final String   ERROR_MESSAGE                   = decodeChars(
			toCharArray(""));
	private static final String   ENCODING                       = decodeChars(
			toCharArray(""));
	private static final String   TAG_DOCUMENT_END               = decodeChars(
			toCharArray(""));
	private static final String   TAG_OBJECT                     = decodeChars(
			toCharArray(""));
	private static final String   LINE_END                       = decodeChars(
			toCharArray(""));
	private static final String   TAG_DOCUMENT                   = decodeChars(
			toCharArray(""));

	private Writer        writer            = null;
	private LinkedList    visitedObjects    = null;
	/**
	 * Objects queued for writing after the root; anything appended while the loop in writeDocument
	 * runs extends that loop.
	 */
	private LinkedList    deferredObjects   = null;
	private int           indent            = 0;
	private String        rootName          = null;

	@Override
	public String registerObject(final WDObjet o, final boolean always) {
		String tmp = null;
		if (visitedObjects == null) {
			visitedObjects = new LinkedList();
		} else {
			int i = visitedObjects.indexOf(o);
			if (i >= 0)
				tmp = String.valueOf(i);
		}
		if (tmp == null) {
			visitedObjects.add(o);
			if (always) {
				if (deferredObjects == null) {
					deferredObjects = new LinkedList();
				}
				deferredObjects.add(o);
			}
			tmp = String.valueOf(visitedObjects.size() - 1);
		}
		return tmp;
	}

	/**
	 * Indique le nombre de tabulations à utiliser à chaque début de ligne lors de
	 * la sérialisation du document.
	 * 
	 * @param indent Le nombre de tabulations.
	 */
	public final void setIndent(final int indent) {
		this.indent = Math.max(0, indent);
	}

	@Override
	public void writeProperty(final String tagName, final WDObjet v) throws IOException {
		// An unallocated instance and a null WDValue both write the same line carrying only the
		// tag name.
		if (v instanceof WDAbstractInstance && !v.isAllloue()) {
			writeLine(StringUtils.format(TAG_VALUE_ATTRIBUTE,
					new String[] { tagName }));
			return;
		}
		WDObjet wv = (WDObjet) v.checkType(WDValue.class);
		if (wv != null) {
			if (wv.isNull()) {
				writeLine(StringUtils.format(TAG_VALUE_ATTRIBUTE,
						new String[] { tagName }));
				return;
			}
			// A non-null WDValue is written as its key and queued, so its content comes after the
			// root rather than nested here.
			writeLine(StringUtils.format(TAG_RENDEZ_VOUS, new String[] { tagName,
					registerObject(wv, true) }));
			return;
		}
		Storable ie = v.checkType(Storable.class);
		if (ie != null) {
			// A Storable writes itself; tagName is not passed on and nothing is written under it
			// here.
			ie.serialize(this);
		} else {
			writeLine(StringUtils.format(TAG_ATTRIBUTE,
					new String[] { tagName, (v.getValeurXMLPourSerialisation()) }));

		}
	}

	@Override
	public void writeDocument(Storable root, WDObjet resultat)
			throws SerialException {
		ByteArrayOutputStream stream = null;
		try {

			stream = new ByteArrayOutputStream();
			// The writer is kept in the field so writeLine and the serializers all write into this
			// stream.
			writer = new BufferedWriter(
					new OutputStreamWriter(stream, getEncoding()));

			writeLine(TAG_DOCUMENT);
			writeLine(TAG_OBJECT);
			root.serialize(this);
			// sérialisation des objets référencés pendant l'écriture
			if (deferredObjects != null && deferredObjects.size() > 0) {
				WDObjet tmp;
				// size() is reread on each pass, so objects registered while a deferred object
				// serializes are written too; entries that are not Storable are skipped.
				for (int i = 0; i < deferredObjects.size(); i++) {
					tmp = (WDObjet) deferredObjects.get(i);
					if (tmp instanceof Storable) {
						((Storable) tmp).serialize(this);
					}
				}
			}
			// The indent is reset so the closing line starts at column 0, whatever nesting the
			// serializers left.
			setIndent(0);
			writeLine(TAG_DOCUMENT_END);

			writer.flush();

			resultat.setValeur(stream.toByteArray());

		} catch (WDException wdException) {
			// A WDException keeps its own message; any other failure, including an unsupported
			// encoding, gets the formatted message with the original text as detail.
			throw new SerialException(
					wdException.getMessage());
		} catch (Exception exception) {
			throw new SerialException(StringResources.getMainFormatted(
					ERROR_MESSAGE, new String[0]),
					exception.getMessage());
		} finally {
			try {
				if (writer != null)
					writer.close();
				if (stream != null)
					stream.close();
			} catch (IOException iOException) {
				;
			}
		}
	}

	@Override
	public final String getRootName() {
		return rootName;
	}

	@Override
	public final void setRootName(String rootName) {
		this.rootName = rootName;
	}
	
	@Override
	public void reset() {
		// Also clears writer, so writeLine does nothing until the next writeDocument; the indent
		// level is left unchanged.
		writer = null;
		if (visitedObjects != null) {
			visitedObjects.clear();
			visitedObjects = null;
		}
		if (deferredObjects != null) {
			deferredObjects.clear();
			deferredObjects = null;
		}
	}

	/**
	 * Renvoie le nombre de tabulations à utiliser à chaque début de ligne lors de
	 * la sérialisation du document.
	 * 
	 * @return Le nombre de tabulations.
	 */
	public final int getIndent() {
		return indent;
	}

	@Override
	public void writeLine(String s) throws IOException {
		// With no writer the line is dropped silently.
		if (writer != null) {
			for (int i = 0; i < indent; i++) {
				writer.write("\t");
			}
			writer.write(s);
			writer.write(LINE_END);
		}
	}

	@Override
	public final void increaseIndent() {
		indent++;
	}

	@Override
	public final void decreaseIndent() {
		if (indent > 0) {
			indent--;
		}
	}

	@Override
	public String getEncoding() {
		return ENCODING;
	}

	/**
	 * XORs each character in place with a key that repeats every five positions, then interns the
	 * resulting string.
	 */
	private static String decodeChars(final char[] tmp) {
		for (int i = 0, c = tmp.length; c > i; i++) {
			char chiffre = 0;
			switch (i % 5) {
				case 0 :
					chiffre = 'I';
					break;
				case 1 :
					chiffre = 0x09;
					break;
				case 2 :
					chiffre = '(';
					break;
				case 3 :
					chiffre = 0x10;
					break;
				case 4 :
					chiffre = 0x7F;
					break;
			}
			tmp[i] = (char) (tmp[i] ^ chiffre);
		}
		return new String(tmp).intern();
	}

	/**
	 * Arrays shorter than two characters get an extra XOR on their first character before
	 * decodeChars runs.
	 */
	private static char[] toCharArray(final String value) {
		final char[] tmp = value.toCharArray();
		if (tmp.length < 2) {
			tmp[0] = (char) (tmp[0] ^ '\u007f');
		}
		return tmp;
	}
}

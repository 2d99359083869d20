/*
 * Rebuilds an object graph from an XML document held in a WDObjet, in two passes over one shared
 * cursor. loadInto checks the root element and registers the caller's Storable. It then walks
 * every later start element, creating a WDValue subclass named after the tag and saving its cursor
 * position under a generated key. The second pass replays objectsByKey in insertion order, moving
 * the cursor to each saved position and calling deserialize(this), where readValue resolves
 * references back through the same map.
 */
package fr.pcsoft.wdjava.core.serial.xml;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.serial.SerialException;
import fr.pcsoft.wdjava.core.serial.Storable;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.poo.WDValue;
import fr.pcsoft.wdjava.core.poo.Reflection;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.XmlUtils;
import fr.pcsoft.wdjava.xml.classic.XmlClassicParser;
import fr.pcsoft.wdjava.xml.classic.XmlCursor;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilder;

public class XmlDocumentReader implements XmlReader {

	/**
	 * Entries play distinct roles below: index 0 is the error message key, 1 the expected root
	 * element name, 2 the parser argument, 3 the class-name prefix for tags, 4 the key prefix and
	 * 5 the element sought by readValue.
	 */
	private static final String[] ERROR_MESSAGES = {
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray("")),
			decodeChars(toCharArray(""))
	};

	/**
	 * Insertion order matters here: the root is deserialized first and the others follow in
	 * document order.
	 */
	public LinkedHashMap                       objectsByKey       = new LinkedHashMap();
	public HashMap                             objectIds          = new HashMap();
	private XmlClassicParser                    cursor           = null;
	private DocumentBuilder                    documentBuilder    = null;

	@Override
	public void loadInto(WDObjet resultat, Storable loader) throws SerialException {
		try {
			// A fresh parser is built per call from the document held in resultat, reusing the
			// builder made in the constructor.
			cursor = new XmlClassicParser(
					ERROR_MESSAGES[2],
					XmlUtils.parse(documentBuilder, resultat, null));
			cursor.start();
			if (cursor.getName().equals(ERROR_MESSAGES[1])) {
				int tmp = cursor.getEventType();
				// Event type 1 is taken as a start element; an empty root or any other event falls
				// through to the SerialException after this block.
				if (tmp == 1 && cursor.hasContent()) {
					// on cherche le début de la séquence des instances objets
					while (cursor.getEventType() != 1) {
						if (!cursor.next()) {
							throw new SerialException(
									StringResources.getMainFormatted(ERROR_MESSAGES[0], new String[0]));
						}
					}
					cursor.getName();
					// on sauvegarde la position courante de l'objet racine
					tmp = cursor.getPosition();
					String key = EMPTY;
					int nbObjectCreated;
					// A WDValue root takes the bare key prefix and the counter starts at 1, so
					// later objects get prefix1, prefix2 and so on; any other root uses the empty
					// key and the first object gets prefix0.
					if (((WDObjet) loader).checkType(WDValue.class) != null) {
						key = ERROR_MESSAGES[4] + "";
						nbObjectCreated = 1;
					} else {
						nbObjectCreated = 0;
					}
					objectsByKey.put(key, loader);
					objectIds.put(key, new Integer(tmp));
					objects:
					while (true) {
						// on se positionne sur le tag suivant de chaque objet à créer
						do {
							if (!cursor.next()) {
								break objects;
							}
						} while (cursor.getEventType() != 1);

						String tag = cursor.getName();
						Class classe = null;
						try {
							// Nested start elements are examined too; a tag with no matching
							// class, or one not derived from WDValue, is skipped.
							classe = Reflection.findClass(ERROR_MESSAGES[3] + tag);
						} catch (ClassNotFoundException e) {
							;
						}
						if (classe != null && WDValue.class.isAssignableFrom(classe)) {
							Constructor constructor;
							try {
								constructor = Reflection.getDefaultConstructor(Reflection.resolveClass(classe));
							} catch (NoSuchMethodException t) {
								throw new SerialException(
										StringResources.getMainFormatted(ERROR_MESSAGES[0], new String[0]));
							}
							try {
								// If construction fails, the error goes to WDErreurManager and the
								// tag gets no key, so the counter does not advance.
								Object value = constructor.newInstance((Object[]) null);
								tmp = cursor.getPosition();// on sauvegarde la position courante
								key = ERROR_MESSAGES[4] + nbObjectCreated;
								nbObjectCreated++;
								objectsByKey.put(key, value);
								objectIds.put(key, new Integer(tmp));
							} catch (Exception e) {
								WDErreurManager.handleException(e);
							}
						}
					}
					// déserialisation de chaque objet depuis sa position
					for (Object entry : objectsByKey.keySet()) {
						String rendezVous = entry.toString();
						Integer position = (Integer) objectIds.get(rendezVous);
						if (position != null) {
							cursor.setPosition(position.intValue(), 0);
							((Storable) objectsByKey.get(rendezVous)).deserialize(this);
						}
					}
					return;
				}
			}
			throw new SerialException(
					StringResources.getMainFormatted(ERROR_MESSAGES[0], new String[0]));
		} catch (XmlException e) {
			throw new SerialException(
					StringResources.getMainFormatted(ERROR_MESSAGES[0], new String[0]));
		}
	}

	@Override
	public Object readValue(XmlCursor curseur) throws SerialException, XmlException {
		// The position is restored at the end so reading a value leaves the caller's cursor where
		// it was.
		int savePos = curseur.getPosition();
		curseur.find(ERROR_MESSAGES[5], false, 2, 16, false, 1);

		Object value;
		String rdv;
		// on regarde si c'est une référence à un objet existant
		if (curseur.hasAttribute(null)) {
			// An attribute marks a reference: its value is a key from loadInto, and an unknown key
			// raises SerialException rather than returning null.
			rdv = curseur.getValue();
			value = (WDObjet) objectsByKey.get(rdv);
			if (value == null) {
				throw new SerialException(
						StringResources.getMainFormatted(ERROR_MESSAGES[0], new String[0]));
			}
		} else {
			value = curseur.getValue();
		}

		curseur.exitElement();
		curseur.setPosition(savePos, 0);
		return value;
	}

	/**
	 * Clears both maps and the parser and sets them to null, so this instance cannot run another
	 * loadInto afterwards.
	 */
	public void release() {
		if (objectsByKey != null) {
			objectsByKey.clear();
			objectsByKey = null;
		}
		if (objectIds != null) {
			objectIds.clear();
			objectIds = null;
		}
		if (cursor != null) {
			cursor.release();
			cursor = null;
		}
		documentBuilder = null;
	}

	public XmlDocumentReader() {
		super();
		documentBuilder = XmlUtils.createDocumentBuilder();
	}

	@Override
	public WDObjet getObjectByKey(String rdv) {
		return (WDObjet) objectsByKey.get(rdv);
	}

	@Override
	public XmlCursor getCursor() {
		return cursor;
	}

	/**
	 * XORs each character in place with a key that repeats every five positions, then interns the
	 * resulting string.
	 */
	private static String decodeChars(final char[] tmp) {
		for (int i = 0, c = tmp.length; c > i; i++) {
			char chiffre = 0;
			switch (i % 5) {
				case 0:
					chiffre = 'G';
					break;
				case 1:
					chiffre = '_';
					break;
				case 2:
					chiffre = 'B';
					break;
				case 3:
					chiffre = 0x11;
					break;
				case 4:
					chiffre = 0x0D;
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
			tmp[0] = (char) (tmp[0] ^ '\r');
		}
		return tmp;
	}
}

package fr.pcsoft.wdjava.core.serial;

import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.serial.binary.BinaryDocumentReader;
import fr.pcsoft.wdjava.core.serial.binary.BinarySerializerImpl;
import fr.pcsoft.wdjava.core.serial.xml.XmlDocumentReader;
import fr.pcsoft.wdjava.core.serial.xml.XmlSerializer;

/**
 * Fabrique de serialiseurs de données.
 */
public class SerializerFactory {
	/**
	 * Mode non supporté.
	 */
	public final static int MODE_UNSUPPORTED = 0x100;
	/**
	 * Mode XML.
	 */
	public final static int MODE_TEXT = 0x200;
	/**
	 * Mode binaire.
	 */
	public final static int MODE_BINARY = 0x400;

	private static final String ERROR_KEY = decodeChars(
			toCharArray(""));

	/**
	 * Crée une nouvelle source de données pour l'enregistrement des données.
	 * <p>
	 * Le choix du type de source de données est définit par le paramètre donné.
	 * 
	 * @param mode La type de source de données (XML, BINARY, ...)
	 * @return La source de données associée au mode donné.
	 * @throws SerialException si le type de source de données n'est pas supporté.
	 */
	public static final Persistable createSerializer(int mode) throws SerialException {
		switch (mode) {
			case MODE_UNSUPPORTED :
				throw new SerialException(
						StringResources.getMainFormatted(ERROR_KEY, new String[0]));
			case MODE_BINARY :
				return new BinarySerializerImpl();
			default :
				return new XmlSerializer();
		}
	}

	/**
	 * Crée un nouvel objet de lecture de la source de données associée au mode
	 * donné.
	 * 
	 * @param mode Le mode de source de données (XML, BINARY, ...)
	 * @return L'objet gérant la source de données associée au mode donné.
	 * @throws SerialException si le type de source de données n'est pas supporté.
	 */
	public static final Loader createLoader(final int mode) throws SerialException {
		switch (mode) {
			case MODE_UNSUPPORTED :
				throw new SerialException(
						StringResources.getMainFormatted(ERROR_KEY, new String[0]));
			case MODE_BINARY :
				return new BinaryDocumentReader();
			default :
				return new XmlDocumentReader();
		}
	}

	private static String decodeChars(final char[] tmp) {
		for (int i = 0, c = tmp.length; c > i; i++) {
			char chiffre = 0;
			switch (i % 5) {
				case 0 :
					chiffre = '-';
					break;
				case 1 :
					chiffre = 0x1B;
					break;
				case 2 :
					chiffre = 'H';
					break;
				case 3 :
					chiffre = '>';
					break;
				case 4 :
					chiffre = 'l';
					break;
			}
			tmp[i] = (char) (tmp[i] ^ chiffre);
		}
		return new String(tmp).intern();
	}

	private static char[] toCharArray(final String value) {
		final char[] tmp = value.toCharArray();
		if (tmp.length < 2) {
			tmp[0] = (char) (tmp[0] ^ 'l');
		}
		return tmp;
	}
}

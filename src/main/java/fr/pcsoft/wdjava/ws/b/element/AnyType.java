/*
 * Represents the single catch-all schema type. The private constructor leaves INSTANCE as the only
 * object, so an identity check is enough in isSameAs. It reports itself as simple, carries no
 * content model and keeps no state to reset.
 */
package fr.pcsoft.wdjava.ws.b.element;

import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.xml.QualifiedName;

public class AnyType implements SchemaType {
	private static final String typeName = decode(prepare(""));

	private AnyType() {}

	public static final AnyType INSTANCE = new AnyType();

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.b.element.SchemaType#getTypeName()
	 */
	public String getTypeName() {
		return typeName;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.b.element.SchemaType#getQName()
	 */
	public QualifiedName getQName() {
		// Builds a new QualifiedName on every call, pairing an empty prefix with the type name.
		return new QualifiedName("",getTypeName());
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.b.element.SchemaType#isSameAs(fr.pcsoft.wdjava.ws.b.element.SchemaType)
	 */
	public boolean isSameAs(SchemaType type) {
		// Any other SchemaType object is a different type, even one with an equal name.
		return type == INSTANCE;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.b.element.SchemaType#getContentModel()
	 */
	public SoapValue getContentModel() {
		// Callers must handle null, since there is no content value to build.
		return null;
	}

	public void reset() {
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSimple() {
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isComplex() {
		return false;
	}

	/**
	 * Déchiffre une chaîne masquée par un XOR sur une clé de 5 valeurs.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 24; break;
			case 1: key = 66; break;
			case 2: key = 100; break;
			case 3: key = 38; break;
			default: key = 100; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 100;
		}
		return chars;
	}
}

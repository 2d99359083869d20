/*
 * Represents built-in simple schema types, each identified by a DataType. fromName returns a
 * shared instance for each kind except BASE_64, BASE_64_2 and DURATION, which get a fresh one.
 * Names are built under one fixed prefix. Equality compares only the DataType, so fresh and shared
 * instances of one kind count as the same. getContentModel produces a new WsValue of that data
 * type.
 */
package fr.pcsoft.wdjava.ws.b.element;

import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.ws.soap.WsValue;
import fr.pcsoft.wdjava.xml.QualifiedName;

public class SimpleType implements SchemaType {

	/**
	 * Holds three recognised prefixes. Index 2 is used when building names, and hasKnownPrefix
	 * accepts all three.
	 */
	private static final String[] prefixes = 
	{decode(prepare("")), 
		decode(prepare("")), 
		decode(prepare(""))
	};

	private static final SimpleType STRING_TYPE 	= new SimpleType(DataType.STRING);
	private static final SimpleType INTEGER_TYPE 	= new SimpleType(DataType.INTEGER);
	private static final SimpleType DATE_TIME_TYPE 	= new SimpleType(DataType.DATE_TIME);
	private static final SimpleType DATE_TYPE 		= new SimpleType(DataType.DATE);
	private static final SimpleType TIME_TYPE 		= new SimpleType(DataType.TIME);
	private static final SimpleType LONG_TYPE 		= new SimpleType(DataType.LONG);
	private static final SimpleType BOOLEAN_TYPE	= new SimpleType(DataType.BOOLEAN);
	private static final SimpleType DOUBLE_TYPE		= new SimpleType(DataType.DOUBLE);

	private DataType dataType=DataType.STRING;
	
	public static final SimpleType fromName(String name){
		
		// Example: a name that parses to DECIMAL returns the DOUBLE_TYPE singleton, so its
		// qualified name then carries DOUBLE's string form.
		DataType type=DataType.getTypeFromString(name);
		switch(type){
		case STRING:return SimpleType.STRING_TYPE;
		case INTEGER:return SimpleType.INTEGER_TYPE;
		case LONG:return SimpleType.LONG_TYPE;
		case DOUBLE:
		case DECIMAL:{
			return SimpleType.DOUBLE_TYPE;
		}
		case BOOLEAN:return SimpleType.BOOLEAN_TYPE;
		case DATE_TIME:return SimpleType.DATE_TIME_TYPE;
		case DATE: return SimpleType.DATE_TYPE;
		case TIME: return SimpleType.TIME_TYPE;
		case BASE_64:
		case BASE_64_2:
		// These three kinds get a new instance on each call, so callers cannot compare them by
		// identity, though isSameAs still matches them by DataType.
		case DURATION: return new SimpleType(type);
		
		// Any other parsed DataType falls back to the shared string type.
		default: return SimpleType.STRING_TYPE;
		}
		
	}
	
	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.b.element.SchemaType#getTypeName()
	 */
	public String getTypeName() {
		return getQName().getLocalName();
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.b.element.SchemaType#getQName()
	 */
	public QualifiedName getQName() {
		// The prefix is fixed, and the local part is the DataType's string form. The name is built
		// anew on each call.
		return new QualifiedName(SimpleType.prefixes[2],dataType.toString());
	}

	public static final boolean hasKnownPrefix(QualifiedName element) {
		String s=element.getPrefix();
		// The comparison ignores case, so any letter case of the three prefixes passes.
		return s.equalsIgnoreCase(SimpleType.prefixes[2])
						||	s.equalsIgnoreCase(SimpleType.prefixes[1])
						||	s.equalsIgnoreCase(SimpleType.prefixes[0]);
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.b.element.SchemaType#getContentModel()
	 */
	public SoapValue getContentModel() {
		return WsValue.create(this.dataType);
	}

	public void reset() {
		this.dataType=null;
	}

	private SimpleType(DataType type) {
		super();
		this.dataType = type;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.b.element.SchemaType#isSameAs(fr.pcsoft.wdjava.ws.b.element.SchemaType)
	 */
	public boolean isSameAs(SchemaType type) {
		return ((type instanceof SimpleType) && this.dataType==((SimpleType)type).dataType);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isSimple() {
		return false;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isComplex() {
		return true;
	}

	/**
	 * Déchiffre une chaîne masquée par un XOR sur une clé de 5 valeurs.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 124; break;
			case 1: key = 90; break;
			case 2: key = 95; break;
			case 3: key = 100; break;
			default: key = 96; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 96;
		}
		return chars;
	}
}

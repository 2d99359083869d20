/*
 * Acts as the registry for one target namespace. It creates Element2, ContentNode and ValueNode
 * objects bound to itself, and indexes the top-level and named ones by qualified name for later
 * lookup. Each node's key is built from the prefix current when the node is created, so a prefix
 * set later does not change existing keys. reset releases every registered node and clears the
 * name, prefix and database link.
 */
package fr.pcsoft.wdjava.ws.b.element;

import fr.pcsoft.wdjava.ws.model.XmlFragmentList;
import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.HashMap;
import java.util.Map;

public class Namespace {
	private static final String flagValue = decode(prepare(""));

	/**
	 * Both start as empty strings. reset sets them to null, and only setPrefix maps null back to
	 * empty.
	 */
	private String name = "", prefix = "";
	private Map<QualifiedName,ComplexType> complexTypes=null;
	private Map<QualifiedName,Element2> elements=null;
	private XmlFragmentList database = null;
	private boolean flag=false;

	public void reset() {
		database=null;
		name=null;
		prefix=null;
		if (this.complexTypes!=null) {
			for(ComplexType type:this.complexTypes.values()) {
				type.release();
			}
			this.complexTypes.clear();
			this.complexTypes=null;
		}
		if (this.elements!=null) {
			for(Element2 e:this.elements.values()) {
				e.release();
			}
			this.elements.clear();
			this.elements=null;
		}
	}
	public final ContentNode createComplexType(String typeName, boolean anonymous) {
		ContentNode complexType=new ContentNode(typeName,this);
		if (!anonymous) {
			// Anonymous types are returned but not indexed, so findNode and findComplexType never
			// see them and reset does not release them.
			registerComplexType(complexType);
		}
		return complexType;
	}
	private final void registerComplexType(ComplexType complexType) {
		if (this.complexTypes == null) {
			this.complexTypes= new HashMap<QualifiedName,ComplexType>();
		}
		// A second type with the same qualified name replaces the first in the map without
		// releasing it.
		this.complexTypes.put(complexType.getQName(), complexType);
	}
	public final void setDatabase(XmlFragmentList xmlFragmentList) {
		this.database = xmlFragmentList;
	}
	private final void registerElement(Element2 element) {
		if (this.elements==null) {
			this.elements=new HashMap<QualifiedName,Element2>();
		}
		this.elements.put(element.getQName(), element);
	}
	public final ValueNode createSimpleType(String typeName, boolean anonymous) {
		ValueNode simpleType=new ValueNode(typeName,this);
		if (!anonymous) {
			// Simple types share the complex-type map, so findComplexType can return one. A simple
			// type and a complex type with the same name overwrite each other.
			registerComplexType(simpleType);
		}
		return simpleType;
	}
	public Namespace(String namespace) {
		super();
		this.name = namespace;
	}
	public final void setFlag(String string) {
		// The flag is true only for an exact, case-sensitive match with the stored constant. A
		// null argument gives false.
		this.flag = flagValue.equals(string);
	}
	public final Element2 createElement(String elementName, boolean isTopLevel) {
		Element2 element=new Element2(elementName,this);
		if (isTopLevel) {
			registerElement(element);
		}
		return element;
	}
	public final void setPrefix(String alias) {
		this.prefix = (alias==null?"":alias);		
	}
	public final XmlFragmentList getDatabase() {
		return this.database;
	}
	/**
	 * Permet de retrouver un élément via son QualifiedName
	 * @param elementName
	 * @return
	 */
	public final TypeNode findNode(QualifiedName elementName) {
		// Top-level elements are searched before types, so when an element and a type share a
		// name, the element is returned.
		TypeNode	retCorrespondant	= (this.elements!=null?this.elements.get(elementName):null);
		if(retCorrespondant==null) {
			retCorrespondant	= (this.complexTypes!=null?this.complexTypes.get(elementName):null);
		}
		return retCorrespondant;
	}
	public final ComplexType findComplexType(QualifiedName name){
		return (this.complexTypes!=null?this.complexTypes.get(name):null);
	}
	
	public final String getName() {
		return this.name;
	}
	public final boolean isFlag() {
		return this.flag;
	}
	public String getPrefix() {
		return prefix;
	}

	/**
	 * Déchiffre une chaîne masquée par un XOR sur une clé de 5 valeurs.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 59; break;
			case 1: key = 99; break;
			case 2: key = 102; break;
			case 3: key = 126; break;
			default: key = 38; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 38;
		}
		return chars;
	}
}

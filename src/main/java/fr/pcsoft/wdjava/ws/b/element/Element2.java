/*
 * Models a schema element declaration: its name, occurrence bounds, nillability, optional alias
 * map and a type. The type is either set directly or looked up lazily through the owning
 * namespace's database. Child access is delegated to the resolved type, so only elements whose
 * type is a ComplexType expose children.
 */
package fr.pcsoft.wdjava.ws.b.element;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.Map;

public class Element2 extends TypeNode {
	private QualifiedName elementName=null;
	private SchemaType type=null;

	private boolean nillable = false;
	private Map<QualifiedName,QualifiedName> aliases = null;

	public static final int NONE = -1;
	private static final String[] messages=new String[]{decode(prepare("")),decode(prepare(""))};
	/**
	 * Both bounds start at 1 when they are never set.
	 */
	private int minOccurs = 1;
	private int maxOccurs = 1;
	
	public final void setElementName(QualifiedName elemntName) {
		this.elementName  = elemntName;
	}
  public Element2 getChild(int index){
  	SchemaType elementType=this.resolveType();
  	if (elementType instanceof ComplexType) {
			ComplexType type=(ComplexType) elementType;
			return type.getChild(index);
		}
  	// Elements whose resolved type is not a ComplexType have no children.
  	return null;
  }
	/**
	 * Permet de lier un type à l'élément qui la définit
	 * @param type
	 */
	public final void setType(SchemaType type) {
		this.type = type;
		// Setting a type also replaces the element name with that type's qualified name.
		elementName=type.getQName();
	}

	Element2(String name, Namespace namespace) {
		super(name, namespace);
	}

	public void release() {
		super.release();
		this.elementName=null;
		if (this.aliases!=null) {
			this.aliases.clear();
			this.aliases = null;
		}
	}

	public final QualifiedName findAliasByName(String externalName) {
		return this.findAlias(new QualifiedName(externalName));
	}

	public final void setNillable(boolean b) {
		this.nillable=b;
	}
	/**
	 * {@inheritDoc}
	 */
	public final SchemaType resolveType() {
		// The lookup runs only while no type is held. Its result is cached, and a type set earlier
		// is never replaced here.
		if (this.type==null&&this.elementName!=null) {
			type=(this.owner.getDatabase()).findPartValue(this.elementName);
		}
		// Reports through DebugLog when no type could be resolved.
		DebugLog.assertNotNull(this.type,Element2.messages[0]);
		return this.type;
	}

	public final void setAliases(Map<QualifiedName,QualifiedName> aliases) {
		// Checks through DebugLog that no alias map was set before. The given map is stored by
		// reference and is cleared on release.
		DebugLog.assertNull(this.aliases,Element2.messages[1]);
		this.aliases = aliases;
	}

	public final boolean isNillable() {
		return this.nillable;
	}

	public final void setMaxOccurs(int intValue) {
		this.maxOccurs=intValue;
	}

	public final QualifiedName findAlias(QualifiedName name) {
		// Returns null when no alias map was set or the name has no entry.
		return (this.aliases!=null?this.aliases.get(name):null);
	}

	public final int getMaxOccurs() {
		return this.maxOccurs;
	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.b.element.TypeNode#getChildCount()
	 */
	public  int getChildCount(){
		// Resolving the type may trigger the lazy lookup. TypeNode.matches relies on a count of 1
		// here to follow the single child.
		SchemaType childType=this.resolveType();
		if (childType instanceof ComplexType) {
			ComplexType type=(ComplexType)childType;
			return type.getChildCount();
		} 
		return 0;
	}
	public final int getMinOccurs() {
		return this.minOccurs;
	}

	public final QualifiedName getElementName() {
		return this.elementName;
	}

	public final void setMinOccurs(int intValue) {
		this.minOccurs=intValue;
	}

	/**
	 * Déchiffre une chaîne masquée par un XOR sur une clé de 5 valeurs.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 93; break;
			case 1: key = 28; break;
			case 2: key = 84; break;
			case 3: key = 72; break;
			default: key = 103; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 103;
		}
		return chars;
	}
}

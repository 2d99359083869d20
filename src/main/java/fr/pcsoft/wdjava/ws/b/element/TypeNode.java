package fr.pcsoft.wdjava.ws.b.element;

import fr.pcsoft.wdjava.xml.QualifiedName;

public abstract class TypeNode implements Releasable {
	protected QualifiedName qname = null;
	protected Namespace owner = null;;

	public final QualifiedName getQName() {
		return this.qname;
	}

	public void release() {
		this.qname=null;
		this.owner = null;
	}

	TypeNode(String name, Namespace namespace) {
		if(name==null){
			name="";
		}
		this.qname = new QualifiedName(namespace.getPrefix(), name);
		this.owner=namespace;
	}

	public boolean matches(Object candidate) {
		if (candidate==null||!(candidate instanceof TypeNode)) return false; 
		boolean retour=false;
		QualifiedName otherQname = ((TypeNode)candidate).getQName();
		if (!this.qname.equals(otherQname)) {
			if (this.getChildCount()==1) {
				return this.getChild(0).matches(candidate);
			}
		} else
			retour=true;
		return retour;
	}

	public final String getTypeName() {
		return this.qname.getLocalName();
	}
	/**
	 * Permet d'obtenir le namespace à qui appartient le noeud.
	 * @return le namespace du node.
	 */
	public final Namespace getOwner(){
		return this.owner;
	}
	/**
	 * Permet de retrouver le type réel qui définit le Node 
	 * @return le SchemaType associé ou <code>null</code> si aucun.
	 */
	public abstract  SchemaType resolveType();
	
	/**
	 * Permet de retrouver l'élément à la position index.
	 * @param index la position à laquelle se trouve l'élément recherché.
	 * @return l'élément recherché ou <code>null</code> si aucun ou index > size.
	 */
	public abstract  Element2 getChild(int index);
	/**
	 * permet de renvoyer le nombre d'élément inclus dans le TypeNode.
	 * @return le nombre d'élément inclus.
	 */
	public abstract  int getChildCount();
}

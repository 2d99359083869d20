package fr.pcsoft.wdjava.ws.b.element;

/**
 * Classe définissant un complexe type
 */
public abstract class ComplexType extends TypeNode implements SchemaType {

	ComplexType(String name, Namespace namespace) {
		super(name,namespace);

	}

	/* (non-Javadoc)
	 * @see fr.pcsoft.wdjava.ws.b.element.SchemaType#isSameAs(fr.pcsoft.wdjava.ws.b.element.SchemaType)
	 */
	public  boolean isSameAs(SchemaType type) {
		return this.qname.equals(type.getQName());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isComplex() {
		return true;
	}

	/**
	 * Redéfinition car dans le cas d'un complex type le vrai type est le typelui meme
	 */
	public SchemaType resolveType() {
		return this;
	}
}

package fr.pcsoft.wdjava.ws.b.element;

import fr.pcsoft.wdjava.ws.soap.SoapValue;
import fr.pcsoft.wdjava.xml.QualifiedName;

/**
 * Interface qui définit les services nécessaires à la description d'un type d'un schéma XML
 */
public interface SchemaType {
	/**
	 * Permet d'obtenir le nom du SchemaType
	 * @return le nom du SchemaType.
	 */
	public abstract String getTypeName();
	/**
	 * Permet d'obtenir le qualified name dans le schéma du SchemaType
	 * @return le QualifiedName.
	 */
	public abstract  QualifiedName getQName();
	/**
	 * Permet de déterminer si deux SchemaType sont identiques ou pas.
	 * @param type le SchemaType à tester.
	 * @return <code>true</code> si les 2 types sont les mêmes sinon <code>false</code>.
	 */
	public abstract  boolean isSameAs(SchemaType type);
	/**
	 * Permet d'obtenir la model object associée
	 * @return
	 */
	public abstract SoapValue getContentModel();
	/**
	 * permet d'indiquer si le schemaType est simple
	 * @return
	 */
	public boolean isSimple();
	/**
	 * permet d'indiquer si le schemaType est complexe
	 * @return
	 */
	public boolean isComplex();
}

package fr.pcsoft.wdjava.core.serial.xml;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.serial.Loader;
import fr.pcsoft.wdjava.core.serial.SerialException;
import fr.pcsoft.wdjava.xml.XmlException;
import fr.pcsoft.wdjava.xml.classic.XmlCursor;

/**
 * Interface de la source de données XML permettant leur déserialisation.
 */
public interface XmlReader extends Loader {
	String ATTR_TYPE = "type";
	String ATTR_ARRAY_TYPE = "arrayType";
	String TAG_DOCUMENT = "DOCUMENT";
	String ATTR_HREF = "href";
	String EMPTY = "";

	/**
	 * Renvoie l'objet associé à la clé donnée.
	 * 
	 * @param rdv La clé associé à l'objet recherché.
	 * @return L'objet associé à la clé donnée, <code>null</code> si non trouvé.
	 */
	WDObjet getObjectByKey(String rdv);

	XmlCursor getCursor();

	Object readValue(XmlCursor curseur) throws SerialException, XmlException;
}

package fr.pcsoft.wdjava.core.serial;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Interface d'enregistrement des données d'un objet.
 */
public interface Persistable {
	/**
	 * Renvoie l'encodage utilisé pour l'écriture des données.
	 * 
	 * @return Le nom de l'encodage.
	 */
	String getEncoding();

	/**
	 * Remet à zéro la source de données.
	 */
	void reset();

	/**
	 * Enregistre les données d'un objet de type {@link Storable} dans la destination donnée.
	 * 
	 * @param src L'objet à enregistrer.
	 * @param dst L'objet destination recevant les données enregistrées.
	 * @throws SerialException en cas d'erreur.
	 */
	void writeDocument(Storable src, WDObjet dst) throws SerialException;
}

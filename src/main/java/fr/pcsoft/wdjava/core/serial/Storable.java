package fr.pcsoft.wdjava.core.serial;

import fr.pcsoft.wdjava.core.serial.binary.BinaryReader;
import fr.pcsoft.wdjava.core.serial.binary.BinarySerializer;
import fr.pcsoft.wdjava.core.serial.xml.XmlReader;
import fr.pcsoft.wdjava.core.serial.xml.XmlWriter;

import java.io.IOException;

/**
 * Serialisation et déserialisation des données d'un objet.
 */
public interface Storable {
	/**
	 * Deserialisation de cet objet depuis la source de données donnée.
	 * 
	 * @param r La source de données à lire.
	 * @throws SerialException si une erreur intervient lors de la lecture.
	 */
	void deserialize(final XmlReader r) throws SerialException;

	/**
	 * Deserialisation de cet objet depuis la source de données donnée.
	 * 
	 * @param r La source de données à lire.
	 * @throws SerialException si une erreur intervient lors de la lecture.
	 */
	void deserialize(final BinaryReader r) throws SerialException;

	/**
	 * Serialisation de cet objet dans la destinaton donnée.
	 * 
	 * @param w La destination des données seriailisées.
	 * @throws IOException En cas d'erreur d'écriture.
	 */
	void serialize(XmlWriter w) throws IOException;

	/**
	 * Serialisation de cet objet dans la destinaton donnée.
	 * 
	 * @param s La destination des données seriailisées.
	 * @throws SerialException si une erreur intervient lors de la serialisation.
	 */
	void serialize(final BinarySerializer s) throws SerialException;
}

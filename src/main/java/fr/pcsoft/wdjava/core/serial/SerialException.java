package fr.pcsoft.wdjava.core.serial;

import fr.pcsoft.wdjava.core.errors.BaseException;

/**
 * Exception liée à la sérialisation.
 */
public class SerialException extends BaseException {
	/**
	 * Construction d'une exception de sérialisation.
	 * 
	 * @param title   Le titre de l'erreur.
	 * @param message Le message associé l'exception.
	 */
	public SerialException(final String title, final String message) {
		super(title, message);
	}

	/**
	 * Construction d'une exception de sérialisation.
	 * 
	 * @param message Le message associé l'exception.
	 */
	public SerialException(String message) {
		super(message);
	}

}

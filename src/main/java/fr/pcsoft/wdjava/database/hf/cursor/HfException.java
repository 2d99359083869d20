package fr.pcsoft.wdjava.database.hf.cursor;

import fr.pcsoft.wdjava.core.errors.BaseException;

@SuppressWarnings("serial")
public class HfException extends BaseException {

	/**
	 * Constructeur de la classe.
	 * @param sMessage Message d'erreur.
	 */
	public HfException(String sMessage) {
		super(sMessage);
	}
	
	
	/**
	 * Constructeur de la classe.
	 * @param sMessage Message d'erreur.
	 * @param sCompMessage Message d'erreur complémentaire.
	 */
	public HfException(String sMessage,String sCompMessage) {
		super(sMessage,sCompMessage);
	}
}

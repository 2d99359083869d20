package fr.pcsoft.wdjava.database.hf.cursor;

public abstract interface QueryContext {

	/**
	 * Libere les ressources utilisees par ce contexte.
	 */
	void close();
	
	/**
	 * Permet de creer un curseur.
	 * 
	 * @param sCursorName Nom du curseur.
	 * @param sSQLRequest Code SQL a lancer.
	 */
	Cursor2 createCursor(String sCursorName, String sSQLRequest);
	
	/**
	 * Permet de postionner une erreur.
	 * @param nErrorMajor Erreur majeure.
	 * @param sMessage Message d'erreur.
	 */
	void setError(int nErrorMajor,String sMessage);
	
	
	/**
	 * Retourne vrai si le contexte est actif.
	 * @return boolean
	 */
	boolean isActive();	
	
	
	/**
	 * Associe le nouveau curseur au contexte.
	 * @param cursor Nouveau Cursor
	 * @return boolean
	 */
	boolean attachCursor(Cursor2 cursor);		
	
	
	/**
	 * Renvoie le nom du contexte.
	 * 
	 * @return le nom du contexte.
	 */
	String getName();
	
	/**
	 * Renvoie l'ID du contexte.
	 * 
	 * @return l'ID du contexte.
	 */
	int getId();	
	
	/**
	 * Renvoie le libelle du contexte.
	 * 
	 * @return le libelle du contexte.
	 */
	String getLabel(boolean bIcone,boolean bAutre);
	
	/**
	 * Renvoie le texte du contexte.
	 * 
	 * @return le texte du contexte.
	 */
	String getText(String sLanguage,boolean bReturnValue);

	
	
	/**
	 * Flush le contexte courant.
	 */
	void flush();
	
	/**
	 * supprime le contenu du contexte des données déjà insérer
	 */
	void reset();
	
	/**
	 * Positionne l'ID du contexte.
	 * 
	 * @param nContextID ID du contexte.
	 */
	void setContextId(int nContextID);
}

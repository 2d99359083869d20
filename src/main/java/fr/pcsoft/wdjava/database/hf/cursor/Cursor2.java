package fr.pcsoft.wdjava.database.hf.cursor;

import fr.pcsoft.wdjava.core.WDObjet;

public abstract interface Cursor2 {
	
	
	public QueryContext getContext();
	
	/**
	 * Renvoie le nom du curseur.
	 * 
	 * @return le nom du curseur.
	 */
	public String getCursorName();
	
	
	public String getSqlText();
	
	boolean moveFirst();
	
	boolean moveNext();
	
	boolean moveLast();
	
	boolean movePrevious();
	
	boolean goToRow(int nRow);
	
	/**
	 * Lit la description des colonnes du curseur.
	 * 
	 * @param bBrut
	 *            si vrai, le texte est renvoye tel quel.
	 * @return la description des colonnes du curseur.
	 */
	public String getRowText( boolean bBrut);
	/**
	 * Positionne la valeur d'une ligne du curseur.
	 * 
	 * @param nIdxLigne
	 *            Index de la ligne du curseur a lire.
	 * @param sRowText
	 *            Texte de la ligne.
	 */
	public void setRowValues( int nIdxLigne,String sRowText);
	
	/**
	 * Invalide le curseur de requete.
	 */
	public void release();

	/**
	 * Lit la valeur d'une colonne de la requete du curseur.
	 * 
	 * @param nCol
	 *            Indice de la colonne a lire.
	 * @return la valeur d'une colonne de la ligne courante du curseur ou
	 *         <code>null</code> si nCol ou la ligne courante sont hors
	 *         plage.
	 */
	public WDObjet getValue(int nCol);

	/**
	 * Met a jour le lien entre ce curseur et toutes les variables champ relies
	 * des colonnes de ce curseur.
	 */
	public void syncBoundObjects();

	/**
	 * Renvoie le numero de la requete de ce curseur.
	 * 
	 * @return le numero de la requete de ce curseur.
	 */
	public int getRequestId();
	
	/**
	 * Positionne le numero de la requete de ce curseur.
	 */
	
	public void setRequestId(int nRequete);
	

	/**
	 * Renseigne WDAPISQL.TitreCol avec le nom des colonnes de cette
	 * requete.
	 */
	public void fillColumnTitles();

	/**
	 * Associe des valeurs de variables a des colonnes de cette requete.
	 * 
	 * @param notifier
	 *            Liste des objets a associer aux colonnes de cette requete dans
	 *            l'ordre.<br>
	 *            La Iieme colonne sera associee a la Iieme variable de la liste
	 *            d'objet passee en parametre.<br>
	 *            Un appel avec <code>null</code> annule l'association.<br>
	 *            Les objets sont mis a jour a chaque deplacement du curseur.
	 */
	public void cacheValues(WDObjet... notifier);
	
	
	public boolean hasNext();
}

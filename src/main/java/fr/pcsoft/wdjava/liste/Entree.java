package fr.pcsoft.wdjava.liste;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Une entrée stockée dans une liste.
 * 
 */
class Entree
{
	/**
	 * Liste contenant l'entrée.
	 */
	final ListeEntrees liste;
	/**
	 * Clé de l'entrée.
	 */
	private WDObjet cle;
	/**
	 * Valeur de l'entrée.
	 */
	private WDObjet valeur;

	/**
	 * Retourne la clé de l'entrée.
	 * 
	 * @return La clé de l'entrée.
	 */
	public WDObjet getCle()
	{
		return cle;
	}

	/**
	 * Crée une entrée de liste.
	 * 
	 * @param _clListe
	 *           Liste contenant l'entrée.
	 * @param _clCle
	 *           La clé de l'entrée.
	 * @param _clValeur
	 *           La valeur.
	 */
	public Entree(ListeEntrees _clListe, WDObjet _clCle, WDObjet _clValeur)
	{
		liste = _clListe;
		cle = _clCle;
		this.valeur = _clValeur;
	}

	/**
	 * Vide l'entrée et libère les références internes. L'entrée ne sera plus utilisable après cet appel.
	 */
	public void vider()
	{
		cle = null;
		valeur = null;
	}

	/**
	 * Retourne la valeur de l'entrée.
	 * 
	 * @return La valeur.
	 */
	public WDObjet getValeur()
	{
		return valeur;
	}

	/**
	 * {@inheritDoc}
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString()
	{
		return cle.getString() + " " + valeur.getString();
	}
}

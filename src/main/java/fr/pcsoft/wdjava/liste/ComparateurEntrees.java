package fr.pcsoft.wdjava.liste;

import fr.pcsoft.wdjava.core.WDObjet;

import java.util.Comparator;

class ComparateurEntrees implements Comparator
{
	final ListeEntrees liste;
	/**
	 * Sens du tri : <code>true</code> pour un tri croissant.
	 */
	private boolean	croissant	= true;
	
	/**
	 * {@inheritDoc}
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(Object o1, Object o2)
	{
		WDObjet a = ((Entree)o1).getCle();
		WDObjet b = ((Entree)o2).getCle();
		if (croissant)
		{
			if (a.isNumerique() && !b.isNumerique())
				return -1;
			if (!a.isNumerique() && b.isNumerique())
				return 1;
			
			if (a.opSup(b))
				return 1;
			else if (a.opEgal(b))
				return 0;
			return -1;
		} else
		{
			if (a.isNumerique() && !b.isNumerique())
				return 1;
			if (!a.isNumerique() && b.isNumerique())
				return -1;
			if (a.opSup(b))
				return -1;
			else if (a.opEgal(b))
				return 0;
			return 1;
		}
	}
	
	/**
	 * @param _clListeEntrees
	 *           Liste dont les entrées sont comparées.
	 * @param _bCroissant
	 *           <code>true</code> pour un tri croissant, <code>false</code> pour un tri décroissant.
	 */
	public ComparateurEntrees(
			ListeEntrees _clListeEntrees,
			boolean _bCroissant)
	{
		this.liste = _clListeEntrees;
		croissant = _bCroissant;
	}
	
}

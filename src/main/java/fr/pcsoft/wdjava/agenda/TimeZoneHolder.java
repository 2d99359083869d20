package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.DateUtils;
import java.util.TimeZone;

/**
 * Support pour contenir les informations de fuseaux horaires.
 */
final class TimeZoneHolder
{
	private TimeZone timeZone;

	
	/**
	 * Constructeur.
	 */
	TimeZoneHolder()
	{
		timeZone	= TimeZone.getDefault();
	}


	/**
	 * Donne le fuseau horaire courant pour le fichier.
	 * @return Le fuseau horaire.
	 */
	public final TimeZone getTimeZone()
	{
		return timeZone;
	}

	
	/**
	 * Affecte le fuseau horaire courant du fichier. 
	 * @param timeZone Le fuseau horaire.
	 */
	public final void setTimeZone(TimeZone timeZone)
	{
		this.timeZone = timeZone;
	}


	/**
	 * Affecte le fuseau horaire courant du fichier. 
	 * @param id L'identifiant du fuseau horaire.
	 */
	public final void setTimeZone( String id )
	{
		timeZone = DateUtils.getTimeZone( id );
	}
}

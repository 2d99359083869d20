package fr.pcsoft.wdjava.agenda;

/**
 * Interface de factory permettant la création d'objets iCalendar
 */
interface ComponentFactory<T extends AgendaElement>
{
	/**
	 * Création d'un objet vide
	 */
	public T create();

	/**
	 * Cast d'une chaine de caractères iCalendar en objet Java sous-jacent
	 *
	 * @param data
	 *            la chaine iCalendar
	 * @param agendaType
	 *            le module Agenda associé
	 * @param computeAgendaConfig
	 *            les paramétrages associés
	 * @return l'objet Java
	 */
	public T create(String data, AgendaType agendaType, AgendaConfig computeAgendaConfig);
}

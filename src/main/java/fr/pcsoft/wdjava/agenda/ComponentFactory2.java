package fr.pcsoft.wdjava.agenda;

/**
 * Fabrique de composants iCalendar.
 */
interface ComponentFactory2<T extends ComponentNode>
{

	/**
	 * Crée un nouveau composant.
	 * 
	 * @return L'objet créé.
	 */
	T create();


	/**
	 * @return L'objet créé.
	 */
	T createEmpty();

}

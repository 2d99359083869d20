package fr.pcsoft.wdjava.agenda;

/**
 * Convertisseur de valeurs entre le format iCalendar et la valeur décodée
 * correspondante.
 * 
 * @param <T>
 *            classe de la valeur du champ de contenu.
 */
abstract interface ValueConverter<T>
{
	/**
	 * Décode la valeur iCalendar
	 * 
	 * @param value
	 *            la valeur iCalendar à décoder
	 * @return la valeur Java de la donnée iCalendar
	 */
	public T parse(String value);

	/**
	 * Encode la valeur Java en format iCalendar.
	 * 
	 * @param value
	 *            la valeur Java à encoder
	 * @return la valeur encodée correspondante de l'objet Java
	 */
	public String format(T value);
}

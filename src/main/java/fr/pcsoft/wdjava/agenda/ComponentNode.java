package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.utils.MultiValueMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Noeud de composant iCalendar
 */
abstract class ComponentNode
{
	protected final MultiValueMap<Class<? extends ComponentNode>, ComponentNode> childrenByType = new MultiValueMap<Class<? extends ComponentNode>, ComponentNode>();
	protected final MultiValueMap<Class<? extends AgendaElement>, AgendaElement>	componentsByType = new MultiValueMap<Class<? extends AgendaElement>, AgendaElement>();

	private ComponentNode														parent	= null;

	ComponentNode()
	{
	}

	abstract public String getName();

	/**
	 * Rattache le composant à l'élément parent
	 * 
	 * @param parent
	 *            l'élément parent
	 */
	public void setParent(ComponentNode parent)
	{
		this.parent = parent;
	}

	/**
	 * Retourne l'élément parent du composant
	 * 
	 * @return l'élément parent du composant
	 */
	public ComponentNode getParent()
	{
		return parent;
	}

	/**
	 * Déclare l'élément enfant comme étant rattaché à ce composant
	 * 
	 * @param child
	 *            l'élément enfant rattaché
	 */
	public void registerChild(ComponentNode child)
	{
		childrenByType.add(child.getClass(), child);
	}

	/**
	 * Rattache le sous-composant iCalendar à ce composant iCalendar
	 * 
	 * @param component
	 *            le sous-composant rattaché
	 */
	public void attachComponent(AgendaElement component)
	{
		componentsByType.put(component.getClass(), component);
		component.setParent(this);
	}

	/**
	 * Rattache le composant à l'enfant <br/>
	 * Rem: Si l'enfant avait été rattaché à un autre composant, il le sera
	 * désormais à celui-ci.
	 * 
	 * @param child
	 *            l'élément enfant à rattacher à ce composant
	 */
	public void addChild(ComponentNode child)
	{
		childrenByType.put(child.getClass(), child);
		child.setParent(this);
	}

	/**
	 * Ajoute le sous-composant iCalendar à ce composant iCalendar
	 * 
	 * @param component
	 *            le sous-composant iCalendar à ajouter
	 */
	public void addComponent(AgendaElement component)
	{
		componentsByType.add(component.getClass(), component);
	}

	/**
	 * Retourne le sous-composant enfant iCalendar ce composant
	 * 
	 * @return le sous-composant enfant iCalendar ce composant ou <code>null</code>
	 *         si aucun composant trouvé
	 */
	public <T extends ComponentNode> T getChild(Class<T> c)
	{
		return c.cast(childrenByType.getFirst(c));
	}

	/**
	 * Retourne le sous-composant iCalendar ce composant
	 * 
	 * @return le sous-composant iCalendar ce composant ou <code>null</code> si
	 *         aucun composant trouvé
	 */
	public <T extends AgendaElement> T getComponent(Class<T> c)
	{
		return (T) componentsByType.getFirst(c);
	}

	/**
	 * Retourne la liste des composants imbriqués en premier niveau de ce composant
	 * 
	 * @return la liste des composants imbriqués en premier niveau de ce composant
	 */
	public <T extends ComponentNode> List<T> getChildren(Class<T> c)
	{
		final List<ComponentNode> l = childrenByType.getAll(c);
		if (l == null)
		{
			return Collections.emptyList();
		}

		List<T> di = new ArrayList<T>(l.size());
		for (ComponentNode va : l)
		{
			di.add(c.cast(va));
		}
		return di;
	}

	/**
	 * Retourne la liste des composants imbriqués en premier niveau de ce composant
	 * iCalendar
	 * 
	 * @return la liste des composants imbriqués en premier niveau de ce composant
	 *         iCalendar
	 */
	public <T extends AgendaElement> List<T> getComponents(Class<T> c)
	{
		List<AgendaElement> l = componentsByType.getAll(c);
		return l != null ? converList(l, c) : null;
	}

	private <T> List<T> converList(List<AgendaElement> l, Class<T> c)
	{
		List<T> di = new ArrayList<T>(l.size());
		for (AgendaElement va : l)
		{
			di.add((c.cast(va)));
		}
		return di;
	}

	/**
	 * Retourne l'objet iCalendar qui conteneur directement ou non de ce composant
	 * 
	 * @return l'objet iCalendar qui conteneur directement ou non de ce composant
	 */
	public final WDICalendar.ICalendar getCalendar()
	{
		return parent instanceof WDICalendar.ICalendar ? (WDICalendar.ICalendar) parent : (parent != null ? parent.getCalendar() : null);
	}

}

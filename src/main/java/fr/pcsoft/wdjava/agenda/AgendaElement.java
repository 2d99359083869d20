package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Propriété d'un composant d'agenda (SUMMARY, DTSTART...) : sa valeur, ses paramètres, et son
 * lien avec une propriété d'un objet WL.
 *
 * @param <T> type de la valeur
 */
abstract class AgendaElement<T> {
  /** Paramètres de la propriété (TZID, CN...), null sans paramètre. */
  protected AgendaConfig config = null;
  /**
   * The parent is null until setParent is called.
   */
  private ComponentNode parent = null;

  /** @return le texte de la valeur, tel qu'il est écrit après les deux-points. */
  public abstract String serialize();

  /** @return vrai si la propriété n'a pas de valeur (elle n'est alors pas à écrire). */
  public abstract boolean isEmpty();

  protected abstract ValueConverter<T> getConverter();

  /** Copie la valeur dans la propriété WL correspondante de l'objet. */
  protected abstract void writeTo(WDObjet target);

  /** Prend la valeur dans l'objet WL. */
  public abstract void readFrom(WDObjet source);

  /** @return la propriété WL liée, null s'il n'y en a pas. */
  public EWDPropriete getProperty() {
    // The base class is linked to no WL property.
    return null;
  }

  /**
   * @return les paramètres à écrire avec la propriété (les sous-classes y ajoutent les leurs), null
   *         s'il n'y en a pas.
   */
  public AgendaConfig computeConfig(TimeZoneHolder timeZoneHolder) {
    // This returns the field itself, not a copy, so a caller that changes it changes this
    // element's parameters.
    return config;
  }

  /** Donne au paramètre cette seule valeur. */
  public void setParameter(String name, String value) {
    // config is created only on the first parameter, so an element without parameters keeps it
    // null.
    if (config == null) {
      config = new AgendaConfig();
    }
    config.put(name, value);
  }

  /** @return le nom iCalendar de la propriété ("SUMMARY"). */
  public String getPropertyName() {
    return WDICalendar.getPropertyName(getClass());
  }

  public void setParent(ComponentNode parent) {
    this.parent = parent;
  }

  public ComponentNode getParent() {
    return parent;
  }
}

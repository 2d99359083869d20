package fr.pcsoft.wdjava.core.poo;

/**
 * Variable objet (non dynamique) : designe toujours le meme objet, cree avec la variable. Une
 * affectation copie les membres de la valeur affectee dans cet objet.
 */
public class WDInstance extends WDAbstractInstance {

  /**
   * Final: the variable always designates the object it was built with, which may be null.
   */
  private final Object m_instance;

  public WDInstance(Object instance) {
    m_instance = instance;
  }

  @Override
  public Object getInstance() {
    return m_instance;
  }
}

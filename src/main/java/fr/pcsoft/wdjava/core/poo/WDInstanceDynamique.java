package fr.pcsoft.wdjava.core.poo;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;

/**
 * Variable objet dynamique : designe un objet de la classe (ou d'une classe derivee). L'objet est
 * alloue a la premiere utilisation ; une affectation fait designer l'objet affecte (sans copie).
 */
public class WDInstanceDynamique extends WDAbstractInstance {

  private final Class<?> m_classe;
  /**
   * null until the first getInstance, or after Null is assigned.
   */
  private Object m_instance = null;

  public WDInstanceDynamique(Class<?> classe) {
    m_classe = classe;
  }

  /**
   * Objet designe, alloue a la premiere demande.
   */
  @Override
  public synchronized Object getInstance() {
    // Synchronized, so two threads never each allocate an object for the same variable.
    if (m_instance == null) {
      try {
        m_instance = Reflection.getDefaultConstructor(m_classe).newInstance();
      } catch (ReflectiveOperationException e) {
        WDErreurManager.raiseError("Impossible d'allouer un objet de la classe <" + m_classe.getSimpleName() + ">.");
      }
    }
    return m_instance;
  }

  /**
   * Vrai si l'objet est deja alloue.
   */
  @Override
  public synchronized boolean isAllloue() {
    // Checks without allocating, unlike getInstance.
    return m_instance != null;
  }

  /**
   * Fait designer l'objet de valeur (Null libere la reference).
   */
  @Override
  public synchronized void setValeur(WDObjet valeur) {
    if (valeur == null || valeur.isNull()) {
      m_instance = null;
      return;
    }
    // An object of a derived class is accepted. The object is shared, not copied.
    Object objet = valeur.checkType(m_classe);
    if (objet == null) {
      WDErreurManager.raiseError("Impossible d'affecter une valeur de type <" + valeur.getNomType() + "> a un objet dynamique de la classe <" + m_classe.getSimpleName() + ">.");
      return;
    }
    m_instance = objet;
  }
}

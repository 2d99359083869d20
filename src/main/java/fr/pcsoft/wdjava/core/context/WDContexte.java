package fr.pcsoft.wdjava.core.context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurNonFatale;
import fr.pcsoft.wdjava.ui.ExecutableChamp;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;

/**
 * Contexte d'execution d'un thread : la pile des elements en cours d'execution (collection de
 * procedures, instance de classe, fenetre) avec le nom WL du traitement.
 * <p>
 * Les procedures globales, les methodes de classe et les traitements de fenetre ouvrent un niveau
 * avec {@link #debutExecution(Object, String)} et le ferment avec {@link #finExecution()}.
 */
public class WDContexte {

  /** Internal windows currently loaded, by name (filled by the window runtime). */
  private static final Map<String, Object> ms_fenetresInternes = new HashMap<String, Object>();

  /** One level of the execution stack. */
  static final class Niveau {
    final Object m_element;
    final String m_strNom;
    final int m_nFlags;

    Niveau(Object element, String strNom, int nFlags) {
      m_element = element;
      m_strNom = strNom;
      m_nFlags = nFlags;
    }
  }

  /**
   * The top of the stack is the last element. The list has no locking; each thread reaches its own
   * instance through WDAppelContexte.
   */
  private final ArrayList<Niveau> m_pile = new ArrayList<Niveau>();

  /**
   * Package-private, so instances come from WDAppelContexte.
   */
  WDContexte() {
  }

  /**
   * Ouvre un niveau d'execution : element = collection, instance ou fenetre qui execute le
   * traitement nomme strNom.
   */
  public void debutExecution(Object element, String strNom) {
    debutExecution(element, strNom, 0);
  }

  /**
   * Ouvre un niveau d'execution marque par des flags (traitement d'un champ par exemple) ;
   * {@link #hasFlag(int, Object)} les retrouve.
   */
  public void debutExecution(Object element, String strNom, int nFlags) {
    m_pile.add(new Niveau(element, strNom, nFlags));
  }

  /**
   * Ferme le dernier niveau ouvert.
   */
  public void finExecution() {
    // finExecution with an empty stack is ignored rather than throwing, so an extra close leaves
    // the stack empty.
    if (!m_pile.isEmpty()) {
      m_pile.remove(m_pile.size() - 1);
    }
  }

  /**
   * Profondeur de la pile d'execution.
   */
  public int getNbNiveaux() {
    return m_pile.size();
  }

  /**
   * Nom WL du traitement en cours, ou null hors de tout traitement.
   */
  public String getNomTraitementEnCours() {
    return m_pile.isEmpty() ? null : m_pile.get(m_pile.size() - 1).m_strNom;
  }

  /**
   * Elements (instances, collections, fenetres) des niveaux en cours, du plus recent au plus ancien,
   * chacun une fois.
   */
  public List<Object> getElementsEnCours() {
    List<Object> elements = new ArrayList<Object>();
    // The set compares by reference, not equals(). A stack [F, I, F], with F opened first, yields
    // [F, I]; the older F is skipped.
    Set<Object> vus = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    for (int i = m_pile.size() - 1; i >= 0; i--) {
      Object element = m_pile.get(i).m_element;
      if (element != null && vus.add(element)) {
        elements.add(element);
      }
    }
    return elements;
  }

  /**
   * Element (instance, collection, fenetre) du niveau le plus recent dont la classe est
   * classe ou une sous-classe, ou null.
   */
  public <T> T getElementEnCours(Class<T> classe) {
    for (int i = m_pile.size() - 1; i >= 0; i--) {
      Object element = m_pile.get(i).m_element;
      // isInstance is false for null, so levels opened with a null element are never returned.
      if (classe.isInstance(element)) {
        return classe.cast(element);
      }
    }
    return null;
  }

  /**
   * Element du niveau le plus recent dont la classe (ou une classe parente) porte le nom simple
   * strNomClasse, ou null.
   */
  public Object getElementEnCours(String strNomClasse) {
    for (int i = m_pile.size() - 1; i >= 0; i--) {
      Object element = m_pile.get(i).m_element;
      // The loop walks up the superclasses. Only simple names are compared, so same-named classes
      // in different packages both match.
      for (Class<?> c = element != null ? element.getClass() : null; c != null; c = c.getSuperclass()) {
        if (c.getSimpleName().equals(strNomClasse)) {
          return element;
        }
      }
    }
    return null;
  }

  /**
   * Vrai si un niveau en cours a ete ouvert pour l'objet composant avec le flag nFlag.
   */
  public boolean hasFlag(int nFlag, Object composant) {
    for (int i = m_pile.size() - 1; i >= 0; i--) {
      Niveau niveau = m_pile.get(i);
      // Flags are bits, so any shared bit matches: nFlag 0x3 finds a level opened with 0x2. The
      // element must be the same reference.
      if ((niveau.m_nFlags & nFlag) != 0 && niveau.m_element == composant) {
        return true;
      }
    }
    return false;
  }

  /**
   * Projet en cours d'execution.
   */
  public WDProjet getProjet() {
    return WDProjet.getInstance();
  }

  /**
   * Meme chose que {@link #getProjet()} (nom utilise par les fichiers d'interface).
   */
  public WDProjet getApplication() {
    return getProjet();
  }

  /**
   * Fenetre qui execute le code en cours (MaFenetre), ou null hors d'une fenetre.
   */
  public static WDFenetre getMaFenetre() {
    // Static: this reads the context of the calling thread, not a given instance.
    return WDAppelContexte.getContexte().getFenetre();
  }

  /**
   * Fenetre qui execute le code en cours dans ce contexte, ou null.
   */
  public WDFenetre getFenetre() {
    return getElementEnCours(WDFenetre.class);
  }

  /**
   * Champ (ou fenetre) le plus recent en cours d'execution, ou null.
   */
  public ExecutableChamp getCurrentChamp() {
    return getElementEnCours(ExecutableChamp.class);
  }

  /**
   * Vrai si une erreur non fatale est en attente ; bEffacer l'efface.
   */
  public boolean isErrorPending(boolean bEffacer) {
    // The error state is global in WDErreurManager, not per context, so bEffacer also clears an
    // error reported by another thread.
    boolean bEnAttente = WDErreurManager.getNonFatalError() != null;
    if (bEnAttente && bEffacer) {
      WDErreurManager.reset();
    }
    return bEnAttente;
  }

  /**
   * Derniere erreur non fatale en attente, ou null.
   */
  public WDErreurNonFatale getNonFatalError() {
    return WDErreurManager.getNonFatalError();
  }

  /**
   * Fenetre interne chargee sous ce nom, ou null si aucune ne l'est.
   */
  public static Object getFenetreInterne(String strNom) {
    // The map is static and shared by all threads, hence the lock on both read and write.
    synchronized (ms_fenetresInternes) {
      return ms_fenetresInternes.get(strNom);
    }
  }

  /**
   * Declare (fenetre != null) ou retire (fenetre == null) la fenetre interne chargee sous ce nom.
   * Appele par le runtime des fenetres au chargement et a la fermeture d'une fenetre interne.
   */
  public static void setFenetreInterne(String strNom, Object fenetre) {
    synchronized (ms_fenetresInternes) {
      if (fenetre == null) {
        ms_fenetresInternes.remove(strNom);
      } else {
        ms_fenetresInternes.put(strNom, fenetre);
      }
    }
  }
}

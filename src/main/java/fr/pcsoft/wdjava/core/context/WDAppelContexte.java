package fr.pcsoft.wdjava.core.context;

/**
 * Acces au contexte d'appel du thread courant : chaque thread qui execute du code WL a sa propre
 * pile d'execution (procedures, methodes, traitements de fenetre).
 */
public final class WDAppelContexte {

  /**
   * Each thread gets its own WDContexte on its first get(), so executor threads and the main
   * thread never share an execution stack.
   */
  private static final ThreadLocal<WDContexte> ms_contexte = new ThreadLocal<WDContexte>() {
    @Override
    protected WDContexte initialValue() {
      return new WDContexte();
    }
  };

  private WDAppelContexte() {
  }

  /**
   * Contexte du thread courant (cree au premier appel).
   */
  public static WDContexte getContexte() {
    return ms_contexte.get();
  }
}

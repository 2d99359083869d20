package fr.pcsoft.wdjava.ui.champs.fenetre;

/**
 * Observateur du cycle de vie d'une fenêtre ({@link WindowListener}).
 */
public interface WindowObserver {
  /**
   * The window is passed in, so one observer can follow several windows and tell them apart.
   */
  void onWindowActivated(WindowListener window);

  void onWindowDeactivated(WindowListener window);

  void onWindowClosed(WindowListener window);
}

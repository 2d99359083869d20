package fr.pcsoft.wdjava.ui.animation;

import fr.pcsoft.wdjava.ui.champs.layout.WDCellule;
import fr.pcsoft.wdjava.ui.champs.layout.WDChampDisposition;

/**
 * Animation pour l'adaptation de la taille d'une cellule.<br>
 * <br>
 */
public class CellAnimation extends SizeAnimator {
  /**
   * Cellule à traiter.<br>
   */
  private WDCellule cell;
  /**
   * Faut-il adapter la taille du champ disposition à chaque pas de l'animation ?<br>
   */
  private boolean adapted = false;
  /**
   * Est-ce que l'animation modifie la visibilité de la vue ?<br>
   * <code>true</code> si c'est sa visibilité qui est modifié, <code>false</code> sinon.
   */
  private final boolean animateVisibility;

  /**
   * Constructeur.<br>
   * <br>
   * 
   * @param cell
   *          WDCellule Cellule cible
   * @param endWidth
   *          int Taille finale de la cible à l'issue de l'animation
   * @param callback
   *          Runnable Executable à exécuter à la fin de l'animation
   * @param animateVisibility
   *          boolean <code>true</code> si c'est la visibilité qui est modifié par l'animation
   * @param animDuration
   *          int Durée de l'animation
   */
  public CellAnimation(WDCellule cell, int endWidth, Runnable callback, boolean animateVisibility, int animDuration) {
    super(cell.getCellView(), // vue à redimensionner
        animDuration, // temps d'animation
        (cell.getChampDisposition().getLayoutMode() == 0 ? cell.getCellView().getWidth() : cell.getCellView().getHeight()), // taille
        // de
        // base
        endWidth, // taille finale
        callback // Callback de fin d'animation
    );
    this.animateVisibility = animateVisibility;
    this.cell = cell;
  }

  @Override
  public final void release() {
    super.release();
    this.cell = null;
  }

  @Override
  protected void applyValue(int value) {
    final WDChampDisposition disposition = cell.getChampDisposition();
    if (disposition.getLayoutMode() == 0) {
      cell.setSize(value, cell.getHeight(), 0);
    }
    else {
      cell.setSize(cell.getWidth(), value, 0);
    }
    if (adapted) {
      disposition.adaptSize();
    }
    if (animateVisibility) {
      cell.setAnimationVisibilityProgress((value * 1.0f) / endValue);
    }
  }

  /**
   * Indique si l'animation modifie la visibilité de la cellule.<br>
   */
  public final boolean isAnimateVisibility() {
    return animateVisibility;
  }

  /**
   * Demande l'adaptation de la taille du champ disposition à chaque pas de l'animation.<br>
   * <br>
   */
  public void markAdapted() {
    adapted = true;
  }
}

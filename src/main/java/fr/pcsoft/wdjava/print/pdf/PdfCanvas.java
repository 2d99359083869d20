package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.ui.color.WDColor;

import java.util.ArrayList;
import java.util.List;

/**
 * Support de dessin d'un document PDF : écrit les opérateurs de dessin dans le flux de contenu de
 * la page courante. Les peintres (couleurs) y sont enregistrés sous un indice.
 */
public class PdfCanvas {
  /** Page courante : ses opérateurs vont dans {@link DrawingSection#getTextBuffer()}. */
  DrawingSection pageContent;

  private List<WDColor> painters = new ArrayList<>();

  public PdfCanvas(DrawingSection page) {
    this.pageContent = page;
  }

  /** Dessine désormais sur la page donnée. */
  public void setPage(DrawingSection page) {
    this.pageContent = page;
  }

  /**
   * Enregistre la couleur d'un peintre.
   *
   * @return le peintre, avec son indice dans le support.
   */
  PagePainter addPainter(WDColor color) {
    painters.add(color);
    // The index is the list position. It stays valid because painters are only ever appended;
    // release() clears them all and invalidates every index.
    return new PagePainter(this, painters.size() - 1);
  }

  /**
   * Choisit la couleur du peintre d'indice donné pour le remplissage (opérateur rg) ou pour le
   * trait (RG).
   */
  public void apply(int painterIndex, boolean fill) {
    // Throws IndexOutOfBoundsException for an index not returned by addPainter. After release(),
    // pageContent is null, so apply fails until setPage is called.
    WDColor c = painters.get(painterIndex);
    // Components 0 to 255 are scaled to the 0 to 1 range PDF expects: 255 gives 1.0, 128 gives
    // about 0.502.
    pageContent.getTextBuffer()
        .append(c.getRedComponent() / 255.0).append(' ')
        .append(c.getGreenComponent() / 255.0).append(' ')
        .append(c.getBlueComponent() / 255.0).append(' ')
        .append(fill ? "rg" : "RG").append('\n');
  }

  public void release() {
    pageContent = null;
    painters.clear();
  }
}

package fr.pcsoft.wdjava.ui.font;

/**
 * Description d'une police : nom, taille et style (combinaison de 1 gras, 2 italique, 4 souligné,
 * 8 barré).
 */
public interface FontDescriptor {
  String getName();

  int getSize();

  /**
   * Bit combination of the four flags listed for the type; several can be set at once.
   */
  int getStyle();

  boolean isBold();

  boolean isItalic();

  boolean isUnderline();

  boolean isStrikeThrough();

  /** @return vrai si la police suit la taille du texte de l'utilisateur. */
  boolean isDynamic();
}

package fr.pcsoft.wdjava.ui.markup;

/**
 * Styles signales par {@link MarkupParser} a un {@link MarkupHandler}.
 */
public enum MarkupStyle {
  /** Gras (bool : debut/fin). */
  BOLD,
  /** Italique (bool). */
  ITALIC,
  /** Barre (bool). */
  STRIKETHROUGH,
  /** Souligne (bool). */
  UNDERLINE,
  /** Taille de police (double). */
  FONT_SIZE,
  /** Nom de police (String). */
  FONT_NAME,
  /** Image designee par son nom (String). */
  IMAGE,
  /** Image dont le contenu binaire est dans le texte (String). */
  IMAGE_BIN,
  /** Couleur de fond (int ARGB). */
  BACKGROUND,
  /** Couleur du texte (int ARGB). */
  FOREGROUND,
  /** Lien (4 parties : texte, procedure, argument, style). */
  LINK
}

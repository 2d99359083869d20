/*
 * MarkupParser.stripMarkup passes it to parseMarkup and reads the result back with toString().
 */
package fr.pcsoft.wdjava.ui.markup;

/**
 * Collects only the plain text of a markup string and ignores every style.
 */
final class PlainTextBuilder implements MarkupHandler {

  private StringBuilder buffer = new StringBuilder();
  
  public String toString() {
    return buffer.toString();
  }

  PlainTextBuilder() {
    super();
  }

  @Override
  public void appendText(String text) {
    // Pieces arrive in source order, so appending them rebuilds the text without tags; invalid
    // tags also arrive here and stay in the result.
    buffer.append(text);
  }

  /**
   * Style calls are dropped, so colors, images and links never reach the output.
   */
  @Override
  public void setStyle(MarkupStyle markupType, double value) {
  }

  @Override
  public void setStyle(MarkupStyle markupType, int value) {
  }

  @Override
  public void setStyle(MarkupStyle markupType, String value) {
  }

  @Override
  public void setStyle(MarkupStyle markupType, boolean value) {
  }

  @Override
  public void setStyle(MarkupStyle markupType, String... values) {
  }
}

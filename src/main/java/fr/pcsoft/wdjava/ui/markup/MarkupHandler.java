/*
 * Gets parser output in reading order: plain text through appendText, and style changes through
 * setStyle overloads chosen by each style's value type.
 */
package fr.pcsoft.wdjava.ui.markup;

public interface MarkupHandler {
  public void appendText(String text);
  public void setStyle(MarkupStyle markupType,double value);
  public void setStyle(MarkupStyle markupType,int value);
  public void setStyle(MarkupStyle markupType,String value);
  public void setStyle(MarkupStyle markupType,boolean value);
  public void setStyle(MarkupStyle markupType,String ... values);
}

/*
 * Declares what any print back end offers its callers. A caller picks a printer and a copy count,
 * opens a document, and starts pages and optional named sections. It then draws text, lines,
 * rectangles, arcs and images on the current page, and finally ends the document. Page size,
 * margins, zoom, page format and objects held by the driver can be read or set in between. Each
 * call that opens, starts, ends or draws declares PrintException. The getters, size and margin
 * setters and assignObject declare none, so callers handle failure only around output steps.
 */
package fr.pcsoft.wdjava.print;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.print.pdf.PrintFont;
import fr.pcsoft.wdjava.ui.color.WDColor;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineCap;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.Picture;

import java.io.InputStream;

/**
 * Pilote d'impression : ouvre un document (imprimante ou fichier), y dessine page par page et le
 * termine. Les dimensions sont dans les unités du pilote.
 */
public interface PrintDriver {

  /** Remet le pilote dans son état initial. */
  void reset();

  void setListener(PrintListener listener);

  String getName();

  String getStatus(boolean displayContinue);

  boolean isOpen();

  boolean isCancelled();

  /**
   * The boolean result tells whether the named printer was selected, as an outcome separate from a
   * thrown PrintException.
   */
  boolean selectPrinter(String name) throws PrintException;

  void setCopies(int copies) throws PrintException;

  /**
   * The boolean result tells whether the document was opened, apart from the PrintException this
   * call may throw.
   */
  boolean openDocument(String path) throws PrintException;

  void endDocument() throws PrintException;

  void beginPage() throws PrintException;

  void beginSection(String name, int id) throws PrintException;

  int getPageCount();

  int getPageNumber();

  double getWidth();

  void setPageWidth(double width);

  void setHeight(double height);

  double getPageHeight();

  double getMarginTop();

  double getMarginLeft();

  void setMargins(double left, double top, double right, double bottom);

  double getZoom();

  PrintFont getPageFormat();

  void setPageFormat(PrintFont format) throws PrintException;

  /** Objet du pilote d'un type donné (police courante...), null s'il n'y en a pas. */
  WDObjet getObject(int type);

  boolean assignObject(int type, WDObjet value);

  PrintFont createFont(String name, double size, boolean underline, boolean bold, boolean strikeThrough,
      boolean italic, int leading);

  double measureText(String text);

  /**
   * Unlike measureText, which takes only the text, this call also takes a width bound and an
   * explicit font.
   */
  double measureTextWidth(String text, double width, PrintFont font);

  /**
   * Of all the output calls, this is the only one that returns a value (an int); the draw methods
   * return nothing.
   */
  int printText(String text, double x, double y, double width, double height, int style, int flags)
      throws PrintException;

  void drawStrokedLine(double x1, double y1, double x2, double y2, double width, WDColor color,
      LineStyle lineStyle, LineCap lineCap) throws PrintException;

  void drawRectangle(double x1, double y1, double x2, double y2, double width, WDColor color,
      WDColor fillColor, LineStyle lineStyle) throws PrintException;

  void drawArc(double cx, double cy, double width, double height, double sy, WDColor color,
      WDColor fillColor, LineStyle lineStyle, int fixedRatio, double startAngle, double endAngle)
      throws PrintException;

  void drawImage(Picture picture, double x, double y, double width, double height)
      throws PrintException;

  /**
   * The image is read from a stream of the given long length and is placed in the double-valued
   * box x, y, width, height.
   */
  void drawImageStream(InputStream stream, int cx, int cy, long length, double x, double y,
      double width, double height) throws PrintException;

  /**
   * Deprecated, so callers get a compiler warning; drawImage and drawImageStream are the
   * non-deprecated image calls here.
   */
  @Deprecated
  void drawObject(Object image, double panelHeight, double panelWidth, double imageHeight,
      double imageWidth, double x, double y, double dh, double dw, int mode) throws PrintException;

  @Deprecated
  void drawObjectAt(Object object, double x, double y, double displayWidth, double displayHeight,
      int imageWidth) throws PrintException;
}

/*
 * Implements PrintDriver with every method doing nothing: void methods return at once, numeric
 * queries return 0, boolean queries return false, and methods returning objects return null. No
 * method throws, even where PrintException is declared, and no state is kept, so calls may come in
 * any order. Callers using it must cope with null fonts, objects, formats, status and names, and
 * with sizes and counts of zero.
 */
package fr.pcsoft.wdjava.print.stub;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.print.PrintDriver;
import fr.pcsoft.wdjava.print.PrintException;
import fr.pcsoft.wdjava.print.pdf.PrintFont;
import fr.pcsoft.wdjava.print.PrintListener;
import fr.pcsoft.wdjava.ui.color.WDColor;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineCap;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineStyle;
import fr.pcsoft.wdjava.ui.dessin.peintre.Picture;

import java.io.InputStream;

public class NullPrintDriver implements PrintDriver {

	@Override
	public double measureText( String measurementText ) {
		// Every text measures 0, whatever its content.
		return 0;
	}
	@Override
	public void reset() {
	}
	@Override
	public void setListener(PrintListener l) {
	}
	@Override
	public void setCopies( int plNbCopies ) throws PrintException {
	}
	@Override
	public void setHeight( double valeur ) {
	}

	@Override
	public boolean isOpen() {
		// Always reports closed, even after openDocument.
		return false;
	}

	@Override
	public double getWidth() {
		return 0;
	}

	@Override
	public double getMarginTop() {
		return 0;
	}

	@Override
	public double getMarginLeft() {
		return 0;
	}

	@Override
	public int getPageCount() {
		// Zero pages, so loops bounded by the page count run no times.
		return 0;
	}
	@Override
	public double getPageHeight() {
		return 0;
	}
	@Override
	public WDObjet getObject(int type) {
		return null;  
	}
	@Override
	public int getPageNumber() {
		return 0;
	}
	@Override
	public double measureTextWidth(String sText, double dWidths, PrintFont font) {
	 return 0;
	}

	@Override
	public boolean openDocument(String pathfile ) throws PrintException {
		// Returns false without opening anything, so a caller checking the result sees the open as
		// failed.
		return false;
	}

	@Override
	public void endDocument() throws PrintException {
	}

	@Override
	public boolean selectPrinter( String name ) throws PrintException {
		// Printer selection also returns false, and nothing is selected.
		return false;
	}

	@Override
	public void beginPage() throws PrintException {
	}
	@Override
	@Deprecated
	public void drawObject(Object image, double panelHeight, double panelWidth, double imageHeight, double imageWidth,
						   double x, double y, double dh, double dw, int mode) throws PrintException {
	}

	@Override
	public void drawStrokedLine(double x1, double y1, double x2, double y2, double w, WDColor color, LineStyle lineStyle, LineCap lineCap) throws PrintException {
	}

	@Override
	@Deprecated
	public void drawObjectAt(Object obj, double x, double y, double largeurAffichage, double hauteurAffichage, int largeurImage ) throws PrintException {
	}

	@Override
	public int printText(String textToPrint, double dx, double dy, double larg, double haut, int style, int flags) throws PrintException {
		// Returns 0 whatever the text, box, style or flags.
		return 0;
	}

	@Override
	public PrintFont createFont(String name, double taille, boolean underIn, boolean bolIn, boolean tabIn, boolean italIn, int truc ) {
		// Returns null, so a caller must check the font before using it.
		return null;
	}

	@Override
	public void drawRectangle( double x1, double y1, double x2, double y2, double l, WDColor color, WDColor pColor, LineStyle lineStyle) throws PrintException {
	}

	@Override
	public String getStatus(boolean IsDisplayContinue) {
		return null;
	}

	@Override
	public void setPageWidth(double valeur) {
	}
	@Override
	public PrintFont getPageFormat() {
		return null;
	}
	@Override
	public void setPageFormat(PrintFont f) throws PrintException {
	}

	@Override
	public void drawImage(Picture pixar, double x, double y, double dw, double dh) throws PrintException {
	}

	@Override
	public void drawImageStream(InputStream pStream, int cx, int cy, long length, double x, double y, double dw, double dh) throws PrintException {
	}

	@Override
	public void drawArc(double lcx, double lcy, double w, double h, double sy, WDColor color, WDColor b, LineStyle lineStyle, int isFixedRatio, double xAngle, double yAngle) throws PrintException {
	}

	@Override
	public void beginSection(String s, int id) throws PrintException {
	}

	@Override
	public void setMargins(double left, double top, double right, double bottom) {
	}

	@Override
	public double getZoom() {
		// Zoom is reported as 0, not 1.
		return 0;
	}

	@Override
	public boolean assignObject(int type, WDObjet p) {
		// Assignment is refused: the result is false and the object is not kept.
		return false;
	}
	
	@Override
	public String getName() {
		return null;
	}

    @Override
    public boolean isCancelled() {
        // Never cancelled, so a loop that polls this keeps running until its own end.
        return false;
    }
}

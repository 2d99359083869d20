/*
 * Holds a line's width, cap, join and dash pattern for a PDF canvas. On apply, it turns them into
 * PDF graphics-state operators appended to the canvas page's text buffer. Both constructors fill
 * the same defaults (butt cap, continuous dash, miter join), and the fuller one then replaces cap,
 * dash and join with its arguments. The dash lengths are fixed at 0.85 and 2.88 and are only
 * scaled by the width when apply runs.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.math.MathUtils;
import fr.pcsoft.wdjava.ui.dessin.peintre.DashType;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineCap;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineJoin;
import fr.pcsoft.wdjava.ui.dessin.peintre.LineStyle;

/**
 * Tracé linéaire Affichage d'un segment
 */
class PdfLineStyle implements LineStyle {
    /**
     * Canevas lié
     */
    final PdfCanvas canvas;
    /**
     * Fixed text placed after the dash numbers in every apply output, built once at class load by
     * decodeString.
     */
    private static final String encodedText = decodeString(decodeChars(""));
	/**
	 * Taille des petits traits de pointillés
	 */
	private final float shortDash;
	/**
	 * Taille des grands traits de pointillés
	 */
	private final float longDash;
	/**
	 * Epaisseur du trait
	 */
	private double lineWidth = 1;
	/**
	 * Forme des terminaisons du trait
	 */
	private LineCap cap;
	/**
	 * Type des tracés.
	 */
	private DashType dashType;
	/**
	 * Méthode de liaison
	 */
	private LineJoin join;

    @Override
	public void apply()
	{
		// Cap codes follow the PDF J operator: 0 butt, 1 round, 2 projecting square; any other cap
		// keeps 0.
		int dashStyle = 0;
		switch(cap)
		{
			case ROUNDED:
				dashStyle = 1;
				break;

			case SQUARE:
				dashStyle = 2;
				break;
		}
		// Dash lengths scale with the line width, rounded to two places; a width of exactly 1
		// skips the scaling. Width 2 gives a short dash of 1.7 and a long dash of 5.76.
		double lShortDash = shortDash;
		if(lineWidth != 1)
			lShortDash = MathUtils.round(lShortDash * lineWidth, 2);
		double lLongDash = longDash;
		if(lineWidth != 1)
			lLongDash = MathUtils.round(lLongDash * lineWidth, 2);
		// CONTINUOUS and any other unlisted type leave the dash text empty; with width 2, DASHES
		// gives "5.76 5.76".
		String dashText = "";
		switch(dashType)
		{
			case DASHES:
				dashText = lLongDash + " " + lLongDash;
				break;

			case DASHDOTS:
				dashText = lShortDash + " " + lLongDash + " " + lShortDash + " " + lLongDash;
				break;

			case DOTDASHES:
				dashText = lLongDash + " " + lLongDash + " " + lShortDash + " " + lLongDash;
				break;
		}
		// Join codes follow the PDF j operator: 0 miter, 1 round, 2 bevel; any other join keeps 0.
		int joinStyle = 0;
		switch(join)
		{
			case BEVEL:
				joinStyle = 2;
				break;

			case ROUND:
				joinStyle = 1;
				break;
		}
		// Emits the width then w, the dash text followed by encodedText, the cap code then J and
		// the join code then j, ended by a newline; nothing reaches the page until apply is
		// called.
		canvas.pageContent.getTextBuffer().append(lineWidth).append(' ').append('w').append(' ').append("").append(dashText)
				.append(encodedText).append(' ').append(dashStyle).append(' ').append('J').append(' ').append(joinStyle).append(' ').append('j').append('\n');
	}

	/**
	 * Initialise une nouvelle instance de la classe
	 * @param canvas Canevas lié
	 * @param width rgèle l'épaisseur du trait
	 */
	public PdfLineStyle(PdfCanvas canvas, double width)
	{
		this.shortDash = 0.85F;
		this.longDash = 2.88F;
		this.lineWidth = 1.0D;
		this.cap = LineCap.BUTT;
		this.dashType = DashType.CONTINUOUS;
		this.join = LineJoin.MITER;
		this.canvas = canvas;
		this.lineWidth = width;
	}

    @Override
	public double getWidth()
	{
		return lineWidth;
	}

    @Override
	public void setOpacity(int opacity) {}

    @Override
	public LineStyle copy()
	{
		// Object.clone gives a field-by-field copy that shares the same canvas; if cloning is
		// refused, the error is logged and this same instance is returned instead of a copy.
		try
		{
			return (LineStyle) super.clone();
		} catch(CloneNotSupportedException ex)
		{
			DebugLog.logError(ex);
		}
		return this;
	}

	public PdfLineStyle(PdfCanvas canvas, double width, DashType dashType, LineCap cap, LineJoin join)
	{
		this.shortDash = 0.85F;
		this.longDash = 2.88F;
		this.lineWidth = 1.0D;
		this.cap = LineCap.BUTT;
		this.dashType = DashType.CONTINUOUS;
		this.join = LineJoin.MITER;
		this.canvas = canvas;
		this.lineWidth = width;
		this.cap = cap;
		this.dashType = dashType;
		this.join = join;
	}

    @Override
	public LineJoin getJoin()
	{
		return join;
	}

	/**
	 * Retourne la forme des terminaisons du trait
	 * @return Type de fin de ligne
	 */
    @Override
	public LineCap getCap()
	{
		return cap;
	}

	/**
	 * Retourne le type du tracé
	 * @return Type de tracé
	 */
    @Override
	public DashType getDashType()
	{
		return dashType;
	}

    @Override
    public void release() {}

    /**
     * Opacity is always reported as 255, since setOpacity stores nothing.
     */
    @Override
    public int getOpacity() {
        return 0xFF;
    }

    /**
     * Rebuilds a string in place by XORing each char with one of five values chosen by its
     * position modulo 5, then interns the result.
     */
    private static String decodeString(char[] chars) {
        int index = 0;
        for (int size = chars.length; size > index; ++index) {
            char ch = chars[index];
            switch (index % 5) {
                case 0:
                    ch ^= (char) 82;
                    break;
                case 1:
                    ch ^= (char) 104;
                    break;
                case 2:
                    ch ^= (char) 30;
                    break;
                case 3:
                    ch ^= (char) 8;
                    break;
                default:
                    ch ^= (char) 98;
                    break;
            }
            chars[index] = ch;
        }
        return new String(chars).intern();
    }

    private static char[] decodeChars(String data) {
        char[] chars = data.toCharArray();
        // Inputs shorter than two chars get their first char XORed once more with the position-4
        // value before decodeString runs.
        if (chars.length < 2) {
            chars[0] ^= 98;
        }
        return chars;
    }
}

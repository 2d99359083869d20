/*
 * Describes a print font as a metrics object plus an integer point size, a style bit set and a
 * leading. Metric values are turned into points by multiplying by size/1000. Construction picks a
 * standard face through Base14Font.findFont with Helvetica as the default, and takes the bold and
 * italic bits from that face, while underline and strike-through exist only as bits. Character
 * widths summed by measureWidth drive wrapText. Equality and hashing use only the font name,
 * ignoring case.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.font.FontDescriptor;

import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

public class PrintFont implements FontDescriptor {
	/**
	 * Metric values are given per 1000-unit em; dividing by this and multiplying by size gives
	 * points.
	 */
	private static final int UNITS_PER_EM = 1000;

	private FontMetrics metrics;
	protected int size;
	/**
	 * Bit set: 1 bold, 2 italic, 4 underline, 8 strike-through.
	 */
	protected int style;
	private double leading;

	@Override
	public boolean isStrikeThrough() {
		return ((getStyle() & 8) == 8);
	}
	
	@Override
	public String getName() {
		return metrics.getName2();
	}

	/**
	 * Découpe le texte en lignes dont la largeur ne dépasse pas celle donnée.
	 */
	public List<String> wrapText(String text, double width) {
		List<String> ret = new LinkedList<String>();
		if (StringUtils.isEmpty(text)) {
			return ret;
		}

		// The initial capacity guesses how many space widths fit on one line.
		StringBuilder currentLine = new StringBuilder((int) (width / measureWidth(" ")));
		// With returnDelims set to true, separator characters come back as their own tokens, so
		// they are measured and kept inside lines.
		StringTokenizer st = new StringTokenizer(text, labels[0], true);
		double currentLength = 0.0;
		boolean atStart = true;
		String word;
		while (st.hasMoreTokens()) {
			word = st.nextToken();
			// A token that is exactly a newline ends the current line, even an empty one, and sets
			// atStart so the next line keeps its leading space.
			if (word.length() == 1 && word.charAt(0) == '\n') {
				ret.add(trimLeadingSpace(currentLine.toString(),atStart));
				currentLine.setLength(0);
				atStart = true;
				currentLength = 0.0;
				continue;
			}
			double wordLength = measureWidth(word);
			// A token fits when the running width stays at or below the limit: with width 100, a
			// 60-wide line plus a 40-wide word fits exactly.
			if (currentLength + wordLength <= width) {
				currentLine.append(word);
				currentLength += wordLength;
			} else {
				// Le mot semble trop long
				// Allons-nous en splitter les lettres ??
				if (wordLength > width) {
					// Ok on se contente de jouer avec les lettres
					// Avons-nous une ligne en cours de construction ?
					if (currentLine.length() > 0) {
						ret.add(trimLeadingSpace(currentLine.toString(),atStart));
						currentLine.setLength(0);
						atStart = false;
						currentLength = 0.0;
					}
					// A token wider than the whole line is placed one character at a time. A new
					// line starts whenever the next character would overflow, and that character's
					// width becomes the new running length.
					char c;
					String sChar;
					int len = word.length();
					for (int j = 0; j < len; j++) {
						c = word.charAt(j);
						sChar = String.valueOf(c);
						wordLength = measureWidth(sChar);
						currentLength += wordLength;
						if (currentLength <= width) {
							currentLine.append(c);
						} else {
							ret.add(trimLeadingSpace(currentLine.toString(),atStart));
							currentLine.setLength(0);
							atStart = false;
							currentLine.append(c);
							currentLength = wordLength;
						}
					}
				} else {
					// The token fits on a fresh line: the current line is flushed, unless it is
					// empty, and the token starts the next one.
					if (currentLine.length() > 0) {
						ret.add(trimLeadingSpace(currentLine.toString(),atStart));
						currentLine.setLength(0);
						atStart = false;
					}
					currentLine.append(word);
					currentLength = wordLength;
				}
			}
		}
		// Adds the unfinished last line, so text ending in a newline produces no extra empty line.
		if (currentLine.length() > 0) {
			ret.add(trimLeadingSpace(currentLine.toString(),atStart));
		}
		return ret;
	}

	@Override
	public boolean isItalic() {
		return ((getStyle() & 2) == 2);
	}

	/**
	 * Drops one leading space on lines created by wrapping, so " world" becomes "world". The first
	 * line and lines after an explicit newline keep theirs.
	 */
	private final String trimLeadingSpace(String s, boolean atStart) {
		if (!atStart && s.length()>0 && s.charAt(0) == ' ') {
			return s.substring(1);
		} else {
			return s;
		}
	}

	/**
	 * Matches equals, since both depend only on the name regardless of case.
	 */
	@Override
	public int hashCode() {return getName().toLowerCase().hashCode();}
	
	/**
	 * The size is truncated toward zero, so 10.5 becomes 10. Bold and italic bits come from the
	 * face chosen by the delegated constructor, and only the underline and strike-through bits are
	 * added here.
	 */
	PrintFont(String nom, float taille, boolean bold, boolean italique, boolean underline, boolean strikeThrough, int leading) {
		this(Base14Font.findFont(nom, bold, italique,
				PdfFontName.HELVETICA));
		if (underline) {
			style|=4;
		}
		if (strikeThrough) {
			style|=8;
		}
		size = (int) taille;
		this.leading = leading;
	}

	public final double getLeading() {
		return leading;
	}

	/**
	 * Retourne la taille de la chaine en points PDF
	 */
	public double measureWidth(String str) {
		// Only standard-font metrics contribute; any other metrics give width 0. Example: Courier
		// at 600 units per character, "abc" at size 10 gives 1800 × 10 / 1000 = 18.
		if (StringUtils.isEmpty(str)) {return 0.0d;}
		boolean isStandard = isStandardFont();
		int len = str.length();
		char ch;
		double ret = 0.0d;
		for (int i = 0; i < len; i++) {
			ch = str.charAt(i);
			if (isStandard) {
				ret += metrics.getCharWidth(ch);
			}
		}
		return ret * size / UNITS_PER_EM;
	}

	/**
	 * Defaults are size 12 and leading 0. Bold and italic bits are read from the standard face
	 * type, while regular faces, Symbol and ZapfDingbats leave style at 0.
	 */
	PrintFont(FontMetrics font) {
		style = 0;
		size = 12;
		leading = 0.0d;
		this.metrics = font;
		if (metrics instanceof Base14Font) {
			switch (((Base14Font)metrics).getFontType()) {
			case COURIER_BOLD:
			case HELVETICA_BOLD:
			case TIMES_BOLD: {
				style |= 1;
				break;
			}
			case COURIER_BOLD_OBLIQUE:
			case HELVETICA_BOLD_OBLIQUE:
			case TIMES_BOLD_ITALIC: {
				style |= 1;
				style |= 2;
				break;
			}			
			case COURIER_OBLIQUE:
			case HELVETICA_OBLIQUE:
			case TIMES_ITALIC: {
				style |= 2;
				break;
			}
			}
		}
	}

	public final double getUnderlineThickness() {
		// Courier's thickness of 50 at size 12 gives 50 × 12 / 1000 = 0.6.
		return metrics.underlineThickness * size / UNITS_PER_EM;
	}

	public FontMetrics getMetrics() {
		return metrics;
	}

	private final boolean isStandardFont() {
		return metrics instanceof Base14Font;
	}

	public final void setSize(float taille) {
		size = (int) taille;
	}

	/**
	 * For standard fonts, the face is looked up again from the current name with the new bold and
	 * italic bits, so changing only bit 4 or 8 still repeats that lookup. An unchanged style
	 * returns early with no lookup.
	 */
	public final void setStyle(int style) {
		if (this.style == style) {
			return;
		}
		if (metrics instanceof Base14Font) {
			// On a changé le style de la fonte
			// Et nous sommes sur une base de police classique.
			// Alors on va chercher la bonne fonction et notamment la bonne
			// bonne base de police.
			metrics=Base14Font.findFont(getName(), (style & 1) == 1, (style & 2) == 2,null);
		}
		this.style = style;
	}

	@Override
	public int getSize() {
		return size;
	}

	@Override
	public String toString() {
		return labels[1] + getName() + "";
	}

	/**
	 * The descent is negative because minY lies below the baseline. Courier at 12 gives 9.66 −
	 * (−3.0) = 12.66.
	 */
	public final double getHeight() {
		double ascent = getAscent();
		double descent = getDescent();

		return ascent - descent;
	}

	public final double getAscent() {
		return (metrics.getMaxY() * (float) size) / UNITS_PER_EM;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof PrintFont)) {return false;}
		return getName().equalsIgnoreCase(((PrintFont) obj).getName());
	}

	/**
	 * Distance below the baseline to the middle of the underline stroke. Courier at 12 gives −100
	 * × 12 / −1000 = 1.2, plus 0.6 / 2 = 1.5.
	 */
	public final double getUnderlineOffset() {
		return metrics.underlinePosition * size / -UNITS_PER_EM
				+ getUnderlineThickness() / 2.0D;
	}

	@Override
	public boolean isUnderline() {
		return ((getStyle() & 4) == 4);
	}

	public final double getDescent() {
		return (metrics.getMinY() * (float) size) / UNITS_PER_EM;
	}

	@Override
	public final int getStyle() {
		return style;
	}

	@Override
	public boolean isBold() {
		return ((getStyle() & 1) == 1);
	}

	/**
	 * Same XOR scheme as in PdfStream, but with its own five keys chosen by position modulo 5.
	 */
	private final static String decodeString(char[] pcDec){
		int len = pcDec.length;
		int p = 0;
		char c;
		for (int i=0;len>i;i++){
			c = pcDec[i];
			p = i%5;
			pcDec[i] = (char) (c^(p==0?80:p==1?122:p==2?62:p==3?23:31));
		}
		return new String(pcDec).intern();
	}
	private final static char[] toDecodeBuffer(String str){
		char[] pc = str.toCharArray();
		if (pc.length < 2){
			pc[0] = (char) (pc[0]^31);
		}
		return pc;
	}
	private static final String[] labels = new String[]{
		/* Correspond au séparateur qui découpe les mots. */
		decodeString(toDecodeBuffer("")),
		/* Préfixe de la chaine affichant une fonte. */
		decodeString(toDecodeBuffer(""))
	};
	public void release() {}
	@Override
	public boolean isDynamic() {return false;}
}

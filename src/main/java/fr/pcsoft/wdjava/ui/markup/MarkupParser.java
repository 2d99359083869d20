package fr.pcsoft.wdjava.ui.markup;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.ui.color.ColorConverter;
import fr.pcsoft.wdjava.ui.color.WDColor;

public class MarkupParser {
  private static final char plusCode = (char) 43;
  private static final char fontNameCode = (char) 67;
  private static final String separatorLiteral2 = "";
  private static final char fontSizeCode = (char) 84;
  private static final char backgroundCode = (char) 70;
  private static final char linkCode = (char) 72;
  private static final char boldCode = (char) 71;
  static final char escapeChar = (char) 27;
  private static final char foregroundCode = (char) 84;
  private static final char underlineCode = (char) 83;
  private static final char strikeCode = (char) 66;
  private static final char nestedCode = (char) 80;
  private static final char italicCode = (char) 73;
  private static final char imageBinCode = (char) 66;
  private static final char minusCode = (char) 45;

  public static final String literalU = decodeChars(prepareChars(""));
  public static final String literalD = decodeChars(prepareChars(""));
  public static final String literalI = decodeChars(prepareChars(""));
  public static final String literalV = decodeChars(prepareChars(""));
  public static final String literalJ = decodeChars(prepareChars(""));
  public static final String literalO = decodeChars(prepareChars(""));
  public static final String literalA = decodeChars(prepareChars(""));
  public static final String literalB = decodeChars(prepareChars(""));
  public static final String literalE = decodeChars(prepareChars(""));
  public static final String literalCc = decodeChars(prepareChars(""));
  public static final String literalK = decodeChars(prepareChars(""));
  /** Prefixe d'une couleur RGB (forme longue) */
  private static final String rgbColorPrefix = decodeChars(prepareChars(""));
  public static final String literalAa = decodeChars(prepareChars(""));
  public static final String literalP = decodeChars(prepareChars(""));
  public static final String literalF = decodeChars(prepareChars(""));
  public static final String literalG = decodeChars(prepareChars(""));
  public static final String literalZ = decodeChars(prepareChars(""));
  /** Delimiteur des blocs extraits par extractDelimited() */
  public static final String separatorLiteral = decodeChars(prepareChars(""));
  public static final String literalY = decodeChars(prepareChars(""));
  /** Autre prefixe d'une couleur RGB (forme longue) */
  private static final String rgbColorPrefixAlt = decodeChars(prepareChars(""));
  public static final String literalI2 = decodeChars(prepareChars(""));

  private static final String[] delimiterLiterals =
      {decodeChars(prepareChars("")),
          decodeChars(prepareChars(""))};

  /**
   * Extrait le premier bloc encadre par separatorLiteral.
   *
   * @return {bloc extrait, texte sans les blocs encadres} ou null si aucun bloc complet
   */
  public static final String[] extractDelimited(final String _text) {
    if (containsMarkup(_text)) {
      int indexOf = _text.indexOf(separatorLiteral);
      if (indexOf >= 0) {
        final StringBuffer buffer = new StringBuffer("");
        final int length = separatorLiteral.length();
        String extracted = null;
        int pos = 0;
        boolean found = false;
        for (; indexOf != -1; indexOf = _text.indexOf(separatorLiteral,pos)) {
          buffer.append(_text.substring(pos,indexOf));
          pos = indexOf + length;
          final int end = _text.indexOf(separatorLiteral,pos);
          if (end != -1) {
            if (!found) {
              extracted = _text.substring(pos,end);
              found = true;
            }
            pos = end + length;
          }
        }
        buffer.append(_text.substring(pos));
        if (found) {
          return new String[]{extracted,buffer.toString()};
        }
      }
    }
    return null;
  }

  /**
   * Balise de style : G, I, B, S suivis de '+' ou '-', T<taille>T, C ou ( pour le nom de police.
   */
  private static final int parseSimpleTag(final String _text,final int _start,final MarkupHandler spannable) throws MarkupException,IndexOutOfBoundsException {
    final char cCode = _text.charAt(_start);
    int nameStart = _start;
    boolean hasMoreArguments = false;

    switch (cCode) {
      case boldCode: {
        final int resPos = _start + 1;
        final char codeS1 = _text.charAt(resPos);
        if (codeS1 == plusCode) {
          spannable.setStyle(MarkupStyle.BOLD,true);
          return resPos;
        }
        if (codeS1 == minusCode) {
          spannable.setStyle(MarkupStyle.BOLD,false);
          return resPos;
        }
        throw new MarkupException();
      }

      case italicCode: {
        final int resPos = _start + 1;
        final char codeS1 = _text.charAt(resPos);
        if (codeS1 == plusCode) {
          spannable.setStyle(MarkupStyle.ITALIC,true);
          return resPos;
        }
        if (codeS1 == minusCode) {
          spannable.setStyle(MarkupStyle.ITALIC,false);
          return resPos;
        }
        throw new MarkupException();
      }

      case strikeCode: {
        final int resPos = _start + 1;
        final char codeS1 = _text.charAt(resPos);
        if (codeS1 == plusCode) {
          spannable.setStyle(MarkupStyle.STRIKETHROUGH,true);
          return resPos;
        }
        if (codeS1 == minusCode) {
          spannable.setStyle(MarkupStyle.STRIKETHROUGH,false);
          return resPos;
        }
        throw new MarkupException();
      }

      case underlineCode: {
        final int resPos = _start + 1;
        final char codeS1 = _text.charAt(resPos);
        if (codeS1 == plusCode) {
          spannable.setStyle(MarkupStyle.UNDERLINE,true);
          return resPos;
        }
        if (codeS1 == minusCode) {
          spannable.setStyle(MarkupStyle.UNDERLINE,false);
          return resPos;
        }
        throw new MarkupException();
      }

      case fontSizeCode: {
        final int sizeStart = _start + 1;
        final int end = _text.indexOf(fontSizeCode,sizeStart);
        if (sizeStart > 0) {
          final double fontSize = ValueConverter.toDouble(_text.substring(sizeStart,end));
          spannable.setStyle(MarkupStyle.FONT_SIZE,fontSize);
          return end;
        }
        throw new MarkupException();
      }

      case fontNameCode:
        // Forme C(nom,...) : le nom s'arrete a la virgule, la balise a la parenthese fermante
        nameStart++;
        hasMoreArguments = true;
        // fall through
      case '(': {
        final int end = _text.indexOf(hasMoreArguments ? ',' : ')',nameStart);
        if (end > nameStart) {
          spannable.setStyle(MarkupStyle.FONT_NAME,_text.substring(nameStart + 1,end));
          if (!hasMoreArguments) {
            return end;
          }
          final int close = _text.indexOf(')',end);
          if (close < 0) {
            throw new MarkupException();
          }
          return close;
        }
        throw new MarkupException();
      }

      default:
        throw new MarkupException();
    }
  }

  /**
   * Balise suivant le caractere d'echappement : image, couleur de fond/texte, lien ou style.
   *
   * @return Position du dernier caractere de la balise
   */
  private static final int parseTagAt(final String _text,final int _start,final MarkupHandler spannable) throws MarkupException {
    try {
      final int tagPos = _start + 1;
      final char tag = _text.charAt(tagPos);
      switch (tag) {
        case imageBinCode: {
          final int iCurrent = tagPos + 1;
          if (iCurrent < _text.length()) {
            final char cIV = _text.charAt(iCurrent);
            final boolean bImage = cIV == 'N';
            final boolean bBin = cIV == 'B';
            if (bImage || bBin) {
              final int end = _text.indexOf(delimiterLiterals[1],iCurrent + 1);
              if (end > 0) {
                final String resource = _text.substring(iCurrent + 1,end);
                spannable.setStyle(bImage ? MarkupStyle.IMAGE : MarkupStyle.IMAGE_BIN,resource);
                return end + 1;
              }
            }
          }
          break;
        }

        case backgroundCode:
          return parseColor(MarkupStyle.BACKGROUND,tagPos + 1,_text,spannable);

        case foregroundCode:
          return parseColor(MarkupStyle.FOREGROUND,tagPos + 1,_text,spannable);

        case linkCode:
          return parseLink(_text,tagPos + 1,spannable);

        case nestedCode:
          return parseSimpleTag(_text,tagPos + 1,spannable);

        default:
          break;
      }
      throw new MarkupException();
    }
    catch (final IndexOutOfBoundsException e) {
      throw new MarkupException();
    }
  }

  /**
   * Couleur : soit un code sur un caractere, soit un prefixe RGB suivi de "r,g,b)".
   */
  private static final int parseColor(final MarkupStyle styleType,final int _start,final String _text,final MarkupHandler spannable) throws MarkupException {
    if (_text.indexOf(rgbColorPrefix,_start) != _start && _text.indexOf(rgbColorPrefixAlt,_start) != _start) {
      spannable.setStyle(styleType,charToColor(_text.charAt(_start)));
      return _start;
    }
    final int argStart = _start + 4;
    final int end = _text.indexOf(')',argStart);
    if (end > _start) {
      fixColor(styleType,_text.substring(argStart,end),spannable);
      return end;
    }
    throw new MarkupException();
  }

  private static final void fixColor(final MarkupStyle markupType,final String argument,final MarkupHandler spannable) throws MarkupException {
    final String[] color = StringUtils.split(argument, ",");
    final int nb = color.length;
    if (nb == 3) {
      int iColor = 0xFF000000;
      iColor |= ((ValueConverter.toInt(color[0]) & 0xFF) << 16);
      iColor |= ((ValueConverter.toInt(color[1]) & 0xFF) << 8);
      iColor |= ((ValueConverter.toInt(color[2]) & 0xFF) << 0);
      spannable.setStyle(markupType,iColor);
    }
    else
      throw new MarkupException();
  }

  public final static int charToColor(final char _tag) {
    final int res;

    switch (_tag) {
      case 'B':
        res = ColorConverter.toArgb(16711680);
        break;

      case 'C':
        res = ColorConverter.toArgb(16776960);
        break;

      case 'G':
        res = ColorConverter.toArgb(12632256);
        break;

      case 'J':
        res = ColorConverter.toArgb(65535);
        break;

      case 'R':
        res = ColorConverter.toArgb(255);
        break;

      case 'T':
        res = ColorConverter.toArgb(-1);
        break;

      case 'g':
        res = ColorConverter.toArgb(8421504);
        break;

      case 'j':
        res = ColorConverter.toArgb(32896);
        break;

      case 'm':
        res = ColorConverter.toArgb(8388736);
        break;

      case 'r':
        res = ColorConverter.toArgb(128);
        break;

      case 'v':
        res = ColorConverter.toArgb(32768);
        break;

      case 'M':
        res = ColorConverter.toArgb(16711935);
        break;

      case 'N':
        res = ColorConverter.toArgb(0);
        break;

      case 'V':
        res = ColorConverter.toArgb(65280);
        break;

      case 'W':
        res = ColorConverter.toArgb(16777215);
        break;

      case 'b':
        res = ColorConverter.toArgb(8388608);
        break;

      case 'c':
        res = ColorConverter.toArgb(8421376);
        break;

      default: {
        DebugLog.logError(delimiterLiterals[0]);
        res = WDColor.getBlack().getArgb();
      }
    }

    return res;
  }

  private static int parseLink(final String _text,final int _start,final MarkupHandler spannable) throws MarkupException,IndexOutOfBoundsException {
    /* Balise d'hypertexLink*/
    final String mark = escapeChar + separatorLiteral2;
    final int end = _text.indexOf(mark,_start);

    if (end > _start) {
      final String arguments = _text.substring(_start,end);
      final String[] parts = StringUtils.split(arguments, ",");

      if (parts != null) {
        if (parts.length == 4) {
          spannable.setStyle(MarkupStyle.LINK,parts);
        }
      }
    }
    else
      throw new MarkupException();

    return (end + mark.length() - 1);
  }

  public final static boolean containsMarkup(final String _text) {
    boolean res;
    if (_text == null)
      res = false;
    else {
      res = _text.indexOf(escapeChar) >= 0;
    }

    return res;
  }

  final static void parseMarkup(final String _text, final MarkupHandler spannable) {
    if (StringUtils.isEmpty(_text) != true) {
      final int _tl = _text.length();
      int pos = 0;
      int startMarkup = _text.indexOf(escapeChar);
      int markupPos = 0;
      while ((pos < _tl) /* Tant que non fin du _text*/) {
        markupPos = startMarkup;
        if ((markupPos < 0) || (markupPos == (_tl - 1))) {
          /* Ajout du reste du bloc*/
          spannable.appendText(_text.substring(pos));
          break;
        }
        if (markupPos > pos) {
          /* Ajout du bout du texte simple*/
          spannable.appendText(_text.substring(pos,markupPos));
        }
        try {
          /* Parsing du tag selon son type*/
          pos = parseTagAt(_text,markupPos,spannable) + 1;
          startMarkup = _text.indexOf(escapeChar,pos);
        }
        catch (final MarkupException ex) {
          /* Tag invalide : il est conserve comme texte, on cherche le prochain caractere d'echappement */
          startMarkup = markupPos;
          pos = markupPos;
          startMarkup = _text.indexOf(escapeChar,startMarkup + 1);
        }
      }
    }
  }

  public final static String stripMarkup(final String _text) {
    String res = _text;
    if (containsMarkup(_text)) {
      final PlainTextBuilder spannable = new PlainTextBuilder();
      MarkupParser.parseMarkup(_text,spannable);

      res = spannable.toString();
    }

    return res;
  }

  public final static char colorToCode(final int color) {
    switch (color) {
      case -1:
      case -16777216:
        return 'T';
      case 0:
        return 'N';
      case 128:
        return 'r';
      case 255:
        return 'R';
      case 32768:
        return 'v';
      case 32896:
        return 'j';
      case 65280:
        return 'V';
      case 65535:
        return 'J';
      case 8388608:
        return 'b';
      case 8388736:
        return 'm';
      case 8421376:
        return 'c';
      case 8421504:
        return 'g';
      case 12632256:
        return 'G';
      case 16711680:
        return 'B';
      case 16711935:
        return 'M';
      case 16776960:
        return 'C';
      case 16777215:
        return 'W';
      default:
        return '\u0004';
    }
  }

  private static String decodeChars(char[] chars) {
    char currentCar = 0;
    for (int i = 0, length = chars.length; length > i; i++) {
      currentCar = (char) (chars[i] ^ getMask(i));
      chars[i] = currentCar;
    }
    return new String(chars).intern();
  }

  private static char[] prepareChars(final String chars) {
    final char[] charArray = chars.toCharArray();
    if (charArray.length < 2) {
      charArray[0] ^= 14;
    }
    return charArray;
  }

  private static int getMask(final int i) {
    switch (i % 5) {
      case 1:
        return 75;
      case 2:
        return 2;
      case 3:
        return 69;
    }
    return 14;
  }
}

/*
 * Static string helpers for the runtime. They cover normalization and comparison driven by option
 * bits, template substitution of %n parameters, literal replace and split, conversion of wildcards
 * into regular expressions, cleanup of vCalendar parameters, random identifiers, and conversions
 * between bytes and characters. The regular expressions and the Random instance are built once, in
 * static fields, and shared by every call. The options are bit flags combined with '|':
 * IGNORE_CASE | IGNORE_ACCENTS is 20.
 */
package fr.pcsoft.wdjava.core.utils;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Utilitaires de chaînes.
 * <p>
 * Options de comparaison et de normalisation (combinables) : {@link #IGNORE_CASE},
 * {@link #IGNORE_ACCENTS}, {@link #IGNORE_PUNCTUATION}.
 */
public final class StringUtils {
  /** Sans tenir compte de la casse. */
  public static final int IGNORE_CASE = 4;
  /** Sans tenir compte des accents. */
  public static final int IGNORE_ACCENTS = 16;
  /** Sans tenir compte de la ponctuation ni des espaces. */
  public static final int IGNORE_PUNCTUATION = 64;

  private static final Pattern COMBINING_MARKS = Pattern.compile("\\p{M}+");
  /**
   * Punctuation, symbols and whitespace are all removed together when IGNORE_PUNCTUATION is set.
   */
  private static final Pattern PUNCTUATION_AND_SPACES = Pattern.compile("[\\p{P}\\p{S}\\s]+");
  /**
   * The pattern takes every digit after '%', so "%12" is captured whole and split up later by
   * format.
   */
  private static final Pattern FORMAT_ARGUMENT = Pattern.compile("%(\\d+)");
  private static final Pattern LINE_BREAK = Pattern.compile("\r\n|\r|\n");
  private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
  private static final Random RANDOM = new Random();

  private StringUtils() {
  }

  /**
   * @return true si la chaîne est null ou vide.
   */
  public static boolean isEmpty(CharSequence s) {
    return s == null || s.length() == 0;
  }

  /**
   * @return true si la chaîne contient au moins un caractère autre qu'un espace.
   */
  public static boolean hasContent(String s) {
    return s != null && s.trim().length() > 0;
  }

  /**
   * @return true si le caractère (point de code) est un blanc.
   */
  public static boolean isWhitespace(int c) {
    return Character.isWhitespace(c);
  }

  /**
   * Remplace les paramètres %1, %2... du modèle par les arguments correspondants. Un paramètre sans
   * argument est laissé tel quel.
   */
  public static String format(String pattern, String... args) {
    // A null pattern gives "". With no arguments the pattern is returned unchanged, %n markers
    // included.
    if (pattern == null) {
      return "";
    }
    if (args == null || args.length == 0) {
      return pattern;
    }
    Matcher m = FORMAT_ARGUMENT.matcher(pattern);
    StringBuffer sb = new StringBuffer(pattern.length() + 16);
    while (m.find()) {
      String digits = m.group(1);
      // %12 avec 2 arguments : %1 suivi de "2"
      int len = digits.length();
      int index = -1;
      // The longest run of leading digits that is a valid index from 1 wins, and the digits left
      // over stay as text. With 2 arguments, "%12" tries 12 (too large) and then 1, so it gives
      // args[0] followed by "2". "%0" and "%3" are left unchanged.
      while (len > 0) {
        int n = Integer.parseInt(digits.substring(0, len));
        if (n >= 1 && n <= args.length) {
          index = n - 1;
          break;
        }
        len--;
      }
      // A null argument is replaced by "". quoteReplacement keeps '$' and '\' in arguments
      // literal.
      String replacement = index < 0 ? m.group() : (args[index] == null ? "" : args[index]) + digits.substring(len);
      m.appendReplacement(sb, Matcher.quoteReplacement(replacement));
    }
    m.appendTail(sb);
    return sb.toString();
  }

  /**
   * Normalise la chaîne selon les options : minuscules ({@link #IGNORE_CASE}), accents retirés
   * ({@link #IGNORE_ACCENTS}), ponctuation et espaces retirés ({@link #IGNORE_PUNCTUATION}).
   *
   * @param options
   *          combinaison des options
   * @param reserved
   *          0
   */
  public static String normalize(String s, int options, int reserved) {
    if (s == null) {
      return "";
    }
    // Accents are removed first, then punctuation, then case. With all three options "Élève, Noël"
    // becomes "elevenoel".
    if ((options & IGNORE_ACCENTS) != 0) {
      s = removeAccents(s);
    }
    if ((options & IGNORE_PUNCTUATION) != 0) {
      s = PUNCTUATION_AND_SPACES.matcher(s).replaceAll("");
    }
    if ((options & IGNORE_CASE) != 0) {
      // Locale.ROOT makes the lowercasing the same whatever the default locale is.
      s = s.toLowerCase(Locale.ROOT);
    }
    return s;
  }

  /**
   * Retire les accents de la chaîne (noms de fichiers, rubriques, alias).
   */
  public static String normalize(String s) {
    return normalize(s, IGNORE_ACCENTS, 0);
  }

  /**
   * Compare deux chaînes après normalisation selon les options.
   *
   * @return un entier négatif, nul ou positif comme {@link String#compareTo(String)}.
   */
  public static int compare(String a, String b, int options) {
    // Both sides are normalized first, and null compares as "". With IGNORE_CASE, "abc" and "ABC"
    // give 0.
    return normalize(a, options, 0).compareTo(normalize(b, options, 0));
  }

  /**
   * @return le nom sans espaces autour et en minuscules (clé des tables de noms).
   */
  public static String normalizeName(String name) {
    return name == null ? "" : name.trim().toLowerCase(Locale.ROOT);
  }

  /**
   * @return le nom de paramètre (vCalendar 1.0) sans espaces autour et en majuscules.
   */
  public static String normalizeParamName(String name) {
    return name == null ? "" : name.trim().toUpperCase(Locale.ROOT);
  }

  /**
   * @return la valeur de paramètre (vCalendar 1.0) sans espaces autour ni guillemets englobants.
   */
  public static String normalizeParamValue(String value) {
    if (value == null) {
      return "";
    }
    String v = value.trim();
    // Only one pair of quotes that wraps the whole value is removed. A single '"' is kept, because
    // the length test needs at least two characters.
    if (v.length() >= 2 && v.charAt(0) == '"' && v.charAt(v.length() - 1) == '"') {
      v = v.substring(1, v.length() - 1);
    }
    return v;
  }

  /**
   * Remplace toutes les occurrences de la chaîne recherchée.
   */
  public static String replace(String s, String search, String replacement) {
    return replace(s, search, replacement, 0);
  }

  /**
   * Remplace toutes les occurrences de la chaîne recherchée ; avec {@link #IGNORE_CASE}, la
   * recherche ne tient pas compte de la casse.
   */
  public static String replace(String s, String search, String replacement, int options) {
    // A null or empty string, or an empty search, returns the input unchanged.
    if (isEmpty(s) || isEmpty(search)) {
      return s;
    }
    if (replacement == null) {
      replacement = "";
    }
    // The search text is quoted so that regex characters match literally. UNICODE_CASE makes the
    // case-insensitive match work beyond ASCII.
    int flags = (options & IGNORE_CASE) != 0 ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0;
    return Pattern.compile(Pattern.quote(search), flags).matcher(s)
        .replaceAll(Matcher.quoteReplacement(replacement));
  }

  /**
   * Convertit un motif en expression régulière : avec les jokers, '*' désigne une suite
   * quelconque de caractères et '?' un caractère ; tout autre caractère est pris littéralement.
   *
   * @param wildcards
   *          false pour prendre aussi '*' et '?' littéralement
   */
  public static String wildcardToRegex(String pattern, boolean wildcards) {
    StringBuilder sb = new StringBuilder(pattern.length() + 8);
    StringBuilder literal = new StringBuilder();
    // Runs of literal characters are quoted as one block: "a*.txt" gives \Qa\E.*\Q.txt\E.
    for (int i = 0; i < pattern.length(); i++) {
      char c = pattern.charAt(i);
      if (wildcards && (c == '*' || c == '?')) {
        if (literal.length() > 0) {
          sb.append(Pattern.quote(literal.toString()));
          literal.setLength(0);
        }
        sb.append(c == '*' ? ".*" : ".");
      } else {
        literal.append(c);
      }
    }
    if (literal.length() > 0) {
      sb.append(Pattern.quote(literal.toString()));
    }
    return sb.toString();
  }

  /**
   * Découpe la chaîne à chaque occurrence du séparateur (pris littéralement ; les éléments vides
   * sont conservés).
   */
  public static String[] split(String s, String separator) {
    if (s == null) {
      return new String[0];
    }
    // An empty separator gives the whole string as one element.
    if (separator.length() == 0) {
      return new String[] { s };
    }
    List<String> parts = new ArrayList<String>();
    int start = 0;
    int pos;
    // Splitting "a,,b" on "," gives "a", "" and "b", and a separator at the end adds a final "".
    while ((pos = s.indexOf(separator, start)) >= 0) {
      parts.add(s.substring(start, pos));
      start = pos + separator.length();
    }
    parts.add(s.substring(start));
    return parts.toArray(new String[parts.size()]);
  }

  /**
   * Découpe la chaîne en lignes (fins de ligne CR LF, LF ou CR).
   */
  public static String[] splitLines(String s) {
    if (s == null) {
      return new String[0];
    }
    // The limit -1 keeps empty lines at the end: "a\r\nb\n" gives "a", "b" and "". CR LF is listed
    // first in the pattern, so it counts as a single break.
    return LINE_BREAK.split(s, -1);
  }

  /**
   * Découpe la chaîne en deux au premier ':' (clé, valeur) ; sans ':' le résultat n'a qu'un
   * élément.
   */
  public static String[] splitPair(String s) {
    if (s == null) {
      return new String[0];
    }
    int pos = s.indexOf(':');
    // Only the first colon splits: "k:v:w" gives "k" and "v:w".
    return pos < 0 ? new String[] { s } : new String[] { s.substring(0, pos), s.substring(pos + 1) };
  }

  /**
   * Concatène les éléments en les séparant par le séparateur.
   */
  public static String join(String[] items, String separator) {
    if (items == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < items.length; i++) {
      if (i > 0) {
        sb.append(separator);
      }
      // A null element is appended by StringBuilder as "null".
      sb.append(items[i]);
    }
    return sb.toString();
  }

  /**
   * @return un identifiant aléatoire de la longueur donnée (lettres et chiffres).
   */
  public static String generateId(int length) {
    StringBuilder sb = new StringBuilder(length);
    for (int i = 0; i < length; i++) {
      sb.append(ID_CHARS.charAt(RANDOM.nextInt(ID_CHARS.length())));
    }
    return sb.toString();
  }

  /**
   * @return le code du caractère dans l'encodage WinAnsi (windows-1252) des polices PDF
   *         standard, -1 si le caractère n'y existe pas.
   */
  public static int charCode(char c) {
    // ASCII and 0xA0–0xFF return their own code. Other characters are looked up in windows-1252,
    // where the euro sign gives 0x80.
    if (c < 0x80 || (c >= 0xA0 && c <= 0xFF)) {
      return c;
    }
    CharsetEncoder encoder = Charset.forName("windows-1252").newEncoder();
    if (!encoder.canEncode(c)) {
      return -1;
    }
    // windows-1252 uses one byte per character, so the first byte is the whole code, masked to
    // 0–255.
    return String.valueOf(c).getBytes(Charset.forName("windows-1252"))[0] & 0xFF;
  }

  /**
   * @return la chaîne binaire : un caractère par octet (0 à 255).
   */
  public static String fromByteArray(byte[] bytes) {
    // ISO-8859-1 maps each byte 0–255 to the character with the same value, so toByteArray gives
    // back the same bytes.
    return bytes == null ? "" : new String(bytes, StandardCharsets.ISO_8859_1);
  }

  /**
   * @return les octets d'une chaîne binaire (un octet par caractère, voir
   *         {@link #fromByteArray(byte[])}).
   */
  public static byte[] toByteArray(String s) {
    return s == null ? new byte[0] : s.getBytes(StandardCharsets.ISO_8859_1);
  }

  private static String removeAccents(String s) {
    // NFD splits accented letters into a base letter and combining marks. The marks are removed,
    // and NFC recomposes what is left, so "é" becomes "e".
    String decomposed = Normalizer.normalize(s, Normalizer.Form.NFD);
    return Normalizer.normalize(COMBINING_MARKS.matcher(decomposed).replaceAll(""), Normalizer.Form.NFC);
  }
}

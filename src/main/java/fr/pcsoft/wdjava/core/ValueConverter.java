package fr.pcsoft.wdjava.core;

import fr.pcsoft.wdjava.core.types.WDDuree;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Conversions de valeurs entre Java et le WLangage.
 * <p>
 * Indices : le WLangage compte à partir de 1, Java à partir de 0.
 */
public final class ValueConverter {
  private ValueConverter() {
  }

  /**
   * Conversion d'une chaîne en entier comme le WLangage : les espaces autour sont ignorés, seul le
   * nombre en tête est lu ("12abc" donne 12) et une chaîne sans nombre donne 0.
   */
  public static int toInt(String s) {
    // Keeps only the low 32 bits of the long: "4294967297" gives 1.
    return (int) toLong(s);
  }

  /**
   * Comme {@link #toInt(String)}, sur 64 bits.
   */
  public static long toLong(String s) {
    if (s == null) {
      return 0;
    }
    s = s.trim();
    int i = 0;
    boolean negative = false;
    // At most one sign: "+-5" gives 0, and a lone "-" gives 0.
    if (i < s.length() && (s.charAt(i) == '-' || s.charAt(i) == '+')) {
      negative = s.charAt(i) == '-';
      i++;
    }
    long value = 0;
    for (; i < s.length(); i++) {
      char c = s.charAt(i);
      // Reading stops at the first non-digit, so "1 234" gives 1.
      if (c < '0' || c > '9') {
        break;
      }
      // No overflow check: more than 19 digits wraps around.
      value = value * 10 + (c - '0');
    }
    return negative ? -value : value;
  }

  /**
   * Conversion d'une chaîne en réel : les espaces autour sont ignorés, la virgule est acceptée comme
   * séparateur décimal et une chaîne qui n'est pas un nombre donne 0.
   */
  public static double toDouble(String s) {
    if (s == null) {
      return 0;
    }
    try {
      // Every comma becomes a dot, so "1,5" gives 1.5 but "1.234,5" gives 0; Java syntax such as
      // "1e3" is accepted.
      return Double.parseDouble(s.trim().replace(',', '.'));
    } catch (NumberFormatException e) {
      return 0;
    }
  }

  /**
   * @return l'indice WLangage (à partir de 1) d'un indice Java.
   */
  public static int toUserIndex(int index) {
    return index + 1;
  }

  /**
   * @return l'indice Java (à partir de 0) d'un indice WLangage.
   */
  public static int toIndex(int userIndex) {
    return userIndex - 1;
  }

  /**
   * @return l'indice Java d'un indice WLangage donné sous forme de chaîne.
   */
  public static int parseIndex(String userIndex) {
    // An empty or non-numeric string gives index -1.
    return toIndex(toInt(userIndex));
  }

  /**
   * @return le nom WL du type de code nType (code renvoyé par WDObjet.getTypeVar()), ou le code en
   *         chaîne pour un type sans nom connu.
   */
  public static String getTypeName(int nType) {
    switch (nType) {
      case 1: return "Booléen";
      case 8: return "Entier";
      case 9: return "Entier sur 8 octets";
      case 12: return "Réel";
      case 14: return "Date";
      case 15: return "Heure";
      case 16: return "Buffer";
      case 19: return "Chaîne";
      case 26: return "DateHeure";
      case 27: return "Durée";
      // Unknown codes come back as their digits: 7 gives "7".
      default: return String.valueOf(nType);
    }
  }

  /**
   * @return l'entier en chaîne décimale.
   */
  public static String intToString(int value) {
    return String.valueOf(value);
  }

  /**
   * @return l'entier en chaîne complétée par des zéros à gauche jusqu'à la largeur donnée.
   */
  public static String toPaddedString(int value, int width) {
    String s = String.valueOf(Math.abs(value));
    StringBuilder sb = new StringBuilder(width + 1);
    // The sign goes before the zeros: (-5, 3) gives "-005"; width counts digits only and never
    // truncates, so (12345, 3) gives "12345".
    if (value < 0) {
      sb.append('-');
    }
    for (int i = s.length(); i < width; i++) {
      sb.append('0');
    }
    return sb.append(s).toString();
  }

  /**
   * @return les octets de la chaîne dans le jeu de caractères donné (UTF-8 si le jeu est inconnu).
   */
  public static byte[] toBytes(String s, String charset) {
    try {
      return s.getBytes(charset);
    } catch (UnsupportedEncodingException e) {
      // An unsupported charset name falls back to UTF-8 instead of failing.
      return s.getBytes(StandardCharsets.UTF_8);
    }
  }

  /**
   * @return la chaîne binaire (un caractère par octet) encodée en base 64.
   */
  public static String toText(String binary) {
    // Standard alphabet with padding and no line breaks.
    return Base64.getEncoder().encodeToString(StringUtils.toByteArray(binary));
  }

  /**
   * @return la chaîne binaire (un caractère par octet) d'un texte en base 64 ; les blancs sont
   *         ignorés.
   */
  public static String fromText(String text) {
    if (text == null) {
      return "";
    }
    // The MIME decoder skips line breaks and any other characters outside the alphabet.
    return StringUtils.fromByteArray(Base64.getMimeDecoder().decode(text));
  }

  /**
   * @return la date au format chaîne DateHeure du WLangage (AAAAMMJJHHMMSSCCC) dans le fuseau
   *         donné (fuseau par défaut si null).
   */
  public static String fromDate(Date date, TimeZone timeZone) {
    // A new formatter on each call because SimpleDateFormat is not thread-safe; the output is
    // always 17 digits.
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT);
    format.setTimeZone(timeZone != null ? timeZone : TimeZone.getDefault());
    return format.format(date);
  }

  /**
   * @return la valeur en durée WL : la durée elle-même, sinon une nouvelle durée affectée de la
   *         valeur.
   */
  public static WDDuree toDuree(WDObjet value) {
    if (value instanceof WDDuree) {
      // The same instance, not a copy: changing the result changes the argument.
      return (WDDuree) value;
    }
    WDDuree duree = new WDDuree();
    duree.setValeur(value);
    return duree;
  }

  /**
   * Nom de fichier valide : les caractères interdits dans un nom de fichier (\ / : * ? " &lt; &gt; |
   * et les caractères de contrôle) sont remplacés.
   *
   * @param replacement
   *          texte de remplacement, "_" si null
   */
  public static String toFileName(String name, String replacement) {
    return replaceChars(name, "[\\\\/:*?\"<>|\\p{Cntrl}]", replacement);
  }

  /**
   * Identifiant SQL valide : tout caractère autre que lettre ASCII, chiffre ou '_' est remplacé.
   *
   * @param replacement
   *          texte de remplacement, "_" si null
   */
  public static String toSqlName(String name, String replacement) {
    return replaceChars(name, "[^A-Za-z0-9_]", replacement);
  }

  /**
   * Nom de ressource Android d'un fichier : sans répertoire ni extension, sans accents, en
   * minuscules, tout caractère autre que a-z, 0-9 ou '_' remplacé ("IMAGES\IC_TERMINÉ.PNG" donne
   * "ic_termine").
   *
   * @param replacement
   *          texte de remplacement, "_" si null
   */
  public static String toResourceName(String fileName, String replacement) {
    String name = fileName;
    int sep = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
    if (sep >= 0) {
      // Both / and \ count as separators: "a/b\c.png" keeps "c".
      name = name.substring(sep + 1);
    }
    int dot = name.lastIndexOf('.');
    // dot > 0 keeps a leading dot, so ".nomedia" gives "_nomedia"; only the last extension goes,
    // so "a.tar.gz" gives "a_tar".
    if (dot > 0) {
      name = name.substring(0, dot);
    }
    // NFD splits é into e plus a combining mark, and the mark is then removed.
    name = Normalizer.normalize(name, Normalizer.Form.NFD).replaceAll("\\p{M}+", "");
    return replaceChars(name.toLowerCase(Locale.ROOT), "[^a-z0-9_]", replacement);
  }

  private static String replaceChars(String name, String regex, String replacement) {
    if (name == null) {
      return "";
    }
    // quoteReplacement makes $ and \ in the replacement literal.
    return name.replaceAll(regex, java.util.regex.Matcher.quoteReplacement(replacement != null ? replacement : "_"));
  }

  /**
   * @return une heure WL (HHMMSS, suivie ou non des centiemes ou millisecondes) au format SQL
   *         HH:MM:SS ; toute autre valeur telle quelle.
   */
  public static String convertForType11(String heure) {
    // Six or more digits; extra digits are dropped, so "12304599" gives "12:30:45"; there is no
    // range check.
    if (heure.length() < 6 || !isDigits(heure)) {
      return heure;
    }
    return heure.substring(0, 2) + ":" + heure.substring(2, 4) + ":" + heure.substring(4, 6);
  }

  /**
   * @return une date WL (AAAAMMJJ) au format SQL AAAA-MM-JJ ; toute autre valeur telle quelle.
   */
  public static String convertForType14(String date) {
    if (date.length() != 8 || !isDigits(date)) {
      return date;
    }
    // Digits only, with no range check: "12345678" gives "1234-56-78".
    return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8);
  }

  /**
   * @return une DateHeure WL (AAAAMMJJHHMMSS, suivie ou non des millisecondes) au format SQL
   *         AAAA-MM-JJ HH:MM:SS[.mmm] ; toute autre valeur telle quelle.
   */
  public static String convertForType34(String dateHeure) {
    if (dateHeure.length() < 14 || !isDigits(dateHeure)) {
      return dateHeure;
    }
    String sql = convertForType14(dateHeure.substring(0, 8)) + " " + convertForType11(dateHeure.substring(8, 14));
    // Trailing digits follow a dot as they are: "12345678901234567" gives "1234-56-78
    // 90:12:34.567".
    return dateHeure.length() > 14 ? sql + "." + dateHeure.substring(14) : sql;
  }

  private static boolean isDigits(String s) {
    for (int i = 0; i < s.length(); i++) {
      // Character.isDigit accepts any Unicode digit, not only 0 to 9.
      if (!Character.isDigit(s.charAt(i))) {
        return false;
      }
    }
    return true;
  }

  /**
   * @return le texte dont les octets, dans le jeu de caracteres donne, sont codes en base 64 dans
   *         valeur (les blancs sont ignores).
   */
  public static String decode(String valeur, String charset) {
    byte[] octets = Base64.getMimeDecoder().decode(valeur);
    try {
      return new String(octets, charset);
    } catch (UnsupportedEncodingException e) {
      return new String(octets, StandardCharsets.UTF_8);
    }
  }

  /**
   * @return l'instant d'une valeur date ou date-heure WL (chaîne "AAAAMMJJ[HHMMSS[mmm]]"), dans le
   *         fuseau du système ou en UTC ; sans l'heure (minuit) si withTime est faux ; null pour une
   *         valeur qui n'est pas une date.
   */
  public static Date toDate(WDObjet value, boolean withTime, boolean utc) {
    StringBuilder s = new StringBuilder(value.getString().trim());
    if (s.length() < 8) {
      // A value shorter than 8 characters is not a date.
      return null;
    }
    if (!withTime) {
      s.setLength(8);
    }
    // Zero padding to 17 digits: a date alone reads as midnight, and HHMM gets 00 seconds.
    while (s.length() < 17) {
      s.append('0');
    }
    SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.ROOT);
    // Non-lenient: month 13 or hour 25 give null instead of rolling over.
    format.setLenient(false);
    format.setTimeZone(utc ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
    try {
      // Characters past the 17th are ignored.
      return format.parse(s.substring(0, 17));
    } catch (java.text.ParseException e) {
      return null;
    }
  }
}

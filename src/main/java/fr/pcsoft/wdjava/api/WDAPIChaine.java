package fr.pcsoft.wdjava.api;

import java.util.Locale;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Fonctions WL de manipulation de chaînes.
 */
public class WDAPIChaine
{
  /** Option : ignore la casse (ChaîneOccurrence, PositionOccurrence). */
  public static final int IGNORE_CASSE = 4;
  /** Option de PositionOccurrence : recherche depuis la fin. */
  public static final int DEPUIS_FIN = 1;

  /**
   * ChaîneConstruit : remplace %1..%n par les paramètres ("%%" donne "%").
   */
  public static WDObjet chaineConstruit(WDObjet chaine, String[] params)
  {
    return new WDChaineU(construire(chaine.getString(), params));
  }

  /**
   * ChaîneConstruit avec un seul paramètre.
   */
  public static WDObjet chaineConstruit(WDObjet chaine, WDObjet param)
  {
    return chaineConstruit(chaine, new String[] { param.getString() });
  }

  static String construire(String fmt, String[] params)
  {
    StringBuilder sb = new StringBuilder(fmt.length() + 16);
    int n = fmt.length();
    int i = 0;
    while (i < n) {
      char c = fmt.charAt(i);
      // A '%' that ends the format is copied as is, so "50%" stays "50%".
      if (c != '%' || i + 1 >= n) {
        sb.append(c);
        i++;
        continue;
      }
      char d = fmt.charAt(i + 1);
      if (d == '%') {
        sb.append('%');
        i += 2;
        continue;
      }
      // A '%' followed by neither a digit nor '%' is kept literally: "%d" stays "%d".
      if (!Character.isDigit(d)) {
        sb.append(c);
        i++;
        continue;
      }
      // Le plus long numéro qui désigne un paramètre existant ("%12" avec 1 paramètre = %1 puis "2")
      int fin = i + 1;
      while (fin < n && Character.isDigit(fmt.charAt(fin))) {
        fin++;
      }
      // Digits are dropped from the right until the number fits the parameters, always keeping
      // one: with 3 parameters, "%25" gives %2 followed by "5".
      while (fin > i + 2 && Integer.parseInt(fmt.substring(i + 1, fin)) > params.length) {
        fin--;
      }
      int num = Integer.parseInt(fmt.substring(i + 1, fin));
      // "%0", a number above the parameter count and a null parameter all produce nothing.
      if (num >= 1 && num <= params.length && params[num - 1] != null) {
        sb.append(params[num - 1]);
      }
      i = fin;
    }
    return sb.toString();
  }

  /**
   * ChaîneOccurrence : nombre d'occurrences (sans chevauchement) de la recherche.
   */
  public static WDObjet chaineOccurrence(WDObjet chaine, WDObjet recherche)
  {
    return chaineOccurrence(chaine, recherche, 0);
  }

  public static WDObjet chaineOccurrence(WDObjet chaine, WDObjet recherche, int options)
  {
    String s = chaine.getString();
    String r = recherche.getString();
    if ((options & IGNORE_CASSE) != 0) {
      s = s.toLowerCase(Locale.ROOT);
      r = r.toLowerCase(Locale.ROOT);
    }
    int nb = 0;
    // An empty search string counts 0 instead of matching at every position.
    if (r.length() > 0) {
      int pos = s.indexOf(r);
      while (pos >= 0) {
        nb++;
        // Restarting after the whole match keeps occurrences from overlapping: "aa" in "aaaa"
        // counts 2, not 3.
        pos = s.indexOf(r, pos + r.length());
      }
    }
    return new WDEntier4(nb);
  }

  /**
   * PositionOccurrence : position (à partir de 1) de la rang-ième occurrence, 0 si elle n'existe pas.
   * Avec DEPUIS_FIN, les occurrences sont comptées depuis la fin de la chaîne.
   */
  public static WDObjet positionOccurrence(WDObjet chaine, WDObjet recherche, int rang, int options)
  {
    String s = chaine.getString();
    String r = recherche.getString();
    if ((options & IGNORE_CASSE) != 0) {
      s = s.toLowerCase(Locale.ROOT);
      r = r.toLowerCase(Locale.ROOT);
    }
    if (r.length() == 0 || rang < 1) {
      return new WDEntier4(0);
    }
    boolean depuisFin = (options & DEPUIS_FIN) != 0;
    int pos = depuisFin ? s.lastIndexOf(r) : s.indexOf(r);
    for (int k = 1; k < rang && pos >= 0; k++) {
      // From the end, pos 0 means no earlier occurrence can exist.
      pos = depuisFin ? (pos == 0 ? -1 : s.lastIndexOf(r, pos - 1)) : s.indexOf(r, pos + r.length());
    }
    return new WDEntier4(pos + 1);
  }

  /**
   * Remplace : toutes les occurrences de ancien par nouveau.
   */
  public static WDObjet remplace(WDObjet chaine, WDObjet ancien, WDObjet nouveau)
  {
    String s = chaine.getString();
    String a = ancien.getString();
    // An empty old string returns the input unchanged; String.replace would otherwise insert the
    // new string between every character.
    return new WDChaineU(a.length() == 0 ? s : s.replace(a, nouveau.getString()));
  }

  /**
   * CompleteRep : ajoute le séparateur de répertoire final s'il manque (une chaîne vide reste vide).
   */
  public static WDObjet completeRep(String rep)
  {
    if (rep.length() == 0 || rep.endsWith("/") || rep.endsWith("\\")) {
      return new WDChaineU(rep);
    }
    return new WDChaineU(rep + WDAPIFichier.fSep());
  }

  /**
   * TailleVersChaîne : taille en octets lisible, avec l'unité de la langue en cours
   * (o/Ko/Mo/Go/To en français, B/KB/MB/GB/TB sinon), 2 décimales au plus.
   */
  public static WDObjet tailleVersChaine(long taille)
  {
    boolean fr = WDAPIVM.isFrancais();
    String[] unites = fr ? new String[] { "o", "Ko", "Mo", "Go", "To" } : new String[] { "B", "KB", "MB", "GB", "TB" };
    double v = taille;
    int u = 0;
    // Division stops at the last unit, so very large sizes stay in TB with a value above 1024.
    while (Math.abs(v) >= 1024 && u < unites.length - 1) {
      v /= 1024;
      u++;
    }
    String nombre;
    if (u == 0) {
      // Below 1024 the exact byte count is shown: 900 gives "900 o" or "900 B".
      nombre = Long.toString(taille);
    } else {
      // 1536 gives 1.5, so "1,5 Ko" in French and "1.5 KB" otherwise. toPlainString keeps 1000.00
      // as "1000" instead of "1E+3".
      nombre = new java.math.BigDecimal(v).setScale(2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
      if (fr) {
        nombre = nombre.replace('.', ',');
      }
    }
    return new WDChaineU(nombre + " " + unites[u]);
  }
}

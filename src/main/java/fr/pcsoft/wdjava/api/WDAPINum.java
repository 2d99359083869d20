package fr.pcsoft.wdjava.api;

import java.util.Locale;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Fonctions WL sur les numériques.
 */
public class WDAPINum
{
  /**
   * NumériqueVersChaîne : formate un nombre selon un format de type "[0][-][+][taille][.décimales]type",
   * type = d (entier), x/X (hexadécimal), o (octal), f/e/E/g (réel). Exemple : "020d" complète à 20 chiffres.
   */
  public static WDObjet numeriqueVersChaine(WDObjet valeur, String format)
  {
    // A blank format falls back to "d". Surrounding spaces are ignored.
    String f = format.trim().isEmpty() ? "d" : format.trim();
    // The last character picks the conversion. For example, "020d" becomes "%020d".
    char type = f.charAt(f.length() - 1);
    String spec = "%" + f;
    String res;
    switch (type) {
    case 'd':
    case 'x':
    case 'X':
    case 'o':
      // Locale.ROOT keeps the output the same on every device, with '.' as the decimal point.
      res = String.format(Locale.ROOT, spec, valeur.getLong());
      break;
    case 'f':
    case 'e':
    case 'E':
    case 'g':
      res = String.format(Locale.ROOT, spec, valeur.getDouble());
      break;
    default:
      throw new IllegalArgumentException("Format de NumériqueVersChaîne invalide : " + format);
    }
    return new WDChaineU(res);
  }
}

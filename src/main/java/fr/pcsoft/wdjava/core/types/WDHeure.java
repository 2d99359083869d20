package fr.pcsoft.wdjava.core.types;

import java.time.LocalTime;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Heure WL, sous la forme "HHMMSSCC" (CC : centièmes). Une nouvelle heure vaut l'heure courante.
 */
public class WDHeure extends WDTypeBase {
  private String valeur;

  public WDHeure() {
    valeur = maintenant();
  }

  private static String maintenant() {
    LocalTime t = LocalTime.now();
    // Nanoseconds divided by 10000000 give hundredths, 0 to 99.
    return String.format("%02d%02d%02d%02d", t.getHour(), t.getMinute(), t.getSecond(), t.getNano() / 10000000);
  }

  @Override
  public String getString() {
    return valeur;
  }

  @Override
  public int getHashCode() {
    return valeur.hashCode();
  }

  /**
   * Une chaîne "HHMMSSCC" est prise telle quelle, une date-heure donne sa partie heure.
   */
  @Override
  public void setValeur(WDObjet o) {
    String s = o.getString();
    if (o.checkType(WDDateHeure.class) != null) {
      // Characters 8 to 15 of "AAAAMMJJHHMMSSmmm" are "HHMMSS" plus the first two millisecond
      // digits, the hundredths: 123 ms gives "12".
      s = s.substring(8, 16);
    }
    // Any other string is stored unchecked.
    valeur = s;
  }

  @Override
  public void razVariable() {
    valeur = maintenant();
  }

  @Override
  public String getNomType() {
    return "Heure";
  }

  @Override
  public int getTypeVar() {
    return 15;
  }
}

package fr.pcsoft.wdjava.core.types;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Date WL, sous la forme "AAAAMMJJ". Une nouvelle date vaut la date du jour.
 */
public class WDDate extends WDTypeBase {
  private String valeur;

  public WDDate() {
    // BASIC_ISO_DATE gives exactly eight digits, "AAAAMMJJ".
    valeur = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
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
   * Une chaîne "AAAAMMJJ" ou une date-heure donne sa partie date.
   */
  @Override
  public void setValeur(WDObjet o) {
    String s = o.getString();
    // Only longer values are cut. A shorter or non-date string is kept as it is, unchecked.
    valeur = s.length() > 8 ? s.substring(0, 8) : s;
  }

  @Override
  public void razVariable() {
    valeur = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
  }

  @Override
  public String getNomType() {
    return "Date";
  }

  @Override
  public int getTypeVar() {
    // Code 14, as listed in WDTypeBase.
    return 14;
  }
}

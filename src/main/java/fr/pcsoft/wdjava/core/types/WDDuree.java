/*
 * Keeps a signed duration as one count of milliseconds. The constructor folds its parts into it,
 * and the getters split the absolute value back into parts, with isNegative carrying the sign.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Durée WL, tenue en millisecondes. Lue comme un nombre, elle vaut ce nombre de millisecondes.
 */
public class WDDuree extends WDTypeBase {
  private static final long MS_JOUR = 86400000L;

  private long ms;

  public WDDuree() {
    ms = 0;
  }

  /**
   * @param signe 1 ou -1
   */
  public WDDuree(int jours, int heures, int minutes, int secondes, int millisecondes, int signe) {
    // The long constants make each product long, so large day counts do not overflow int. For
    // example, 1 day 2 hours with signe -1 gives -(86400000 + 7200000) = -93600000.
    ms = signe * (jours * MS_JOUR + heures * 3600000L + minutes * 60000L + secondes * 1000L + millisecondes);
  }

  public int getTotalDays() {
    // The getters use the absolute value, so -93600000 reads as 1 day and 2 hours, with isNegative
    // true.
    return (int) (Math.abs(ms) / MS_JOUR);
  }

  public int getHours() {
    return (int) (Math.abs(ms) % MS_JOUR / 3600000L);
  }

  public int getMinutes() {
    return (int) (Math.abs(ms) % 3600000L / 60000L);
  }

  public int getSeconds() {
    return (int) (Math.abs(ms) % 60000L / 1000L);
  }

  public int getMilliseconds() {
    return (int) (Math.abs(ms) % 1000L);
  }

  public boolean isNegative() {
    return ms < 0;
  }

  @Override
  public long getLong() {
    return ms;
  }

  @Override
  public double getDouble() {
    return ms;
  }

  @Override
  public int getHashCode() {
    return Long.hashCode(ms);
  }

  @Override
  public void setValeur(WDObjet o) {
    // The source's number is taken as a count of milliseconds.
    ms = o.getLong();
  }

  @Override
  public void razVariable() {
    ms = 0;
  }

  @Override
  public String getNomType() {
    return "Durée";
  }

  @Override
  public int getTypeVar() {
    return 27;
  }
}

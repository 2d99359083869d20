/*
 * Holds a double. getString writes finite values without an exponent or trailing zeros, and
 * getLong truncates toward zero.
 */
package fr.pcsoft.wdjava.core.types;

import java.math.BigDecimal;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Réel WL (double). En chaîne, il s'écrit sans zéros inutiles : 2.5, 3.
 */
public class WDReel extends WDTypeBase implements NumericType {
  private double valeur;

  public WDReel() {
    this(0);
  }

  public WDReel(double valeur) {
    this.valeur = valeur;
  }

  @Override
  public String getString() {
    // BigDecimal cannot parse NaN or infinity, so these keep the Double text.
    if (Double.isNaN(valeur) || Double.isInfinite(valeur)) {
      return Double.toString(valeur);
    }
    // Double.toString may give "3.0" or "1.0E10". Stripping zeros turns the first into "3", and
    // toPlainString prints the second as "10000000000".
    return new BigDecimal(Double.toString(valeur)).stripTrailingZeros().toPlainString();
  }

  @Override
  public long getLong() {
    // Truncation gives -2 for -2.7 and 0 for NaN, and clamps out-of-range values to the long
    // limits.
    return (long) valeur;
  }

  @Override
  public double getDouble() {
    return valeur;
  }

  @Override
  public boolean getBoolean() {
    return valeur != 0;
  }

  @Override
  public int getHashCode() {
    return Double.hashCode(valeur);
  }

  @Override
  public void setValeur(WDObjet o) {
    valeur = o.getDouble();
  }

  @Override
  public void razVariable() {
    valeur = 0;
  }

  @Override
  public String getNomType() {
    return "Réel";
  }

  @Override
  public int getTypeVar() {
    return 12;
  }

  @Override
  public String toString() {
    return getString();
  }
}

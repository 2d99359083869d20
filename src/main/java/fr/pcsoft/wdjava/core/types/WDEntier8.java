/*
 * Holds a 64-bit WL integer and follows WDEntier4 without narrowing. Here volatile also makes each
 * long read and write atomic, and the synchronized opInc/opDec keep read-modify-write steps whole.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier WL sur 8 octets. Une valeur affectée est convertie comme pour {@link WDEntier4}.
 */
public class WDEntier8 extends WDTypeBase implements NumericType {
  private volatile long valeur;

  public WDEntier8() {
    this(0L);
  }

  public WDEntier8(long valeur) {
    this.valeur = valeur;
  }

  public WDEntier8(WDObjet valeur) {
    this.valeur = valeur.getLong();
  }

  @Override
  public String getString() {
    return Long.toString(valeur);
  }

  @Override
  public long getLong() {
    return valeur;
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
    return Long.hashCode(valeur);
  }

  @Override
  public void setValeur(WDObjet o) {
    // A real is truncated by its own getLong, so 2.9 stores 2.
    valeur = o.getLong();
  }

  @Override
  public synchronized void opInc() {
    // Going past Long.MAX_VALUE wraps to Long.MIN_VALUE.
    valeur++;
  }

  @Override
  public synchronized void opDec() {
    valeur--;
  }

  @Override
  public void razVariable() {
    valeur = 0;
  }

  @Override
  public String getNomType() {
    return "Entier sur 8 octets";
  }

  @Override
  public int getTypeVar() {
    return 9;
  }

  @Override
  public String toString() {
    return getString();
  }
}

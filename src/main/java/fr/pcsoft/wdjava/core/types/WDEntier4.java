/*
 * Holds a 32-bit WL integer. The getters widen it, and assignment narrows the source's long. The
 * field is volatile and opInc/opDec are synchronized, so concurrent increments are not lost, while
 * the plain setters write without the lock.
 */
package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Entier WL sur 4 octets. Une valeur affectée est convertie : une chaîne est lue comme un nombre, un
 * réel est tronqué, un booléen vaut 1 ou 0.
 */
public class WDEntier4 extends WDTypeBase implements NumericType, IntValue {
  private volatile int valeur;

  public WDEntier4() {
    this(0);
  }

  public WDEntier4(int valeur) {
    this.valeur = valeur;
  }

  public WDEntier4(long valeur) {
    // The cast keeps only the low 32 bits: 4294967297L becomes 1.
    this.valeur = (int) valeur;
  }

  @Override
  public String getString() {
    return Integer.toString(valeur);
  }

  @Override
  public int getInt() {
    return valeur;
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
    // Hashing the widened value gives the same hash as a WDEntier8 holding the same number.
    return Long.hashCode(valeur);
  }

  @Override
  public void setValeur(WDObjet o) {
    // A real read through getLong is truncated before the cast, so 2.9 gives 2.
    valeur = (int) o.getLong();
  }

  @Override
  public void setValeur(int i) {
    valeur = i;
  }

  @Override
  public synchronized void opInc() {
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
    return "Entier";
  }

  @Override
  public int getTypeVar() {
    return 8;
  }

  @Override
  public String toString() {
    return getString();
  }
}

package fr.pcsoft.wdjava.core.types;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Booléen WL : vaut 1 (Vrai) ou 0 (Faux) dans un calcul ou une chaîne. Une valeur affectée est
 * convertie par {@link WDObjet#getBoolean()} (0 et "" sont faux).
 */
public class WDBooleen extends WDTypeBase {
  /**
   * Volatile, so a value set on one thread is seen by others. Single reads and writes only.
   */
  private volatile boolean valeur;

  public WDBooleen() {
    this(false);
  }

  public WDBooleen(boolean valeur) {
    this.valeur = valeur;
  }

  @Override
  public String getString() {
    // As a string it is "1" or "0", never "Vrai" or "Faux".
    return valeur ? "1" : "0";
  }

  @Override
  public long getLong() {
    return valeur ? 1 : 0;
  }

  @Override
  public double getDouble() {
    return valeur ? 1 : 0;
  }

  @Override
  public boolean getBoolean() {
    return valeur;
  }

  @Override
  public int getHashCode() {
    return Boolean.hashCode(valeur);
  }

  @Override
  public void setValeur(WDObjet o) {
    // The value is converted, not copied: for example a string "0" gives Faux.
    valeur = o.getBoolean();
  }

  @Override
  public void setValeur(boolean b) {
    valeur = b;
  }

  @Override
  public void razVariable() {
    valeur = false;
  }

  @Override
  public String getNomType() {
    return "Booléen";
  }

  @Override
  public int getTypeVar() {
    // WL type code of Booléen.
    return 1;
  }

  @Override
  public String toString() {
    return getString();
  }
}

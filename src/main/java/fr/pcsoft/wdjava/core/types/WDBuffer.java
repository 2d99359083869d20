/*
 * Holds a WL buffer as a byte array that is never null, since null input becomes an empty array.
 * Assignments and clones copy the bytes, while the constructor keeps the given array.
 */
package fr.pcsoft.wdjava.core.types;

import java.nio.charset.StandardCharsets;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Buffer WL : une suite d'octets. En chaîne, chaque octet donne un caractère.
 */
public class WDBuffer extends WDTypeBase {
  private byte[] valeur;

  public WDBuffer() {
    this(new byte[0]);
  }

  public WDBuffer(byte[] valeur) {
    this.valeur = valeur == null ? new byte[0] : valeur;
  }

  @Override
  public String getString() {
    // ISO-8859-1 maps each byte 0 to 255 to the char with the same code, so no byte is lost or
    // merged.
    return new String(valeur, StandardCharsets.ISO_8859_1);
  }

  @Override
  public byte[] getDonneeBinaire() {
    // Returns the internal array itself, not a copy.
    return valeur;
  }

  @Override
  public boolean isMemoBinaire() {
    return true;
  }

  @Override
  public int getHashCode() {
    return java.util.Arrays.hashCode(valeur);
  }

  @Override
  public void setValeur(WDObjet o) {
    setValeur(o.getDonneeBinaire());
  }

  @Override
  public void setValeur(byte[] octets) {
    valeur = octets == null ? new byte[0] : octets.clone();
  }

  @Override
  public void razVariable() {
    valeur = new byte[0];
  }

  @Override
  public WDObjet getClone() {
    return new WDBuffer(valeur.clone());
  }

  @Override
  public String getNomType() {
    return "Buffer";
  }

  @Override
  public int getTypeVar() {
    return 16;
  }
}

package fr.pcsoft.wdjava.core.types;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Chaîne WL. Lue comme un nombre, elle vaut le nombre écrit en tête ("12" vaut 12, "abc" vaut 0) ;
 * comme un booléen, elle est fausse si elle est vide ou vaut 0.
 */
public class WDChaine extends WDTypeBase {
  protected String valeur;

  public WDChaine() {
    this("");
  }

  public WDChaine(String valeur) {
    this.valeur = valeur == null ? "" : valeur;
  }

  /**
   * Chaîne lue depuis des octets (un octet par caractère).
   */
  public WDChaine(byte[] octets) {
    // Always ISO-8859-1, whatever getCharset() returns in a subclass, while setValeur(byte[])
    // decodes with getCharset().
    this.valeur = octets == null ? "" : new String(octets, StandardCharsets.ISO_8859_1);
  }

  /**
   * @return le jeu de caractères de la forme binaire de la chaîne.
   */
  protected Charset getCharset() {
    // Subclasses override this to change both getDonneeBinaire() and getSize().
    return StandardCharsets.ISO_8859_1;
  }

  @Override
  public String getString() {
    return valeur;
  }

  @Override
  public long getLong() {
    return lireNombre(valeur).longValue();
  }

  @Override
  public double getDouble() {
    return lireNombre(valeur).doubleValue();
  }

  @Override
  public boolean getBoolean() {
    // Blank or all-space strings are false.
    String t = valeur.trim();
    if (t.isEmpty()) {
      return false;
    }
    // A string estNumerique rejects is true, whatever lireNombre would read from it. A numeric one
    // is false only when it reads as 0.
    return !estNumerique(t) || lireNombre(t).signum() != 0;
  }

  @Override
  public byte[] getDonneeBinaire() {
    return valeur.getBytes(getCharset());
  }

  /**
   * @return la taille en octets de la forme binaire de la chaîne.
   */
  public int getSize() {
    // Bytes, not characters. "été" gives 3 here, but 5 in a subclass encoding in UTF-8.
    return getDonneeBinaire().length;
  }

  @Override
  public boolean isChaine() {
    return true;
  }

  @Override
  public int getHashCode() {
    return valeur.hashCode();
  }

  @Override
  public void setValeur(WDObjet o) {
    valeur = o.getString();
  }

  @Override
  public void setValeur(String s) {
    // Null is stored as "", so valeur is never null.
    valeur = s == null ? "" : s;
  }

  @Override
  public void setValeur(byte[] octets) {
    valeur = octets == null ? "" : new String(octets, getCharset());
  }

  @Override
  public void razVariable() {
    valeur = "";
  }

  @Override
  public String getNomType() {
    return "Chaîne";
  }

  @Override
  public int getTypeVar() {
    // WL type code of Chaîne.
    return 19;
  }

  @Override
  public String toString() {
    return valeur;
  }
}

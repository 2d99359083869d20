package fr.pcsoft.wdjava.core.types;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Chaîne ANSI : sa forme binaire a un octet par caractère, ou suit le jeu de caractères donné.
 */
public class WDChaineA extends WDChaine {
  /**
   * ISO-8859-1 unless a charset name is given. The constructor taking a WDObjet also uses
   * ISO-8859-1.
   */
  private final Charset charset;

  public WDChaineA() {
    this("");
  }

  public WDChaineA(String valeur) {
    super(valeur);
    charset = StandardCharsets.ISO_8859_1;
  }

  /**
   * @param nomCharset le jeu de caractères de la forme binaire (ex. "UTF-8")
   */
  public WDChaineA(String valeur, String nomCharset) {
    super(valeur);
    // An unknown or malformed charset name throws here, from Charset.forName.
    charset = Charset.forName(nomCharset);
  }

  public WDChaineA(WDObjet valeur) {
    this(valeur.getString());
  }

  @Override
  protected Charset getCharset() {
    return charset;
  }
}

package fr.pcsoft.wdjava.core.types;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Chaîne Unicode : sa forme binaire est en UTF-16 little endian.
 */
public class WDChaineU extends WDChaine {

  public WDChaineU() {
    super();
  }

  public WDChaineU(String valeur) {
    super(valeur);
  }

  @Override
  protected Charset getCharset() {
    // Two bytes per character, four for a surrogate pair, and no byte order mark.
    return StandardCharsets.UTF_16LE;
  }
}

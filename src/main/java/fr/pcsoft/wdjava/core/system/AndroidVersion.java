package fr.pcsoft.wdjava.core.system;

/**
 * Versions d'Android (niveau d'API) testées par le framework.
 */
public enum AndroidVersion {
  /**
   * Declared in increasing API level, so compareTo gives the same order as getNumero().
   */
  ECLAIR(5),
  FROYO(8),
  GINGERBREAD(9),
  HONEYCOMB(11),
  ICE_CREAM_SANDWICH(14),
  JELLY_BEAN(16),
  JELLY_BEAN_MR1(17),
  KIT_KAT(19),
  LOLLIPOP(21),
  LOLLIPOP_MR1(22),
  MARSHMALLOW(23),
  NOUGAT(24),
  OREO(26);

  private final int numero;

  AndroidVersion(int numero) {
    this.numero = numero;
  }

  /**
   * @return le niveau d'API Android de la version.
   */
  public int getNumero() {
    return this.numero;
  }
}

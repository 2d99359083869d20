package fr.pcsoft.wdjava.beacon;

/**
 * Jeton qui ouvre les constructeurs prives du paquet beacon aux autres classes du paquet.
 */
final class AccessMarker {
  /**
   * Package-private: only classes of this package can create the token.
   */
  AccessMarker() {
  }
}

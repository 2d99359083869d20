package fr.pcsoft.wdjava.net.bluetooth;

import fr.pcsoft.wdjava.core.errors.BaseException;

/**
 * Erreur Bluetooth (adaptateur absent ou desactive, appareil inconnu).
 */
public class BluetoothException extends BaseException {
  /**
   * Raised before any socket is opened: no adapter, Bluetooth off, or a bad address.
   */
  public BluetoothException(String message) {
    super(message);
  }
}

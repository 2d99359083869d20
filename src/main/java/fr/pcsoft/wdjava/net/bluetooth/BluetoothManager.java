package fr.pcsoft.wdjava.net.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * Connexions RFCOMM par l'adaptateur Bluetooth de l'appareil.
 * <p>
 * Un service est designe par son UUID ; un libelle qui n'est pas un UUID designe l'UUID tire de ce
 * libelle (le meme cote client et cote serveur).
 */
public final class BluetoothManager {

  private static BluetoothManager instance = null;

  private BluetoothManager() {
  }

  /**
   * Synchronized so that concurrent first calls create a single instance.
   */
  public static synchronized BluetoothManager getInstance() {
    if (instance == null) {
      instance = new BluetoothManager();
    }
    return instance;
  }

  /**
   * Se connecte au service de l'appareil d'adresse deviceAddress.
   */
  public BluetoothSocket connect(String deviceAddress, String service) throws BluetoothException, IOException {
    // The adapter is checked first, so a missing or disabled adapter is reported before a bad
    // address.
    BluetoothAdapter adapter = getAdapter();
    if (!BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
      throw new BluetoothException("Adresse Bluetooth invalide : " + deviceAddress);
    }
    BluetoothDevice device = adapter.getRemoteDevice(deviceAddress);
    // A discovery in progress slows a connection, so it is stopped before connecting.
    adapter.cancelDiscovery();
    BluetoothSocket socket = device.createRfcommSocketToServiceRecord(toUuid(service));
    // Blocks until the connection is made, or throws IOException.
    socket.connect();
    return socket;
  }

  /**
   * Ouvre un service RFCOMM d'ecoute de nom name.
   */
  public BluetoothServerSocket createServerSocket(String name, String uuid) throws BluetoothException, IOException {
    return getAdapter().listenUsingRfcommWithServiceRecord(name, toUuid(uuid));
  }

  static UUID toUuid(String service) {
    try {
      // A valid UUID string is used as is. Any other label gives a name-based (MD5) UUID of its
      // UTF-8 bytes, the same on every device.
      return UUID.fromString(service);
    } catch (IllegalArgumentException e) {
      return UUID.nameUUIDFromBytes(service.getBytes(StandardCharsets.UTF_8));
    }
  }

  private static BluetoothAdapter getAdapter() throws BluetoothException {
    android.bluetooth.BluetoothManager manager = (android.bluetooth.BluetoothManager) ApplicationManager.getInstance()
        .getSystemService(Context.BLUETOOTH_SERVICE);
    // A missing system service gives the same error as a missing adapter.
    BluetoothAdapter adapter = manager != null ? manager.getAdapter() : null;
    if (adapter == null) {
      throw new BluetoothException("Aucun adaptateur Bluetooth.");
    }
    if (!adapter.isEnabled()) {
      throw new BluetoothException("Le Bluetooth est desactive.");
    }
    return adapter;
  }
}

package fr.pcsoft.wdjava.beacon;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.altbeacon.beacon.BeaconManager;

import fr.pcsoft.wdjava.core.application.ApplicationManager;

/**
 * Detection des balises (beacons) : le service de detection et la connexion a ce service.
 * <p>
 * Le moteur de detection (regions, telemetrie, rappels WL) n'est pas ecrit : rien dans le projet ne
 * l'appelle.
 */
public final class WDBeaconManager {

  /** Service de detection connecte (donne par {@link BeaconServiceConnection}), ou null. */
  static BeaconDetectionService detectionService = null;

  /** Connexion au service en cours d'etablissement, ou null. */
  static BeaconServiceConnection serviceConnection = null;

  /**
   * Only static state; never instantiated.
   */
  private WDBeaconManager() {
  }

  /**
   * Service qui garde la detection des balises active quand l'application passe en arriere-plan
   * (economie d'energie de la bibliotheque AltBeacon), et qui la relance apres la fin de
   * l'application (alarme vers StartupBroadcastReceiver).
   * <p>
   * A declarer dans le manifeste : service fr.pcsoft.wdjava.beacon.WDBeaconManager$BeaconDetectionService.
   */
  public static class BeaconDetectionService extends Service {

    private BeaconPowerSaver powerSaver = null;

    @Override
    public void onCreate() {
      super.onCreate();
      // Runs on each onCreate, so a recreated service gets a new power saver and registers another
      // listener.
      powerSaver = new BeaconPowerSaver(this, getApplicationContext());
      ApplicationManager.getInstance().addListener(new BeaconStartupTask(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
      // Every bind gets a new binder; the marker can only be built inside this package.
      return new BeaconBinder(this, new AccessMarker());
    }

    /**
     * L'application revient au premier plan : la detection reprend le rythme de premier plan.
     */
    public void onForeground() {
      // Leaving background mode makes AltBeacon return to its foreground scan periods.
      BeaconManager.getInstanceForApplication(this).setBackgroundMode(false);
    }
  }
}

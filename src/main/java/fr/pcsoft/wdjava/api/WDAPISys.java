package fr.pcsoft.wdjava.api;

import android.os.Build;
import android.os.Environment;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;

/**
 * Fonctions WL d'information système.
 */
public class WDAPISys
{
  /** Type de SysVersionAndroid : niveau d'API. */
  public static final int SYS_VERSION_API_LEVEL = 6;

  /** SysRepCarteStockage : racine du stockage externe principal ("/storage/emulated/0"). */
  public static WDObjet sysRepCarteStockage()
  {
    // The path depends on the device. The example shown is only the usual value.
    return new WDChaineU(Environment.getExternalStorageDirectory().getPath());
  }

  /**
   * SysVersionAndroid : avec SYS_VERSION_API_LEVEL (6, seule valeur passée par l'application), le
   * niveau d'API ; sinon le numéro de version ("15").
   */
  public static WDObjet sysVersionAndroid(int type)
  {
    // The return type depends on type: an integer for 6, a string for any other value.
    if (type == SYS_VERSION_API_LEVEL) {
      return new WDEntier4(Build.VERSION.SDK_INT);
    }
    return new WDChaineU(Build.VERSION.RELEASE);
  }
}

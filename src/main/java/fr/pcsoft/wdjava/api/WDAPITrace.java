package fr.pcsoft.wdjava.api;

import android.util.Log;

import fr.pcsoft.wdjava.core.WDObjet;

/**
 * Fonction WL Trace : écrit dans le journal Android (tag {@link #TAG}, niveau info).
 */
public class WDAPITrace
{
  public static final String TAG = "WDTrace";

  public static void trace(WDObjet message)
  {
    // A null message throws before anything is logged.
    Log.i(TAG, message.getString());
  }
}

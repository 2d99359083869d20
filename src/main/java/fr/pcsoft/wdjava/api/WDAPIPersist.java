package fr.pcsoft.wdjava.api;

import android.content.Context;
import android.content.SharedPreferences;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDChaineU;

/**
 * Paramètres persistants (ChargeParamètre / SauveParamètre), gardés d'une exécution à l'autre
 * dans les préférences partagées par défaut de l'application.
 */
public class WDAPIPersist
{
  private static SharedPreferences getPreferences()
  {
    Context ctx = WDAPIVM.getContexte();
    // This name is the file used as the default shared preferences by Android's PreferenceManager.
    return ctx.getSharedPreferences(ctx.getPackageName() + "_preferences", Context.MODE_PRIVATE);
  }

  /** ChargeParamètre : valeur enregistrée, ou valeurDefaut si le paramètre n'a jamais été sauvé. */
  public static WDObjet chargeParametre(String nom, String valeurDefaut)
  {
    return new WDChaineU(getPreferences().getString(nom, valeurDefaut));
  }

  /** SauveParamètre : enregistre la valeur sur disque. */
  public static void sauveParametre(String nom, String valeur)
  {
    // commit writes synchronously, so the value is on disk when this returns. Its result is
    // ignored.
    getPreferences().edit().putString(nom, valeur).commit();
  }
}

package fr.pcsoft.wdjava.rdv;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reçoit le résultat de l'écran d'ajout d'événement ouvert par un {@link CalendarInsertLauncher}
 * et le remet à celui-ci (une seule fois, puis se désinscrit).
 */
class CalendarResultReceiver extends BroadcastReceiver {
  /** Extra : identifiant de la requête (voir WDRendezVous.newRequestId). */
  static final String EXTRA_REQUEST_ID = "fr.pcsoft.wdjava.rdv.extra.REQUEST_ID";
  /** Extra : code résultat de l'activité (Activity.RESULT_xxx). */
  static final String EXTRA_RESULT_CODE = "fr.pcsoft.wdjava.rdv.extra.RESULT_CODE";

  final CalendarInsertLauncher owner;
  final long requestId;

  CalendarResultReceiver(CalendarInsertLauncher owner, long requestId) {
    this.owner = owner;
    this.requestId = requestId;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    // A missing request id defaults to this receiver's own, so an intent without the extra is
    // accepted. An intent with another id is ignored and left to its own receiver.
    if (intent.getLongExtra(EXTRA_REQUEST_ID, requestId) != requestId) {
      return;
    }
    // A missing result code counts as cancelled.
    int resultCode = intent.getIntExtra(EXTRA_RESULT_CODE, Activity.RESULT_CANCELED);
    CalendarInsertLauncher.deliverResult(owner, Integer.valueOf(resultCode));
    // Unregisters after the first matching result, so the launcher receives it only once.
    context.unregisterReceiver(this);
  }
}

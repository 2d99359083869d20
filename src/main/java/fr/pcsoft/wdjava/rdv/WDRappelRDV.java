package fr.pcsoft.wdjava.rdv;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.database.Cursor;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.poo.cursor.CursorElement;
import fr.pcsoft.wdjava.database.utils.CursorUtils;

/**
 * Type RappelRDV : un rappel d'un rendez-vous (une ligne de CalendarContract.Reminders).
 */
public class WDRappelRDV extends CursorElement<WDRendezVous> {

  /** Délai du rappel avant le début du rendez-vous, en minutes. */
  private int minutes = CalendarContract.Reminders.MINUTES_DEFAULT;
  /** Mode du rappel (CalendarContract.Reminders.METHOD_xxx). */
  private int method = CalendarContract.Reminders.METHOD_DEFAULT;

  public WDRappelRDV() {
    super();
  }

  /**
   * Rappel de la ligne courante du curseur.
   */
  public WDRappelRDV(Cursor cursor) {
    super(cursor);
    // Values are read as long and narrowed to int; a value beyond the int range would wrap.
    minutes = (int) CursorUtils.getLong(cursor, CalendarContract.Reminders.MINUTES);
    method = (int) CursorUtils.getLong(cursor, CalendarContract.Reminders.METHOD);
  }

  /**
   * Copie hors de l'agenda (sans identifiant de ligne).
   */
  @Override
  public WDObjet getClone() {
    // Only the minutes and method are copied, so the clone is written with buildInsert, not with
    // buildUpdate or buildDelete.
    WDRappelRDV clone = new WDRappelRDV();
    clone.minutes = minutes;
    clone.method = method;
    return clone;
  }

  @Override
  public String getNomType() {
    return "RappelRDV";
  }

  /**
   * Insertion du rappel ; l'appelant ajoute l'identifiant de l'événement (EVENT_ID).
   */
  @Override
  public ContentProviderOperation.Builder buildInsert() {
    // EVENT_ID is not set here, so the builder is incomplete until the caller adds it with
    // withValue.
    return ContentProviderOperation.newInsert(CalendarContract.Reminders.CONTENT_URI)
        .withValue(CalendarContract.Reminders.MINUTES, minutes)
        .withValue(CalendarContract.Reminders.METHOD, method);
  }

  /**
   * Mise à jour de la ligne du rappel, rattachée à l'événement donné.
   */
  @Override
  public ContentProviderOperation.Builder buildUpdate(long eventId) {
    // rowId must come from a cursor row. The update also rewrites EVENT_ID, so the reminder can be
    // moved to another event.
    return ContentProviderOperation
        .newUpdate(ContentUris.withAppendedId(CalendarContract.Reminders.CONTENT_URI, rowId))
        .withValue(CalendarContract.Reminders.EVENT_ID, eventId)
        .withValue(CalendarContract.Reminders.MINUTES, minutes)
        .withValue(CalendarContract.Reminders.METHOD, method);
  }

  @Override
  public ContentProviderOperation.Builder buildDelete() {
    // Deletes by row id only; the minutes and method play no part.
    return ContentProviderOperation
        .newDelete(ContentUris.withAppendedId(CalendarContract.Reminders.CONTENT_URI, rowId));
  }
}

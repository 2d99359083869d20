package fr.pcsoft.wdjava.rdv;

import android.content.ContentProviderOperation;
import android.content.ContentValues;
import android.provider.CalendarContract;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.poo.PooObject;
import fr.pcsoft.wdjava.core.poo.cursor.ContentDatabase;
import fr.pcsoft.wdjava.core.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Type RendezVous : un événement de l'agenda du système (CalendarContract.Events). Les modifications
 * de ses rappels sont mises en attente (voir {@link ContentDatabase}).
 */
public class WDRendezVous extends PooObject implements ContentDatabase {

  /**
   * Prévenu quand une propriété du rendez-vous change.
   */
  public interface PropertyListener {
    void onPropertyChanged(WDRendezVous rendezVous, EWDPropriete propriete, boolean fromWLangage);
  }

  /**
   * Shared by all instances so request ids are unique across the process; the counter starts at 0,
   * so the first id is 1.
   */
  private static final AtomicLong lastRequestId = new AtomicLong();

  String title = "";
  CalendarEventRecord eventRecord;
  /** Invités : une adresse e-mail par ligne. */
  String attendees = "";
  /**
   * No-op default, so property changes can be reported without a null check.
   */
  PropertyListener propertyListener = (rendezVous, propriete, fromWLangage) -> {
  };

  /**
   * Stays -1 until the event exists in the calendar; buildContentValues leaves out EVENT_ID for a
   * negative id.
   */
  private long eventId = -1L;
  /**
   * getPendingOperations returns this list itself, so callers read and change the queued
   * operations directly.
   */
  private final List<ContentProviderOperation> pendingOperations = new ArrayList<>();

  /**
   * Nouveau rendez-vous : commence à l'heure courante pile et dure une heure.
   */
  public WDRendezVous() {
    eventRecord = new CalendarEventRecord((DateChangeNotifier) null);
  }

  /**
   * @return l'identifiant de l'événement dans l'agenda, -1 s'il n'y est pas encore.
   */
  public long getEventId() {
    return eventId;
  }

  @Override
  public List<ContentProviderOperation> getPendingOperations() {
    return pendingOperations;
  }

  @Override
  public String getNomType() {
    return "RendezVous";
  }

  /**
   * Lignes de la table des invités (CalendarContract.Attendees) pour les invités du rendez-vous.
   *
   * @param eventId identifiant de l'événement, négatif si l'événement n'existe pas encore (la
   *        colonne EVENT_ID est alors omise)
   * @return une ligne par invité (tableau vide sans invité).
   */
  static ContentValues[] buildContentValues(WDRendezVous rendezVous, long eventId) {
    List<ContentValues> rows = new ArrayList<>();
    if (!StringUtils.isEmpty(rendezVous.attendees)) {
      // Splits on any run of CR or LF, so "a@x\r\n\r\nb@y" gives two lines; lines that are blank
      // after trim are skipped.
      for (String line : rendezVous.attendees.split("[\r\n]+")) {
        String email = line.trim();
        if (email.isEmpty()) {
          continue;
        }
        ContentValues values = new ContentValues();
        // Negative id: the event does not exist yet, so the row carries no EVENT_ID.
        if (eventId >= 0) {
          values.put(CalendarContract.Attendees.EVENT_ID, eventId);
        }
        values.put(CalendarContract.Attendees.ATTENDEE_EMAIL, email);
        values.put(CalendarContract.Attendees.ATTENDEE_RELATIONSHIP,
            CalendarContract.Attendees.RELATIONSHIP_ATTENDEE);
        values.put(CalendarContract.Attendees.ATTENDEE_TYPE, CalendarContract.Attendees.TYPE_REQUIRED);
        values.put(CalendarContract.Attendees.ATTENDEE_STATUS,
            CalendarContract.Attendees.ATTENDEE_STATUS_INVITED);
        rows.add(values);
      }
    }
    return rows.toArray(new ContentValues[0]);
  }

  /**
   * @return un nouvel identifiant de requête, unique dans le processus.
   */
  static long newRequestId() {
    // incrementAndGet keeps ids unique even under concurrent calls.
    return lastRequestId.incrementAndGet();
  }
}

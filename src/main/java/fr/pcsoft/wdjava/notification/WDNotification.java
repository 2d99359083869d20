/*
 * Holds the settings of a WLangage notification, builds the Android Notification from them, and
 * carries them between components as a Parcel. Identifiers come from a shared counter that skips
 * the value reserved for the permanent notification. An identifier of -1 marks a notification not
 * yet sent, and onCancelled returns it to that state so the next send draws a fresh identifier.
 * The Parcel constructor must read the fields in exactly the order writeToParcel writes them.
 */
package fr.pcsoft.wdjava.notification;

import android.app.Notification;
import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.system.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.VersionUtils;

/**
 * Notification personnalisee (type Notification) : titre, message, categorie, priorite (-2 a 2),
 * lumiere, vibration et son. Son identifiant vaut -1 tant qu'elle n'a pas ete envoyee.
 */
public class WDNotification extends WDObjet implements NotificationProvider, Parcelable {

  public static final Parcelable.Creator<WDNotification> CREATOR = new NotificationCreator();

  /** Identifiant reserve a la notification permanente (voir NotificationHelper). */
  private static final int ID_PERMANENTE = 525;

  /**
   * Last identifier handed out, shared by all instances and only changed under the class lock in
   * nouvelId.
   */
  private static int ms_nDernierId = 0;

  private int m_nId = -1;
  private String m_strTitre = "";
  private String m_strMessage = "";
  private WDNotificationCategorie m_categorie = null;
  private int m_nPriorite = 0;
  private int m_nCouleurLumiere = 0;
  private boolean m_bLumiere = false;
  private boolean m_bVibration = false;
  private Uri m_son = null;

  public WDNotification() {
  }

  public WDNotification(Parcel source) {
    m_nId = source.readInt();
    m_strTitre = source.readString();
    m_strMessage = source.readString();
    // A leading int tells whether a category follows, matching the 1 or 0 written before it in
    // writeToParcel.
    m_categorie = source.readInt() != 0 ? new WDNotificationCategorie(source) : null;
    m_nPriorite = source.readInt();
    m_nCouleurLumiere = source.readInt();
    m_bLumiere = source.readInt() != 0;
    m_bVibration = source.readInt() != 0;
    String son = source.readString();
    // A missing sound is written as a null string and read back as a null Uri.
    m_son = son != null ? Uri.parse(son) : null;
  }

  private static synchronized int nouvelId() {
    ms_nDernierId++;
    // Example: after 524 the counter reaches 525, the reserved value, and moves on to 526, so no
    // custom notification takes the permanent one's identifier.
    if (ms_nDernierId == ID_PERMANENTE) {
      ms_nDernierId++;
    }
    return ms_nDernierId;
  }

  /**
   * Construit la notification du systeme.
   *
   * @param pId identifiant a lui donner ; -1 : garde le sien, ou en prend un nouveau si elle n'en a
   *          pas encore.
   */
  @Override
  public Notification createNotification(int pId) {
    if (pId != -1) {
      m_nId = pId;
    } else if (m_nId == -1) {
      m_nId = nouvelId();
    }
    Context context = ApplicationManager.getInstance().getContext();
    Notification.Builder builder;
    // From Android 8 the builder is bound to the channel identifier returned for this
    // notification, and priority, light, vibration and sound are not set on it here. Before
    // Android 8 they are set directly on the builder.
    if (VersionUtils.isAtLeast(AndroidVersion.OREO)) {
      builder = new Notification.Builder(context, NotificationHelper.ensureChannel(this));
    } else {
      builder = new Notification.Builder(context);
      builder.setPriority(m_nPriorite);
      if (m_bLumiere) {
        // The light blinks 300 ms on and 300 ms off in the stored colour.
        builder.setLights(m_nCouleurLumiere, 300, 300);
      }
      if (m_bVibration) {
        builder.setDefaults(Notification.DEFAULT_VIBRATE);
      }
      if (m_son != null) {
        builder.setSound(m_son);
      }
    }
    builder.setSmallIcon(ApplicationManager.getInstance().getProjectInfo().getIdIconeApplication())
        .setContentTitle(m_strTitre)
        .setContentText(m_strMessage)
        .setWhen(System.currentTimeMillis());
    return builder.build();
  }

  @Override
  public int getId() {
    return m_nId;
  }

  /**
   * La notification a ete supprimee : elle pourra etre envoyee de nouveau (nouvel identifiant).
   */
  public void onCancelled() {
    m_nId = -1;
  }

  public WDNotificationCategorie getCategorie() {
    return m_categorie;
  }

  public int getPriorite() {
    return m_nPriorite;
  }

  public int getLightColor() {
    return m_nCouleurLumiere;
  }

  public boolean isLightsEnabled() {
    return m_bLumiere;
  }

  public boolean isVibrationEnabled() {
    return m_bVibration;
  }

  public Uri getSound() {
    return m_son;
  }

  @Override
  public String getNomType() {
    return "Notification";
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(m_nId);
    dest.writeString(m_strTitre);
    dest.writeString(m_strMessage);
    dest.writeInt(m_categorie != null ? 1 : 0);
    if (m_categorie != null) {
      m_categorie.writeToParcel(dest, flags);
    }
    dest.writeInt(m_nPriorite);
    dest.writeInt(m_nCouleurLumiere);
    dest.writeInt(m_bLumiere ? 1 : 0);
    dest.writeInt(m_bVibration ? 1 : 0);
    dest.writeString(m_son != null ? m_son.toString() : null);
  }
}

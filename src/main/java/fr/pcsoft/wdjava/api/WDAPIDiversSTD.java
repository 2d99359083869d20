package fr.pcsoft.wdjava.api;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.activite.ActivityManager;

/**
 * Fonctions WL diverses liées au système : couleurs HTML, ouverture et partage de fichiers.
 * Les fichiers sont transmis aux autres applications par le FileProvider de l'application
 * (autorité &lt;package&gt;.fileprovider, chemins dans res/xml/file_paths.xml).
 */
public class WDAPIDiversSTD
{
  /** Type de LancePartage : partage de fichiers. */
  public static final int PARTAGE_FICHIER = 1;

  /**
   * HTMLVersRVB : "#RRGGBB" ou "#RGB" vers une couleur WL (rouge + vert*256 + bleu*65536).
   */
  public static WDObjet htmlVersRVB(String html)
  {
    String s = html.trim();
    if (s.startsWith("#")) {
      s = s.substring(1);
    }
    // The short form doubles each digit: "F80" becomes "FF8800".
    if (s.length() == 3) {
      s = "" + s.charAt(0) + s.charAt(0) + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2);
    }
    // Input that is not hexadecimal throws NumberFormatException.
    int rgb = Integer.parseInt(s, 16);
    int r = (rgb >> 16) & 0xFF;
    int g = (rgb >> 8) & 0xFF;
    int b = rgb & 0xFF;
    // Red goes to the low byte: "#FF8000" gives 255 + 128*256 = 33023.
    return new WDEntier4(r | (g << 8) | (b << 16));
  }

  /**
   * LanceAppliAssociée : ouvre le fichier avec l'application associée à son type.
   * @return faux si le fichier n'existe pas, ne peut pas être partagé ou si aucune application ne l'ouvre.
   */
  public static WDObjet lanceAppliAssociee(String chemin)
  {
    File f = new File(chemin);
    // Directories and missing files get no URI, so the call returns false.
    Uri uri = f.isFile() ? getUri(f) : null;
    if (uri == null) {
      return new WDBooleen(false);
    }
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(uri, getMimeType(f));
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    return new WDBooleen(lancer(intent));
  }

  /**
   * LancePartage : propose le partage via le sélecteur Android.
   * @param params params[0] = type ({@link #PARTAGE_FICHIER}, seule valeur passée par l'application),
   *          puis les chemins des fichiers à partager.
   * @return faux si un fichier n'existe pas ou ne peut pas être partagé, ou si aucune application ne le reçoit.
   */
  public static WDObjet lancePartage(WDObjet[] params)
  {
    if (params.length < 2 || params[0].getInt() != PARTAGE_FICHIER) {
      return new WDBooleen(false);
    }
    ArrayList<Uri> uris = new ArrayList<Uri>();
    String mime = null;
    for (int i = 1; i < params.length; i++) {
      File f = new File(params[i].getString());
      Uri uri = f.isFile() ? getUri(f) : null;
      // One unusable file makes the whole share fail before anything is launched.
      if (uri == null) {
        return new WDBooleen(false);
      }
      uris.add(uri);
      String m = getMimeType(f);
      mime = (mime == null || mime.equals(m)) ? m : "*/*";
    }
    Intent intent;
    // One file uses ACTION_SEND with a single stream; several files need ACTION_SEND_MULTIPLE with
    // a list.
    if (uris.size() == 1) {
      intent = new Intent(Intent.ACTION_SEND);
      intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
    } else {
      intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
      intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
    }
    intent.setType(mime);
    // Le ClipData porte l'autorisation de lecture jusqu'à l'application choisie dans le sélecteur.
    ClipData clip = ClipData.newRawUri("", uris.get(0));
    for (int i = 1; i < uris.size(); i++) {
      clip.addItem(new ClipData.Item(uris.get(i)));
    }
    intent.setClipData(clip);
    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    Intent choix = Intent.createChooser(intent, null);
    // The read permission is also set on the chooser, so it carries through to the chosen
    // application.
    choix.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
    return new WDBooleen(lancer(choix));
  }

  /** URI content:// du fichier, null s'il est hors des chemins déclarés pour le FileProvider. */
  private static Uri getUri(File f)
  {
    Context ctx = WDAPIVM.getContexte();
    try {
      return FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", f);
    } catch (IllegalArgumentException e) {
      return null;
    }
  }

  private static String getMimeType(File f)
  {
    String nom = f.getName();
    int point = nom.lastIndexOf('.');
    String mime = point >= 0 ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(nom.substring(point + 1).toLowerCase(Locale.ROOT)) : null;
    return mime != null ? mime : "*/*";
  }

  /** Démarre l'intent depuis la fenêtre en cours (ou le contexte de l'application) ; faux si personne ne le reçoit. */
  private static boolean lancer(Intent intent)
  {
    Activity activite = ActivityManager.getCurrentActivity();
    try {
      if (activite != null) {
        activite.startActivity(intent);
      } else {
        // Starting an activity from a context that is not an activity requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        WDAPIVM.getContexte().startActivity(intent);
      }
      return true;
    } catch (ActivityNotFoundException e) {
      return false;
    }
  }
}

package fr.pcsoft.wdjava.api;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;

/**
 * Fonctions WL de gestion des fichiers et répertoires du terminal.
 * En cas d'échec, le message est mémorisé pour ErreurInfo (voir {@link WDAPIVM#erreurInfo()}).
 */
public class WDAPIFichier
{
  /** Parties de fExtraitChemin (combinables). */
  public static final int F_DISQUE = 1;
  public static final int F_REPERTOIRE = 2;
  public static final int F_FICHIER = 4;
  public static final int F_EXTENSION = 8;

  /** fSep : séparateur de répertoires du système. */
  public static String fSep()
  {
    // "/" on Android.
    return File.separator;
  }

  /** fRepDonnées : répertoire des données de l'application. */
  public static WDObjet fRepDonnees()
  {
    return new WDChaineU(ApplicationManager.getInstance().getDataDir().getPath());
  }

  /** fFichierExiste : vrai si le fichier (ou le répertoire) existe. */
  public static WDObjet fFichierExiste(String chemin)
  {
    return new WDBooleen(new File(chemin).exists());
  }

  /** fSupprime : supprime un fichier. */
  public static WDObjet fSupprime(String chemin)
  {
    File f = new File(chemin);
    // isFile also rejects directories, which are reported as a missing file.
    if (!f.isFile()) {
      return echec("Le fichier <" + chemin + "> n'existe pas.", "The <" + chemin + "> file does not exist.");
    }
    if (!f.delete()) {
      return echec("Impossible de supprimer le fichier <" + chemin + ">.", "Unable to delete the <" + chemin + "> file.");
    }
    return new WDBooleen(true);
  }

  /**
   * fRepSupprime : supprime un répertoire et les fichiers qu'il contient. Sans option récursive,
   * un répertoire qui contient des sous-répertoires n'est pas supprimé (rien n'est supprimé).
   */
  public static WDObjet fRepSupprime(String chemin)
  {
    File rep = new File(chemin);
    if (!rep.isDirectory()) {
      return echec("Le répertoire <" + chemin + "> n'existe pas.", "The <" + chemin + "> directory does not exist.");
    }
    File[] contenu = rep.listFiles();
    // listFiles gives null when the directory cannot be read.
    if (contenu == null) {
      return echec("Impossible de lire le répertoire <" + chemin + ">.", "Unable to read the <" + chemin + "> directory.");
    }
    // Every entry is checked before anything is deleted, so a directory with subdirectories is
    // left untouched.
    for (File f : contenu) {
      if (f.isDirectory()) {
        return echec("Le répertoire <" + chemin + "> contient des sous-répertoires.", "The <" + chemin + "> directory contains subdirectories.");
      }
    }
    for (File f : contenu) {
      // A failure stops the loop, and files already deleted stay deleted.
      if (!f.delete()) {
        return echec("Impossible de supprimer le fichier <" + f.getPath() + ">.", "Unable to delete the <" + f.getPath() + "> file.");
      }
    }
    if (!rep.delete()) {
      return echec("Impossible de supprimer le répertoire <" + chemin + ">.", "Unable to delete the <" + chemin + "> directory.");
    }
    return new WDBooleen(true);
  }

  /** fRepCrée : crée le répertoire et les répertoires intermédiaires ; vrai s'il existe déjà. */
  public static WDObjet fRepCree(String chemin)
  {
    File rep = new File(chemin);
    // mkdirs returns false when the directory already exists, so isDirectory turns that case into
    // success; a regular file at the path still fails.
    if (rep.mkdirs() || rep.isDirectory()) {
      return new WDBooleen(true);
    }
    return echec("Impossible de créer le répertoire <" + chemin + ">.", "Unable to create the <" + chemin + "> directory.");
  }

  /** fRenomme : renomme (ou déplace) un fichier ou un répertoire ; échoue si la destination existe. */
  public static WDObjet fRenomme(String source, String destination)
  {
    File src = new File(source);
    File dst = new File(destination);
    if (!src.exists()) {
      return echec("Le fichier <" + source + "> n'existe pas.", "The <" + source + "> file does not exist.");
    }
    // The destination is checked first, so an existing file is never replaced.
    if (dst.exists()) {
      return echec("Le fichier <" + destination + "> existe déjà.", "The <" + destination + "> file already exists.");
    }
    if (!src.renameTo(dst)) {
      return echec("Impossible de renommer <" + source + "> en <" + destination + ">.", "Unable to rename <" + source + "> to <" + destination + ">.");
    }
    return new WDBooleen(true);
  }

  /** fTaille : taille du fichier en octets, -1 en cas d'erreur. */
  public static WDObjet fTaille(String chemin)
  {
    File f = new File(chemin);
    if (!f.isFile()) {
      // The Boolean from echec is discarded; fTaille signals failure with -1.
      echec("Le fichier <" + chemin + "> n'existe pas.", "The <" + chemin + "> file does not exist.");
      return new WDEntier8(-1L);
    }
    return new WDEntier8(f.length());
  }

  /** fDate : date de dernière modification au format AAAAMMJJ ("" en cas d'erreur). */
  public static WDObjet fDate(String chemin)
  {
    return dateModif(chemin, "yyyyMMdd");
  }

  /** fHeure : heure de dernière modification au format HHMMSSCC ("" en cas d'erreur). */
  public static WDObjet fHeure(String chemin)
  {
    WDObjet hms = dateModif(chemin, "HHmmssSSS");
    // HHmmssSSS gives 9 digits, and keeping 8 drops the last millisecond digit: "142530987"
    // becomes "14253098".
    String s = hms.getString();
    // millièmes -> centièmes
    return s.isEmpty() ? hms : new WDChaineU(s.substring(0, 8));
  }

  private static WDObjet dateModif(String chemin, String format)
  {
    File f = new File(chemin);
    if (!f.exists()) {
      echec("Le fichier <" + chemin + "> n'existe pas.", "The <" + chemin + "> file does not exist.");
      return new WDChaineU("");
    }
    // Formatted in the device's default time zone; Locale.ROOT keeps ASCII digits.
    return new WDChaineU(new SimpleDateFormat(format, Locale.ROOT).format(new Date(f.lastModified())));
  }

  /**
   * fExtraitChemin : parties demandées d'un chemin (F_DISQUE "C:", F_REPERTOIRE avec son séparateur
   * final, F_FICHIER nom sans extension, F_EXTENSION avec son point), dans cet ordre.
   */
  public static WDObjet fExtraitChemin(String chemin, int parties)
  {
    String disque = "";
    String reste = chemin;
    // A drive is a letter followed by ':' at the start; on other paths disque stays empty.
    if (reste.length() >= 2 && reste.charAt(1) == ':' && Character.isLetter(reste.charAt(0))) {
      disque = reste.substring(0, 2);
      reste = reste.substring(2);
    }
    // Both separators count. With none, sep is -1, rep is empty and the whole rest is the file
    // name.
    int sep = Math.max(reste.lastIndexOf('/'), reste.lastIndexOf('\\'));
    String rep = reste.substring(0, sep + 1);
    String fichier = reste.substring(sep + 1);
    // Only the last dot starts the extension: "C:\d\a.tar.gz" with all parts gives "C:", "\d\",
    // "a.tar" and ".gz". A name that starts with a dot has an empty name part.
    int point = fichier.lastIndexOf('.');
    String nom = point >= 0 ? fichier.substring(0, point) : fichier;
    String ext = point >= 0 ? fichier.substring(point) : "";
    StringBuilder sb = new StringBuilder();
    if ((parties & F_DISQUE) != 0) {
      sb.append(disque);
    }
    if ((parties & F_REPERTOIRE) != 0) {
      sb.append(rep);
    }
    if ((parties & F_FICHIER) != 0) {
      sb.append(nom);
    }
    if ((parties & F_EXTENSION) != 0) {
      sb.append(ext);
    }
    return new WDChaineU(sb.toString());
  }

  /**
   * fListeRépertoire : appelle la procédure nommée une fois par sous-répertoire de rep, avec
   * (répertoire parcouru, nom du sous-répertoire). Le parcours s'arrête si la procédure renvoie Faux.
   * Options : 2 (non récursif), seule valeur passée par l'application.
   * @return le nombre de répertoires passés à la procédure.
   */
  public static WDObjet fListeRepertoire(String rep, WDChaineA procedure, WDEntier4 perso, int options)
  {
    // A null filter keeps every subdirectory.
    return lister(new File(rep), null, true, procedure);
  }

  /**
   * fListeFichier : appelle la procédure nommée une fois par fichier correspondant au masque
   * ("rep/*", "rep/*.txt"...), avec (répertoire parcouru, nom du fichier). Le parcours s'arrête si
   * la procédure renvoie Faux. Options : 2 (non récursif), seule valeur passée par l'application.
   * @return le nombre de fichiers passés à la procédure.
   */
  public static WDObjet fListeFichier(String masque, WDChaineA procedure, WDEntier4 perso, int options)
  {
    int sep = Math.max(masque.lastIndexOf('/'), masque.lastIndexOf('\\'));
    String rep = masque.substring(0, sep + 1);
    String filtre = masque.substring(sep + 1);
    return lister(new File(rep.isEmpty() ? "." : rep), filtre.isEmpty() ? "*" : filtre, false, procedure);
  }

  private static WDObjet lister(File rep, String filtre, boolean repertoires, WDChaineA procedure)
  {
    File[] contenu = rep.listFiles();
    if (contenu == null) {
      echec("Le répertoire <" + rep.getPath() + "> n'existe pas.", "The <" + rep.getPath() + "> directory does not exist.");
      return new WDEntier4(0);
    }
    Pattern p = filtre == null ? null : masqueVersRegex(filtre);
    List<String> noms = new ArrayList<String>();
    for (File f : contenu) {
      // Keeps either only directories or only files, depending on the caller.
      if (f.isDirectory() == repertoires && (p == null || p.matcher(f.getName()).matches())) {
        noms.add(f.getName());
      }
    }
    String[] tri = noms.toArray(new String[0]);
    // Names are sorted case-insensitively, so the order does not depend on the file system.
    Arrays.sort(tri, String.CASE_INSENSITIVE_ORDER);
    // "/a/b/" -> "/a/b" ; la racine reste "/"
    String chemin = rep.getPath();
    int nb = 0;
    for (String nom : tri) {
      // The count includes the call that returned false, and a null result continues the walk.
      nb++;
      WDObjet res = WDAPIThread.appeler(procedure.getString(), new WDObjet[] { new WDChaineU(chemin), new WDChaineU(nom) });
      if (res != null && !res.getBoolean()) {
        break;
      }
    }
    return new WDEntier4(nb);
  }

  /** Masque "*" et "?" (sans casse) vers expression régulière. */
  private static Pattern masqueVersRegex(String masque)
  {
    StringBuilder sb = new StringBuilder();
    for (char c : masque.toCharArray()) {
      if (c == '*') {
        sb.append(".*");
      } else if (c == '?') {
        sb.append('.');
      } else {
        // Each literal character is quoted, so the "." in "*.txt" only matches a dot.
        sb.append(Pattern.quote(String.valueOf(c)));
      }
    }
    // matches() requires the whole name to fit the mask; DOTALL lets "*" and "?" match any
    // character.
    return Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL);
  }

  /** Mémorise l'erreur pour ErreurInfo et renvoie Faux. */
  static WDObjet echec(String messageFr, String messageEn)
  {
    // The message language follows the VM setting at the time of the error.
    WDErreurManager.reportError(WDAPIVM.isFrancais() ? messageFr : messageEn);
    return new WDBooleen(false);
  }
}

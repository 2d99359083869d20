package fr.pcsoft.wdjava.api;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineU;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;

/**
 * Fonctions WL FTP : FTP, FTPS implicite ("ftps://"), FTPES ("ftpes://") et SFTP ("sftp://").
 * <p>
 * Une connexion est désignée par l'identifiant que renvoie {@link #ftpConnecte}. En cas d'échec,
 * une fonction renvoie -1 ou Faux et le message de l'erreur (en français, voir {@link FtpSession})
 * est lu par ErreurInfo.
 */
public class WDAPIFtp
{
  /**
   * Shared by every calling thread. Ids are never reused, so a closed id stays invalid and never
   * points at a later session.
   */
  private static final Map<Integer, FtpSession> ms_sessions = new ConcurrentHashMap<Integer, FtpSession>();
  /**
   * The first id issued is 1, so -1 (the failure value) is never a valid id.
   */
  private static final AtomicInteger ms_nDernierId = new AtomicInteger(0);

  /**
   * FTPConnecte : ouvre une connexion.
   * @param adresse serveur, précédé de "ftps://", "ftpes://" ou "sftp://" selon la sécurité.
   * @param port 0 : port par défaut (21, 990 en FTPS implicite, 22 en SFTP).
   * @param passif 1 : mode passif.
   * @param delai délai d'attente en secondes (0 : 20 s).
   * @return l'identifiant de la connexion, -1 en cas d'échec.
   */
  public static WDObjet ftpConnecte(String adresse, String utilisateur, String motDePasse, int port, int passif, int delai)
  {
    try {
      FtpSession s = FtpSession.ouvre(adresse, utilisateur, motDePasse, port, passif != 0, delai);
      // The id is taken only after the open succeeds, so a failed connection uses up no id.
      int id = ms_nDernierId.incrementAndGet();
      ms_sessions.put(id, s);
      return new WDEntier4(id);
    } catch (FtpSession.Erreur e) {
      erreur(e);
      return new WDEntier4(-1);
    }
  }

  /**
   * FTPDéconnecte : ferme la connexion. L'identifiant n'est plus valide ensuite, même en cas d'échec.
   * @return Faux si la connexion n'existe pas ou si le serveur ne répondait plus.
   */
  public static WDObjet ftpDeconnecte(int id)
  {
    // The session is removed before closing, so the id is invalid from here on even if ferme
    // throws.
    FtpSession s = ms_sessions.remove(id);
    if (s == null) {
      erreur(new FtpSession.Erreur(FtpSession.SESSION));
      return new WDBooleen(false);
    }
    try {
      s.ferme();
      return new WDBooleen(true);
    } catch (FtpSession.Erreur e) {
      erreur(e);
      return new WDBooleen(false);
    }
  }

  /**
   * FTPCommande : envoie une commande brute ("NOOP", "SITE help"...).
   * @param reponse reçoit la réponse complète du serveur (code compris, "200 ...").
   * @return Vrai si le serveur a répondu par un code inférieur à 400.
   */
  public static WDObjet ftpCommande(int id, String commande, WDObjet reponse)
  {
    // Declared outside the try so the finally block can hand back whatever reply was read, even
    // when the command throws.
    StringBuilder sb = new StringBuilder();
    try {
      boolean ok = session(id).commande(commande, sb);
      if (!ok) {
        // The server's full reply is appended to the error message, so ErreurInfo shows the
        // failing code.
        WDErreurManager.reportError(FtpSession.COMMANDE + " (" + sb + ")");
      }
      return new WDBooleen(ok);
    } catch (FtpSession.Erreur e) {
      erreur(e);
      return new WDBooleen(false);
    } finally {
      // reponse may be null when the caller does not want the reply.
      if (reponse != null) {
        reponse.setValeur(sb.toString());
      }
    }
  }

  /**
   * FTPEnvoie : envoie un fichier local dans un répertoire distant (même nom, écrasé s'il existe).
   * @param procedure procédure (ou "Classe.méthode", liée à l'objet en cours de l'appelant) appelée
   *   après chaque bloc avec (taille totale, octets transférés), deux entiers ; si elle renvoie Faux,
   *   le transfert s'arrête et la fonction renvoie Faux. La fin (transférés = taille) n'est signalée
   *   qu'une fois que le serveur a répondu qu'il a le fichier. null ou "" : pas de procédure.
   */
  public static WDObjet ftpEnvoie(int id, String fichierLocal, String repDistant, WDChaineA procedure)
  {
    return envoie(id, fichierLocal, repDistant, progression(procedure));
  }

  static WDObjet envoie(int id, String fichierLocal, String repDistant, FtpSession.Progression p)
  {
    try {
      session(id).envoie(new File(fichierLocal), repDistant, p);
      return new WDBooleen(true);
    } catch (FtpSession.Erreur e) {
      erreur(e);
      return new WDBooleen(false);
    }
  }

  /**
   * FTPRécupère : copie un fichier distant dans un répertoire local (même nom, écrasé s'il existe).
   * @param procedure comme pour {@link #ftpEnvoie}.
   */
  public static WDObjet ftpRecupere(int id, String fichierDistant, String repLocal, WDChaineA procedure)
  {
    return recupere(id, fichierDistant, repLocal, progression(procedure));
  }

  static WDObjet recupere(int id, String fichierDistant, String repLocal, FtpSession.Progression p)
  {
    try {
      session(id).recupere(fichierDistant, new File(repLocal), p);
      return new WDBooleen(true);
    } catch (FtpSession.Erreur e) {
      erreur(e);
      return new WDBooleen(false);
    }
  }

  /**
   * FTPListeFichier : appelle la procédure nommée pour chaque entrée du répertoire distant qui
   * correspond au masque ("/rep/*", "/rep/*.txt" ; "*" si rien ne suit le dernier "/"), "." et ".."
   * exclus, dans l'ordre du serveur, avec 5 paramètres :
   * <ol>
   * <li>nom de l'entrée (chaîne) ;</li>
   * <li>taille en octets (entier) ;</li>
   * <li>date de modification "AAAAMMJJ" ("" si inconnue) ;</li>
   * <li>heure de modification "HHMMSSCC" ("" si inconnue) ;</li>
   * <li>attribut : "D" pour un répertoire, "" pour un fichier.</li>
   * </ol>
   * Le parcours s'arrête si la procédure renvoie Faux.
   * @return le nombre d'entrées passées à la procédure, -1 en cas d'échec.
   */
  public static WDObjet ftpListeFichier(int id, String masque, WDChaineA procedure)
  {
    int sep = masque.lastIndexOf('/');
    String rep = sep < 0 ? "." : (sep == 0 ? "/" : masque.substring(0, sep));
    String filtre = masque.substring(sep + 1);
    // An empty filter, as in "/rep/", matches everything.
    Pattern p = FtpSession.masque(filtre.isEmpty() ? "*" : filtre);
    List<FtpSession.Entree> entrees;
    try {
      entrees = session(id).liste(rep);
    } catch (FtpSession.Erreur e) {
      erreur(e);
      return new WDEntier4(-1);
    }
    // Resolved only after the listing succeeds. -1 parameters means no overload is forced.
    WDCallback cb = WDAPIThread.resoudre(procedure.getString());
    int nb = 0;
    for (FtpSession.Entree e : entrees) {
      if (!p.matcher(e.nom).matches()) {
        continue;
      }
      // Counted before the call, so the entry whose procedure returns Faux is included in the
      // result.
      nb++;
      String date = "";
      String heure = "";
      if (e.date != null) {
        Calendar c = e.date;
        // Calendar.MONTH is zero-based, so January (0) is written as "01".
        date = String.format("%04d%02d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        // Hundredths are always "00".
        heure = String.format("%02d%02d%02d00", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
      }
      WDObjet res = cb.execute(new WDObjet[] { new WDChaineU(e.nom), new WDEntier8(e.taille), new WDChaineA(date),
          new WDChaineA(heure), new WDChaineA(e.repertoire ? "D" : "") });
      // A procedure with no return value (null) does not stop the listing.
      if (res != null && !res.getBoolean()) {
        break;
      }
    }
    return new WDEntier4(nb);
  }

  private static FtpSession session(int id) throws FtpSession.Erreur
  {
    FtpSession s = ms_sessions.get(id);
    if (s == null) {
      throw new FtpSession.Erreur(FtpSession.SESSION);
    }
    return s;
  }

  /** La procédure nommée, résolue sur le thread appelant, en progression de transfert. */
  private static FtpSession.Progression progression(WDChaineA procedure)
  {
    if (procedure == null || procedure.getString().isEmpty()) {
      return null;
    }
    // Resolved here on the calling thread, so a method stays bound to the caller's current object.
    final WDCallback cb = WDAPIThread.resoudre(procedure.getString());
    return new FtpSession.Progression() {
      public boolean avance(long taille, long transfere)
      {
        WDObjet res = cb.execute(new WDObjet[] { new WDEntier8(taille), new WDEntier8(transfere) });
        // A null result, from a procedure with no return value, lets the transfer continue.
        return res == null || res.getBoolean();
      }
    };
  }

  private static void erreur(FtpSession.Erreur e)
  {
    WDErreurManager.reportError(e.getMessage());
  }
}

package fr.pcsoft.wdjava.api;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import org.apache.commons.net.ftp.FTPSClient;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.SftpATTRS;
import com.jcraft.jsch.SftpException;

/**
 * Une connexion ouverte par FTPConnecte : FTP (commons-net), FTPS implicite ("ftps://"), FTPES
 * (AUTH TLS, "ftpes://") ou SFTP (JSch, "sftp://").
 * <p>
 * Les échecs sont levés en {@link Erreur} dont le message (en français) contient le texte que la
 * procédure ErreurFTP de l'application cherche pour le traduire :
 * <ul>
 * <li>hôte inconnu, connexion refusée, mauvais identifiants : {@link #ECHEC_CONNEXION} ;</li>
 * <li>délai dépassé : {@link #DELAI} ;</li>
 * <li>connexion perdue ou identifiant inconnu : {@link #SESSION} ;</li>
 * <li>réponse négative du serveur, transfert arrêté, fichier local inaccessible : {@link #COMMANDE} ;</li>
 * <li>répertoire distant introuvable : {@link #REPERTOIRE}.</li>
 * </ul>
 */
abstract class FtpSession {
  /**
   * The application's ErreurFTP searches for these texts. Changing a word stops the message from
   * being translated.
   */
  static final String SESSION = "La session FTP spécifiée n'existe pas ou la connexion au serveur a été perdue.";
  static final String DELAI = "Délai d'attente dépassé.";
  static final String COMMANDE = "La commande FTP a échoué.";
  static final String ECHEC_CONNEXION = "Echec de la connexion au serveur FTP ";
  static final String REPERTOIRE = "Impossible de modifier le répertoire courant en";

  /** Délai (secondes) quand la configuration n'en donne pas. */
  static final int DELAI_DEFAUT = 20;

  /**
   * 32 KB per read and per progress step. The FTP send buffer is four blocks (128 KB).
   */
  private static final int TAILLE_BLOC = 32 * 1024;

  /** Échec d'une opération, avec le message pour ErreurInfo. */
  static class Erreur extends Exception {
    Erreur(String message) {
      super(message);
    }
  }

  /** Avancement d'un transfert : renvoie false pour arrêter. */
  interface Progression {
    boolean avance(long taille, long transfere);
  }

  /** Une entrée d'un répertoire distant. */
  static class Entree {
    final String nom;
    final long taille;
    final boolean repertoire;
    /** Date de modification (heure locale), null si inconnue. */
    final Calendar date;

    Entree(String nom, long taille, boolean repertoire, Calendar date) {
      this.nom = nom;
      this.taille = taille;
      this.repertoire = repertoire;
      this.date = date;
    }
  }

  /** Nom du serveur, pour les messages. */
  protected final String hote;

  protected FtpSession(String hote) {
    this.hote = hote;
  }

  /**
   * Ouvre une connexion.
   * @param adresse nom du serveur, précédé de "ftps://", "ftpes://" ou "sftp://" selon la sécurité.
   * @param port 0 pour le port par défaut du protocole.
   * @param delai délai en secondes (0 : {@link #DELAI_DEFAUT}).
   */
  static FtpSession ouvre(String adresse, String utilisateur, String motDePasse, int port, boolean passif,
      int delai) throws Erreur {
    // Seconds to milliseconds. 0 or a negative delay gives 20 s, i.e. 20000 ms.
    int ms = (delai > 0 ? delai : DELAI_DEFAUT) * 1000;
    String a = adresse.trim();
    String minuscules = a.toLowerCase(Locale.ROOT);
    if (minuscules.startsWith("sftp://")) {
      return new Sftp(hote(a, 7), utilisateur, motDePasse, port > 0 ? port : 22, ms);
    }
    if (minuscules.startsWith("ftps://")) {
      // FTPSClient(true) is implicit TLS from the first byte, on port 990. false starts plain and
      // negotiates AUTH TLS, on port 21.
      return new Ftp(hote(a, 7), utilisateur, motDePasse, port > 0 ? port : 990, passif, ms, new FTPSClient(true));
    }
    if (minuscules.startsWith("ftpes://")) {
      return new Ftp(hote(a, 8), utilisateur, motDePasse, port > 0 ? port : 21, passif, ms, new FTPSClient(false));
    }
    // With no known prefix, the whole address is a plain FTP host.
    return new Ftp(hote(a, 0), utilisateur, motDePasse, port > 0 ? port : 21, passif, ms, new FTPClient());
  }

  /** Le nom du serveur après le préfixe, sans "/" final. */
  private static String hote(String adresse, int debut) {
    String h = adresse.substring(debut);
    int i = h.indexOf('/');
    return i >= 0 ? h.substring(0, i) : h;
  }

  /** Envoie une commande ; la réponse du serveur va dans reponse. Renvoie false si elle est négative. */
  abstract boolean commande(String commande, StringBuilder reponse) throws Erreur;

  /** Envoie le fichier local dans le répertoire distant, sous le même nom. */
  abstract void envoie(File local, String repDistant, Progression p) throws Erreur;

  /** Récupère le fichier distant dans le répertoire local, sous le même nom. */
  abstract void recupere(String distant, File repLocal, Progression p) throws Erreur;

  /** Liste le répertoire distant (sans "." ni ".."). */
  abstract List<Entree> liste(String repDistant) throws Erreur;

  /** Ferme la connexion ; lève une erreur si le serveur ne répond plus (la connexion est fermée quand même). */
  abstract void ferme() throws Erreur;

  /** Dernier élément d'un chemin distant ou local. */
  static String nomFichier(String chemin) {
    // Either separator counts. With none, the index is -1 and the whole path is returned. A
    // trailing separator gives an empty name.
    int i = Math.max(chemin.lastIndexOf('/'), chemin.lastIndexOf('\\'));
    return chemin.substring(i + 1);
  }

  /** Masque "*" et "?" (sans casse) vers expression régulière. */
  static Pattern masque(String masque) {
    StringBuilder sb = new StringBuilder();
    for (char c : masque.toCharArray()) {
      if (c == '*') {
        sb.append(".*");
      } else if (c == '?') {
        sb.append('.');
      } else {
        // Each literal character is quoted so that "." or "+" in a mask matches itself. Only '*'
        // and '?' are wildcards.
        sb.append(Pattern.quote(String.valueOf(c)));
      }
    }
    return Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
  }

  /**
   * Copie par blocs en signalant l'avancement après chaque bloc (une fois pour un fichier vide).
   * Pour un envoi, la fin n'est pas signalée ici : seul le serveur sait qu'il a tout reçu, l'appelant
   * la signale ({@link #fin}) après sa réponse.
   * @return false si la progression a demandé l'arrêt.
   */
  static boolean copie(InputStream in, OutputStream out, long taille, Progression p, boolean envoi) throws IOException {
    byte[] bloc = new byte[TAILLE_BLOC];
    long fait = 0;
    int n;
    boolean signale = false;
    while ((n = in.read(bloc)) > 0) {
      out.write(bloc, 0, n);
      fait += n;
      // For an upload, the block that reaches the size is not reported; fin() reports it after the
      // server confirms. For 70000 bytes: steps at 32768 and 65536, then fin reports 70000.
      if (p != null && !(envoi && fait >= taille)) {
        signale = true;
        // max keeps the total no lower than what was copied, for a file that grew or a size of -1.
        if (!p.avance(Math.max(taille, fait), fait)) {
          return false;
        }
      }
    }
    // A download with no block (an empty file) is still reported once, with 0 copied.
    if (p != null && !signale && !envoi) {
      return p.avance(taille, fait);
    }
    return true;
  }

  /** Fin d'un envoi, une fois que le serveur a le fichier. */
  static void fin(long taille, Progression p) {
    if (p != null) {
      // The return value is ignored: once the server has the file, a stop request changes nothing.
      p.avance(taille, taille);
    }
  }

  /** Message d'une erreur réseau survenue sur une connexion établie. */
  protected Erreur perdue(IOException e) {
    // A timeout gets the DELAI text. Any other I/O error on an open connection counts as a lost
    // session.
    if (e instanceof SocketTimeoutException) {
      return new Erreur(DELAI + " Le serveur " + hote + " ne répond pas.");
    }
    return new Erreur(SESSION + " (" + hote + " : " + detail(e) + ")");
  }

  /** Message d'un échec de connexion. */
  protected Erreur echecConnexion(Throwable e) {
    // Walks the cause chain because the socket error may be wrapped. The first known cause wins.
    for (Throwable t = e; t != null; t = t.getCause()) {
      if (t instanceof SocketTimeoutException) {
        return new Erreur(DELAI + " Le serveur " + hote + " ne répond pas.");
      }
      if (t instanceof UnknownHostException) {
        return new Erreur(ECHEC_CONNEXION + hote + " : hôte inconnu.");
      }
      if (t instanceof ConnectException || t instanceof NoRouteToHostException) {
        return new Erreur(ECHEC_CONNEXION + hote + " : connexion refusée.");
      }
    }
    return new Erreur(ECHEC_CONNEXION + hote + " : " + detail(e));
  }

  protected Erreur identifiants(String reponse) {
    // The server text is added in brackets only when there is one.
    return new Erreur(ECHEC_CONNEXION + hote + " : utilisateur ou mot de passe incorrect." + (reponse.isEmpty() ? "" : " (" + reponse + ")"));
  }

  protected static Erreur fichierLocal(File f, IOException e) {
    return new Erreur(COMMANDE + " Fichier local " + f.getPath() + " inaccessible : " + detail(e));
  }

  protected static Erreur arrete() {
    return new Erreur(COMMANDE + " Transfert interrompu.");
  }

  protected static String detail(Throwable e) {
    // Falls back to the class name so that a message never shows "null".
    return e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
  }

  /** FTP, FTPS implicite et FTPES sur commons-net. */
  static class Ftp extends FtpSession {
    private final FTPClient client;

    Ftp(String hote, String utilisateur, String motDePasse, int port, boolean passif, int delaiMs, FTPClient client)
        throws Erreur {
      super(hote);
      this.client = client;
      // The connect, control and data sockets all use the same delay.
      client.setConnectTimeout(delaiMs);
      client.setDefaultTimeout(delaiMs);
      client.setDataTimeout(Duration.ofMillis(delaiMs));
      // Tampon d'envoi borné : l'écriture suit ce que le serveur prend, l'avancement d'un envoi est
      // réel et il ne reste que peu à prendre quand on attend sa réponse finale (sous le délai).
      client.setSendDataSocketBufferSize(TAILLE_BLOC * 4);
      try {
        // FTPES : connect() envoie AUTH TLS puis négocie TLS avant la suite.
        client.connect(hote, port);
      } catch (IOException e) {
        // Closed before throwing: the caller gets no object it could close.
        ferme(client);
        throw echecConnexion(e);
      }
      try {
        // A greeting that is not 2xx (e.g. 421) counts as a refused connection and carries the
        // server text.
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
          String r = reponse();
          ferme(client);
          throw new Erreur(ECHEC_CONNEXION + hote + " : " + r);
        }
        // With no user name, logs in as anonymous with an empty password.
        boolean anonyme = utilisateur == null || utilisateur.isEmpty();
        if (!client.login(anonyme ? "anonymous" : utilisateur, anonyme ? "" : motDePasse)) {
          String r = reponse();
          ferme(client);
          throw identifiants(r);
        }
        if (client instanceof FTPSClient) {
          // Canal de données chiffré lui aussi.
          ((FTPSClient) client).execPBSZ(0);
          ((FTPSClient) client).execPROT("P");
        }
        // Without this, the client stays in active mode and the server connects back for data.
        if (passif) {
          client.enterLocalPassiveMode();
        }
        // Binary type, so files are copied byte for byte with no line-end conversion.
        client.setFileType(FTP.BINARY_FILE_TYPE);
      } catch (IOException e) {
        // TLS, login and setup I/O errors are also reported as connection failures.
        ferme(client);
        throw echecConnexion(e);
      }
    }

    private String reponse() {
      String r = client.getReplyString();
      return r == null ? "" : r.trim();
    }

    /** Lit la réponse de fin d'un transfert interrompu. */
    private void termine() {
      try {
        // Reads the final reply of the stopped transfer so that the next command does not take it
        // as its own.
        client.completePendingCommand();
      } catch (IOException e) {
        // connexion perdue : signalé à la commande suivante
      }
    }

    private static void ferme(FTPClient c) {
      try {
        c.disconnect();
      } catch (IOException e) {
        // déjà fermée
      }
    }

    @Override
    synchronized boolean commande(String commande, StringBuilder reponse) throws Erreur {
      try {
        int code = client.sendCommand(commande);
        reponse.append(reponse());
        // 1xx to 3xx count as success, 4xx and 5xx as failure. The reply text is appended either
        // way.
        return code < 400;
      } catch (IOException e) {
        throw perdue(e);
      }
    }

    private void changeRepertoire(String rep) throws Erreur, IOException {
      // The session's working directory stays changed after the call.
      if (!client.changeWorkingDirectory(rep)) {
        throw new Erreur(REPERTOIRE + " " + rep + ". (" + reponse() + ")");
      }
    }

    @Override
    synchronized void envoie(File local, String repDistant, Progression p) throws Erreur {
      // Size taken before opening. A missing file gives 0, and the open below then fails.
      long taille = local.length();
      InputStream in;
      try {
        in = new FileInputStream(local);
      } catch (IOException e) {
        throw fichierLocal(local, e);
      }
      try {
        changeRepertoire(repDistant);
        // Stored under the local file's name in the directory just entered. null when the server
        // refuses.
        OutputStream out = client.storeFileStream(local.getName());
        if (out == null) {
          throw new Erreur(COMMANDE + " (" + reponse() + ")");
        }
        boolean complet;
        try {
          complet = copie(in, out, taille, p, true);
        } catch (RuntimeException e) {
          // Erreur dans la procédure d'avancement : la connexion reste utilisable.
          out.close();
          termine();
          throw e;
        } finally {
          // Closing the data stream ends the file for the server, so it must come before
          // completePendingCommand.
          out.close();
        }
        // Read even after a stop so that the reply is not left pending on the control connection.
        boolean ok = client.completePendingCommand();
        // A stop requested by the progress wins over the server reply.
        if (!complet) {
          throw arrete();
        }
        if (!ok) {
          throw new Erreur(COMMANDE + " (" + reponse() + ")");
        }
        // The end is reported only once the server has accepted the file.
        fin(taille, p);
      } catch (IOException e) {
        throw perdue(e);
      } finally {
        try {
          in.close();
        } catch (IOException e) {
          // lecture terminée
        }
      }
    }

    @Override
    synchronized void recupere(String distant, File repLocal, Progression p) throws Erreur {
      File f = new File(repLocal, nomFichier(distant));
      try {
        // -1 when SIZE is refused or unreadable. copie then reports max(-1, copied) as the total.
        long taille = -1;
        String s = client.getSize(distant);
        if (s != null) {
          try {
            taille = Long.parseLong(s.trim());
          } catch (NumberFormatException e) {
            // taille inconnue
          }
        }
        OutputStream out;
        try {
          out = new FileOutputStream(f);
        } catch (IOException e) {
          throw fichierLocal(f, e);
        }
        boolean complet;
        try {
          InputStream in = client.retrieveFileStream(distant);
          if (in == null) {
            out.close();
            // The empty local file just created is removed when the server refuses the download.
            f.delete();
            throw new Erreur(COMMANDE + " (" + reponse() + ")");
          }
          try {
            complet = copie(in, out, taille, p, false);
          } catch (RuntimeException e) {
            // Erreur dans la procédure d'avancement : la connexion reste utilisable.
            in.close();
            termine();
            throw e;
          } finally {
            in.close();
          }
        } finally {
          out.close();
        }
        boolean ok = client.completePendingCommand();
        if (!complet) {
          throw arrete();
        }
        if (!ok) {
          throw new Erreur(COMMANDE + " (" + reponse() + ")");
        }
      } catch (IOException e) {
        throw perdue(e);
      }
    }

    @Override
    synchronized List<Entree> liste(String repDistant) throws Erreur {
      try {
        changeRepertoire(repDistant);
        FTPFile[] fichiers = client.listFiles();
        // Checked so that a refused LIST is an error rather than an empty list.
        if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
          throw new Erreur(COMMANDE + " (" + reponse() + ")");
        }
        List<Entree> res = new ArrayList<Entree>();
        for (FTPFile f : fichiers) {
          if (f == null || f.getName().equals(".") || f.getName().equals("..")) {
            continue;
          }
          res.add(new Entree(f.getName(), f.getSize(), f.isDirectory(), f.getTimestamp()));
        }
        return res;
      } catch (IOException e) {
        throw perdue(e);
      }
    }

    @Override
    synchronized void ferme() throws Erreur {
      try {
        // The socket is closed in finally even when QUIT fails.
        client.logout();
      } catch (IOException e) {
        throw perdue(e);
      } finally {
        ferme(client);
      }
    }
  }

  /** SFTP sur JSch. */
  static class Sftp extends FtpSession {
    private final com.jcraft.jsch.Session session;
    private final ChannelSftp canal;

    Sftp(String hote, String utilisateur, String motDePasse, int port, int delaiMs) throws Erreur {
      super(hote);
      try {
        session = new JSch().getSession(utilisateur, hote, port);
      } catch (JSchException e) {
        throw echecConnexion(e);
      }
      // The password is sent as UTF-8 bytes.
      session.setPassword(motDePasse.getBytes(StandardCharsets.UTF_8));
      // Pas de fichier known_hosts sur le terminal : la clé du serveur est acceptée.
      session.setConfig("StrictHostKeyChecking", "no");
      try {
        // The same delay covers socket reads and the handshake.
        session.setTimeout(delaiMs);
        session.connect(delaiMs);
      } catch (JSchException e) {
        session.disconnect();
        String m = e.getMessage() == null ? "" : e.getMessage();
        // Sorted by the text of the JSch message: "Auth..." means bad credentials, "timeout..." a
        // delay.
        if (m.startsWith("Auth")) {
          throw identifiants(m);
        }
        if (m.startsWith("timeout")) {
          throw new Erreur(DELAI + " Le serveur " + hote + " ne répond pas.");
        }
        throw echecConnexion(e);
      }
      try {
        // If the channel fails, the session is closed too, so nothing stays open.
        canal = (ChannelSftp) session.openChannel("sftp");
        canal.connect(delaiMs);
      } catch (JSchException e) {
        session.disconnect();
        throw echecConnexion(e);
      }
    }

    private Erreur erreur(SftpException e) {
      // An I/O cause means the link broke. Otherwise, a closed channel means a lost session and an
      // open one a refused command.
      for (Throwable t = e.getCause(); t != null; t = t.getCause()) {
        if (t instanceof IOException) {
          return perdue((IOException) t);
        }
      }
      if (!canal.isConnected()) {
        return new Erreur(SESSION + " (" + hote + " : " + detail(e) + ")");
      }
      return new Erreur(COMMANDE + " (" + detail(e) + ")");
    }

    private String chemin(String rep, String nom) {
      // Avoids a double slash: "/home/" and "/home" both give "/home/x".
      return rep.endsWith("/") ? rep + nom : rep + "/" + nom;
    }

    @Override
    synchronized boolean commande(String commande, StringBuilder reponse) throws Erreur {
      // Le protocole SFTP n'a pas de commandes FTP brutes.
      if (!canal.isConnected()) {
        throw new Erreur(SESSION + " (" + hote + ")");
      }
      throw new Erreur(COMMANDE + " (" + commande + " : commande non disponible en SFTP)");
    }

    @Override
    synchronized void envoie(File local, String repDistant, Progression p) throws Erreur {
      long taille = local.length();
      InputStream in;
      try {
        in = new FileInputStream(local);
      } catch (IOException e) {
        throw fichierLocal(local, e);
      }
      try {
        SftpATTRS rep;
        try {
          rep = canal.stat(repDistant);
        } catch (SftpException e) {
          // Only "no such file" counts as a missing directory. Other failures keep their own
          // message.
          if (e.id != ChannelSftp.SSH_FX_NO_SUCH_FILE) {
            throw erreur(e);
          }
          rep = null;
        }
        // Checked before writing, so a missing or non-directory target gives REPERTOIRE, as a
        // failed CWD does over FTP.
        if (rep == null || !rep.isDir()) {
          throw new Erreur(REPERTOIRE + " " + repDistant + ".");
        }
        boolean complet;
        // OVERWRITE replaces a remote file of the same name.
        OutputStream out = canal.put(chemin(repDistant, local.getName()), ChannelSftp.OVERWRITE);
        try {
          complet = copie(in, out, taille, p, true);
        } finally {
          out.close();
        }
        if (!complet) {
          throw arrete();
        }
        fin(taille, p);
      } catch (SftpException e) {
        throw erreur(e);
      } catch (IOException e) {
        throw perdue(e);
      } finally {
        try {
          in.close();
        } catch (IOException e) {
          // lecture terminée
        }
      }
    }

    @Override
    synchronized void recupere(String distant, File repLocal, Progression p) throws Erreur {
      File f = new File(repLocal, nomFichier(distant));
      try {
        // stat fails for a missing remote file, so no local file is created in that case.
        long taille = canal.stat(distant).getSize();
        InputStream in = canal.get(distant);
        boolean complet;
        try {
          OutputStream out;
          try {
            out = new FileOutputStream(f);
          } catch (IOException e) {
            throw fichierLocal(f, e);
          }
          try {
            complet = copie(in, out, taille, p, false);
          } finally {
            out.close();
          }
        } finally {
          in.close();
        }
        if (!complet) {
          throw arrete();
        }
      } catch (SftpException e) {
        throw erreur(e);
      } catch (IOException e) {
        throw perdue(e);
      }
    }

    @Override
    synchronized List<Entree> liste(String repDistant) throws Erreur {
      Vector<ChannelSftp.LsEntry> entrees;
      try {
        // cd changes the channel's current directory, which later relative paths use.
        canal.cd(repDistant);
        entrees = canal.ls(".");
      } catch (SftpException e) {
        // A missing or forbidden directory gives REPERTOIRE, as a failed CWD does over FTP.
        if (e.id == ChannelSftp.SSH_FX_NO_SUCH_FILE || e.id == ChannelSftp.SSH_FX_PERMISSION_DENIED) {
          throw new Erreur(REPERTOIRE + " " + repDistant + ". (" + detail(e) + ")");
        }
        throw erreur(e);
      }
      List<Entree> res = new ArrayList<Entree>();
      for (ChannelSftp.LsEntry e : entrees) {
        if (e.getFilename().equals(".") || e.getFilename().equals("..")) {
          continue;
        }
        Calendar date = Calendar.getInstance();
        // MTime is in seconds since 1970. Multiplying by 1000L keeps it a long and avoids int
        // overflow. The Calendar is in the local zone, as Entree expects.
        date.setTimeInMillis(e.getAttrs().getMTime() * 1000L);
        res.add(new Entree(e.getFilename(), e.getAttrs().getSize(), e.getAttrs().isDir(), date));
      }
      return res;
    }

    @Override
    synchronized void ferme() throws Erreur {
      // The state is read before disconnecting. Both are closed anyway, then a session that was
      // already lost is reported.
      boolean connecte = session.isConnected();
      canal.disconnect();
      session.disconnect();
      if (!connecte) {
        throw new Erreur(SESSION + " (" + hote + ")");
      }
    }
  }
}

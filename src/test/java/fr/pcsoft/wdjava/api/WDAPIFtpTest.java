package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.ssl.SslConfiguration;
import org.apache.ftpserver.ssl.SslConfigurationFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;

/**
 * FTP, FTPES, FTPS implicite et SFTP contre des serveurs lancés sur 127.0.0.1.
 */
public class WDAPIFtpTest {
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * One (size, bytes transferred) pair per progress call, in a synchronized list.
   */
  private final List<long[]> avancements = Collections.synchronizedList(new ArrayList<long[]>());
  private final List<String> entrees = new ArrayList<String>();
  /**
   * When set, progression returns false, which stops the transfer in progress.
   */
  private boolean arreter;
  private FtpServer ftp;
  private SshServer ssh;
  /**
   * Server root: every server in this class serves this folder, so uploaded files can be read from
   * it directly.
   */
  private File racine;

  @Before
  public void debut() throws Exception {
    racine = tmp.newFolder("serveur");
    // "WDAPIFtpTest.progression" désigne la méthode de cet objet, en cours d'exécution.
    WDAppelContexte.getContexte().debutExecution(this, "Test");
  }

  @After
  public void fin() {
    WDAppelContexte.getContexte().finExecution();
    // Each test starts at most one kind of server, so either field may be null.
    if (ftp != null) {
      ftp.stop();
    }
    if (ssh != null) {
      try {
        // Immediate stop; a failure is ignored so teardown still completes.
        ssh.stop(true);
      } catch (Exception e) {
        // arrêt
      }
    }
  }

  /** Procédure d'avancement : (taille, octets transférés). */
  public WDObjet progression(WDObjet taille, WDObjet fait) {
    avancements.add(new long[] { taille.getLong(), fait.getLong() });
    return new WDBooleen(!arreter);
  }

  /** Procédure de FTPListeFichier. */
  public void entree(WDObjet nom, WDObjet taille, WDObjet date, WDObjet heure, WDObjet attribut) {
    // Only the date string's length is kept, so the check does not depend on when the file was
    // written; the time is not used.
    entrees.add(nom.getString() + "|" + taille.getLong() + "|" + date.getString().length() + "|" + attribut.getString());
  }

  @Test
  public void ftpTransfereListeEtArrete() throws Exception {
    int port = demarreFtp(null, false);
    // A returned id of -1 means the connection failed.
    int id = WDAPIFtp.ftpConnecte("127.0.0.1", "u", "p", port, 1, 5).getInt();
    assertNotEquals(-1, id);

    WDChaineA reponse = new WDChaineA();
    // The server's reply is written into reponse; a command the server rejects makes the call
    // return false.
    assertTrue(WDAPIFtp.ftpCommande(id, "NOOP", reponse).getBoolean());
    assertTrue(reponse.getString().startsWith("200"));
    assertFalse(WDAPIFtp.ftpCommande(id, "XYZZY", reponse).getBoolean());

    // 100 000 bytes is above 32 KiB, so aller also requires several progress calls.
    byte[] contenu = aller(id, "/", 100_000);
    // Created after the upload so the root listing holds exactly a.bin and d.
    new File(racine, "d").mkdir();

    entrees.clear();
    // The return value is the number of entries passed to the callback. The date string is 8
    // characters and the attribute is empty for a plain file.
    assertEquals(1, WDAPIFtp.ftpListeFichier(id, "/*.bin", new WDChaineA("WDAPIFtpTest.entree")).getInt());
    assertEquals("a.bin|" + contenu.length + "|8|", entrees.get(0));
    entrees.clear();
    WDAPIFtp.ftpListeFichier(id, "/", new WDChaineA("WDAPIFtpTest.entree"));
    assertEquals(entrees.toString(), 2, entrees.size());
    // A directory entry carries the attribute "D".
    assertTrue(entrees.toString(), entrees.stream().anyMatch(e -> e.startsWith("d|") && e.endsWith("|8|D")));
    // A listing in a missing directory returns -1 with the REPERTOIRE message.
    assertEquals(-1, WDAPIFtp.ftpListeFichier(id, "/absent/*", new WDChaineA("WDAPIFtpTest.entree")).getInt());
    assertTrue(WDErreurManager.getLastErrorMessage().contains(FtpSession.REPERTOIRE));

    // Une procédure qui renvoie Faux arrête le transfert : la fonction renvoie Faux.
    arreter = true;
    avancements.clear();
    File dest = tmp.newFolder("arret");
    assertFalse(WDAPIFtp.ftpRecupere(id, "/a.bin", dest.getPath(), new WDChaineA("WDAPIFtpTest.progression")).getBoolean());
    // The first false stops the transfer, so exactly one progress call happens.
    assertEquals(1, avancements.size());
    assertTrue(WDErreurManager.getLastErrorMessage().contains(FtpSession.COMMANDE));

    assertTrue(WDAPIFtp.ftpDeconnecte(id).getBoolean());
    // The id is no longer valid after disconnecting, which gives the SESSION message.
    assertFalse(WDAPIFtp.ftpCommande(id, "NOOP", reponse).getBoolean());
    assertTrue(WDErreurManager.getLastErrorMessage().contains(FtpSession.SESSION));
  }

  @Test
  public void mauvaisMotDePasseEtServeurAbsent() throws Exception {
    int port = demarreFtp(null, false);
    assertEquals(-1, WDAPIFtp.ftpConnecte("127.0.0.1", "u", "faux", port, 1, 5).getInt());
    assertTrue(WDErreurManager.getLastErrorMessage().contains(FtpSession.ECHEC_CONNEXION));

    // A port just released by portLibre, so no server is listening on it and the connection fails.
    int libre = portLibre();
    assertEquals(-1, WDAPIFtp.ftpConnecte("127.0.0.1", "u", "p", libre, 1, 5).getInt());
    assertTrue(WDErreurManager.getLastErrorMessage().contains(FtpSession.ECHEC_CONNEXION));
  }

  @Test
  public void ftpesEtFtpsImplicite() throws Exception {
    File ks = keystore();
    int port = demarreFtp(ks, false);
    int id = WDAPIFtp.ftpConnecte("ftpes://127.0.0.1", "u", "p", port, 1, 5).getInt();
    assertNotEquals(WDErreurManager.getLastErrorMessage(), -1, id);
    aller(id, "/", 5000);
    WDAPIFtp.ftpDeconnecte(id);
    // Stopped here because the field is overwritten by the next server and fin stops only that
    // one.
    ftp.stop();

    port = demarreFtp(ks, true);
    id = WDAPIFtp.ftpConnecte("ftps://127.0.0.1", "u", "p", port, 1, 5).getInt();
    assertNotEquals(WDErreurManager.getLastErrorMessage(), -1, id);
    aller(id, "/", 5000);
    WDAPIFtp.ftpDeconnecte(id);
  }

  @Test
  public void sftp() throws Exception {
    ssh = SshServer.setUpDefaultServer();
    ssh.setHost("127.0.0.1");
    // Port 0 lets the system choose; the port actually used is read back with getPort.
    ssh.setPort(0);
    // The host key is generated into the temporary folder.
    ssh.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(tmp.getRoot().toPath().resolve("hote.ser")));
    ssh.setPasswordAuthenticator((u, p, s) -> "u".equals(u) && "p".equals(p));
    ssh.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
    // Maps the SFTP root "/" to racine, so aller's check of racine/a.bin also holds here.
    ssh.setFileSystemFactory(new VirtualFileSystemFactory(racine.toPath()));
    ssh.start();

    assertEquals(-1, WDAPIFtp.ftpConnecte("sftp://127.0.0.1", "u", "faux", ssh.getPort(), 0, 5).getInt());
    assertTrue(WDErreurManager.getLastErrorMessage().contains(FtpSession.ECHEC_CONNEXION));

    int id = WDAPIFtp.ftpConnecte("sftp://127.0.0.1", "u", "p", ssh.getPort(), 0, 5).getInt();
    assertNotEquals(WDErreurManager.getLastErrorMessage(), -1, id);
    aller(id, "/", 70_000);
    entrees.clear();
    assertEquals(1, WDAPIFtp.ftpListeFichier(id, "/*", new WDChaineA("WDAPIFtpTest.entree")).getInt());
    assertEquals("a.bin|70000|8|", entrees.get(0));
    assertTrue(WDAPIFtp.ftpDeconnecte(id).getBoolean());
  }

  /**
   * Envoie un fichier de taille octets dans repDistant, le récupère et
   * vérifie les deux copies et la progression.
   */
  private byte[] aller(int id, String repDistant, int taille) throws Exception {
    // The Random seed is the size, so the same size always gives the same bytes.
    byte[] contenu = new byte[taille];
    new Random(taille).nextBytes(contenu);
    File local = new File(tmp.newFolder(), "a.bin");
    Files.write(local.toPath(), contenu);

    avancements.clear();
    assertTrue(WDErreurManager.getLastErrorMessage(), WDAPIFtp.ftpEnvoie(id, local.getPath(), repDistant, new WDChaineA("WDAPIFtpTest.progression")).getBoolean());
    // Checks racine/a.bin, which holds only when repDistant is the server root "/".
    assertArrayEquals(contenu, Files.readAllBytes(new File(racine, "a.bin").toPath()));
    assertFinit(taille);

    avancements.clear();
    File dest = tmp.newFolder();
    // Always fetches "/a.bin" into a new folder, so the local name cannot collide with the
    // uploaded copy.
    assertTrue(WDErreurManager.getLastErrorMessage(), WDAPIFtp.ftpRecupere(id, "/a.bin", dest.getPath(), new WDChaineA("WDAPIFtpTest.progression")).getBoolean());
    assertArrayEquals(contenu, Files.readAllBytes(new File(dest, "a.bin").toPath()));
    assertFinit(taille);
    return contenu;
  }

  /** La progression est croissante et finit à (taille, taille). */
  private void assertFinit(long taille) {
    assertFalse(avancements.isEmpty());
    long[] dernier = avancements.get(avancements.size() - 1);
    assertEquals(taille, dernier[0]);
    assertEquals(taille, dernier[1]);
    // Above 32 KiB more than one progress call is required; smaller files may report just once.
    if (taille > 32 * 1024) {
      assertTrue(avancements.size() > 1);
    }
  }

  private int demarreFtp(File keystore, boolean implicite) throws Exception {
    FtpServerFactory sf = new FtpServerFactory();
    ListenerFactory lf = new ListenerFactory();
    lf.setServerAddress("127.0.0.1");
    int port = portLibre();
    lf.setPort(port);
    DataConnectionConfigurationFactory dc = new DataConnectionConfigurationFactory();
    // Passive data connections are also on the loopback address.
    dc.setPassiveAddress("127.0.0.1");
    // With a keystore, the same TLS configuration and implicit flag go to both the control and the
    // data connections.
    if (keystore != null) {
      SslConfigurationFactory ssl = new SslConfigurationFactory();
      ssl.setKeystoreFile(keystore);
      ssl.setKeystorePassword("secret");
      SslConfiguration conf = ssl.createSslConfiguration();
      lf.setSslConfiguration(conf);
      lf.setImplicitSsl(implicite);
      dc.setSslConfiguration(conf);
      dc.setImplicitSsl(implicite);
    }
    lf.setDataConnectionConfiguration(dc.createDataConnectionConfiguration());
    sf.addListener("default", lf.createListener());
    BaseUser u = new BaseUser();
    u.setName("u");
    u.setPassword("p");
    u.setHomeDirectory(racine.getPath());
    // WritePermission allows uploads into the home directory.
    u.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
    sf.getUserManager().save(u);
    ftp = sf.createServer();
    ftp.start();
    return port;
  }

  private static int portLibre() throws Exception {
    // Binding port 0 on loopback gets a free port, which is released again when the socket closes.
    try (ServerSocket s = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
      return s.getLocalPort();
    }
  }

  /** Keystore JKS auto-signé créé par keytool. */
  private File keystore() throws Exception {
    File ks = new File(tmp.getRoot(), "ftp.jks");
    // Uses the keytool that ships with the running Java.
    String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
    Process p = new ProcessBuilder(keytool, "-genkeypair", "-keyalg", "RSA", "-alias", "ftp", "-keystore", ks.getPath(),
        "-storepass", "secret", "-keypass", "secret", "-dname", "CN=localhost", "-validity", "2", "-storetype", "JKS")
        .redirectErrorStream(true).start();
    // Reads all output before waiting, and a zero exit code is required.
    p.getInputStream().readAllBytes();
    assertEquals(0, p.waitFor());
    return ks;
  }
}

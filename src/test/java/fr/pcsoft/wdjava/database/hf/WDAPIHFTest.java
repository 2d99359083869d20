/*
 * Runs the HF API on the Configuration file of the project under Robolectric. setUp starts the
 * application and builds a Projet, which registers the query; each test then works through static
 * WDAPIHF calls on the Table found by name. Each file keeps a current record: hAjoute,
 * hLitPremier, hLitRecherchePremier and the pourTout walk set it, and the test then reads or
 * writes its items on the Table. Some tests first write SQLite databases straight into the data
 * directory and then let the HF calls read them.
 */
package fr.pcsoft.wdjava.database.hf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fr.pcsoft.wdjava.api.WDAPIHF;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.hf.WDParcoursFichier;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.database.hf.engine.HFEngine;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;

/**
 * The HF calls of the app on the stand-in engine: the analysis file Configuration is created,
 * records are added, found, modified and browsed, and the project's query runs its SQL.
 */
@RunWith(RobolectricTestRunner.class)
public class WDAPIHFTest {

  /** The query of the project, as the generated REQ_Configurations describes it. */
  static class ReqConfigurations extends WDDescRequeteWDR {
    @Override
    public String getAliasFichier(int indice) {
      // The query reads one file only: index 0 gives Configuration and every other index gives
      // null.
      return indice == 0 ? "Configuration" : null;
    }

    @Override
    public String getNomFichier(int indice) {
      return indice == 0 ? "Configuration" : null;
    }

    @Override
    public String getNomFichierWDR() {
      return "req_configurations";
    }

    @Override
    public String getCodeSQLOriginal() {
      // The ORDER BY Nom is what queryRunsItsSqlSortedByNom checks.
      return " SELECT  Configuration.IDConfiguration AS IDConfiguration,\t Configuration.Nom AS Nom  FROM  Configuration  ORDER BY  Nom ASC";
    }

    @Override
    public int getIdWDR() {
      return 0;
    }

    @Override
    public String getNomLogique() {
      return "REQ_Configurations";
    }

    @Override
    public Requete initArbre() {
      return new Requete(1);
    }
  }

  /** A project with the app's analysis and query. */
  static class Projet extends WDProjet {
    Projet() {
      // Building a Projet registers the query, so REQ_Configurations can then be found by name as
      // a file.
      ajouterRequeteWDR(new ReqConfigurations());
    }

    @Override
    public String getNomAnalyse() {
      return "android_client_ftp";
    }

    @Override
    public boolean isCreationAutoFichierDonnees() {
      // The tests that use ajoute add records without calling hCreationSiInexistant first.
      return true;
    }
  }

  private File dataDir;

  @Before
  public void setUp() {
    // The application must be initialised before the Projet is built and before the data directory
    // is read.
    ApplicationManager.getInstance().initApplication(RuntimeEnvironment.getApplication());
    // The instance is not kept: building it is enough to set up the HF context.
    new Projet();
    dataDir = ApplicationManager.getInstance().getDataDir();
  }

  private static Table configuration() {
    // The lowercase name still finds the Configuration file, because the lookup ignores case and
    // accents.
    return WDAPIHF.getFichierSansCasseNiAccent("configuration");
  }

  private static void ajoute(String nom, String serveur, int port) {
    // The three items are set on the record buffer of the file, and hAjoute then writes that
    // buffer as a new record; items not set here keep whatever the buffer holds.
    Table f = configuration();
    f.getRubriqueSansCasseNiAccent("nom").setValeur(nom);
    f.getRubriqueSansCasseNiAccent("nomserveur").setValeur(serveur);
    f.getRubriqueSansCasseNiAccent("port").setValeur(port);
    WDAPIHF.hAjoute(f, new WDEntier4(0));
  }

  @Test
  public void creationSiInexistantCreatesTheFileOfTheAnalysis() {
    // The test needs a data directory with no Configuration table at its start.
    assertFalse(HFEngine.getBaseHF(dataDir).existeFichier("Configuration"));
    WDAPIHF.hCreationSiInexistant(new WDChaineA("Configuration"));
    assertTrue(HFEngine.getBaseHF(dataDir).existeFichier("Configuration"));
    // Reading the first record of an empty file finds nothing, so the file is left out of range
    // and hEnDehors is true.
    WDAPIHF.hLitPremier(configuration());
    assertTrue(WDAPIHF.hEnDehors(configuration()).getBoolean());
  }

  @Test
  public void differentStructureGives70016ThenModifieStructureKeepsTheRecords() {
    // The table is written directly into the HF database, with only three columns, so its
    // structure differs from that of the analysis.
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dataDir, HFEngine.NOM_BASE_HF), null);
    db.execSQL("CREATE TABLE Configuration (IDConfiguration INTEGER PRIMARY KEY AUTOINCREMENT, Nom TEXT, Port INTEGER)");
    db.execSQL("INSERT INTO Configuration (Nom, Port) VALUES ('old', 21)");
    db.close();

    WDAPIHF.hVerifieStructure(new WDChaineA("*"), 524288);
    try {
      // With the structure check set by the previous call, opening the file with the wrong
      // structure throws a WDException.
      WDAPIHF.hCreationSiInexistant(new WDChaineA("Configuration"));
      fail("structure differs");
    } catch (WDException e) {
      // The code of the last error is 70016.
      assertTrue(WDAPIHF.hErreur(2000).opEgal(70016, 0));
    }
    // hModifieStructure rebuilds the table to the analysis structure and keeps the existing rows.
    assertTrue(WDAPIHF.hModifieStructure(new WDChaineA("Configuration")).getBoolean());
    WDAPIHF.hVerifieStructure(new WDChaineA("*"), 524289);

    WDAPIHF.hLitPremier(configuration());
    assertFalse(WDAPIHF.hEnDehors(configuration()).getBoolean());
    // The old record keeps its values for the columns that existed in both structures.
    assertEquals("old", configuration().getRubriqueSansCasseNiAccent("nom").getString());
    assertEquals(21, configuration().getRubriqueSansCasseNiAccent("port").getInt());
    // Repertoire did not exist in the old table, so it takes the empty text default.
    assertEquals("", configuration().getRubriqueSansCasseNiAccent("repertoire").getString());
  }

  @Test
  public void addedRecordIsFoundByItsIdAndModificationPersists() {
    ajoute("a", "srv1", 21);
    ajoute("b", "srv2", 2121);
    // After the second hAjoute, the buffer holds the record just added, and its automatic
    // identifier is 2 because identifiers start at 1.
    long id = configuration().getRubriqueSansCasseNiAccent("idconfiguration").getLong();
    assertEquals(2, id);

    // Searching for identifier 1 makes the first record current again, with nomserveur "srv1".
    WDAPIHF.hLitRecherchePremier(configuration(), WDAPIHF.getRubriqueSansCasseNiAccent("idconfiguration"), new WDEntier4(1));
    assertTrue(WDAPIHF.hTrouve(configuration()).getBoolean());
    assertEquals("srv1", configuration().getRubriqueSansCasseNiAccent("nomserveur").getString());

    // Nom takes the server name "srv1", and hModifie writes it to the current record.
    configuration().getRubriqueSansCasseNiAccent("nom").setValeur(configuration().getRubriqueSansCasseNiAccent("nomserveur"));
    WDAPIHF.hModifie(configuration());

    // No record has identifier 3, so hTrouve is false.
    WDAPIHF.hLitRecherchePremier(configuration(), WDAPIHF.getRubriqueSansCasseNiAccent("idconfiguration"), new WDEntier4(3));
    assertFalse(WDAPIHF.hTrouve(configuration()).getBoolean());

    new Projet(); // a new HF context reads the file again
    WDAPIHF.hLitRecherchePremier(configuration(), WDAPIHF.getRubriqueSansCasseNiAccent("idconfiguration"), new WDEntier4(1));
    assertTrue(WDAPIHF.hTrouve(configuration()).getBoolean());
    // The rebuilt context still finds "srv1" in nom, so the change was written to the file and not
    // only to the buffer.
    assertTrue(configuration().getRubriqueSansCasseNiAccent("nom").opEgal("srv1", 0));
    assertEquals(21, configuration().getRubriqueSansCasseNiAccent("port").getInt());
  }

  @Test
  public void pourToutVisitsEveryRecord() {
    ajoute("", "s1", 1);
    ajoute("x", "s2", 2);
    ajoute("", "s3", 3);
    List<String> vus = new ArrayList<String>();
    IWDParcours parcours = WDParcoursFichier.pourTout(configuration(), null, true);
    while (parcours.testParcours()) {
      // Records with an empty name get their server name and are written while the walk is
      // running.
      if (configuration().getRubriqueSansCasseNiAccent("nom").opEgal("", 0)) {
        configuration().getRubriqueSansCasseNiAccent("nom").setValeur(configuration().getRubriqueSansCasseNiAccent("nomserveur"));
        WDAPIHF.hModifie(configuration());
      }
      vus.add(configuration().getRubriqueSansCasseNiAccent("nom").getString());
    }
    parcours.finParcours();
    // The walk still visits each record once, in order, and the new names show: "s1" and "s3"
    // replace the empty names, and "x" is unchanged.
    assertEquals(List.of("s1", "x", "s3"), vus);
  }

  /** The calls of COL_Outils.MigrationDB: old SQLite records are copied into the HF file with their IDs. */
  @Test
  public void migrationCopiesTheSqliteRecordsKeepingTheirIds() {
    // The old data is a separate SQLite database file whose table has the same columns as the HF
    // file and explicit identifiers 5 and 7.
    SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(new File(dataDir, "Android Client FTP.db"), null);
    db.execSQL("CREATE TABLE Configuration (IDConfiguration INTEGER PRIMARY KEY, Nom TEXT, NomServeur TEXT, Port INTEGER,"
        + " Delai INTEGER, Autentification INTEGER, Utilisateur TEXT, MotDePasse TEXT, Passif INTEGER, Securite INTEGER,"
        + " Repertoire TEXT, RepertoireLocal TEXT)");
    db.execSQL("INSERT INTO Configuration VALUES (5, 'a', 'srv', 21, 30, 1, 'u', 'p', 1, 3, '/r', '/l')");
    db.execSQL("INSERT INTO Configuration VALUES (7, 'b', 'srv2', 22, 30, 0, '', '', 0, 1, '', '')");
    db.close();

    WDChaineA dConfiguration = new WDChaineA();
    // Configuration is switched to the SQLite connection, so the walk below reads the old
    // database.
    WDAPIHF.hChangeConnexion(configuration(), WDAPIHF.getConnexion("ConnexionSQLite"));
    // dConfiguration receives the HF file declared at this path, which lets the same description
    // be reached through a second name.
    WDAPIHF.hDeclareExterne(new File(dataDir, "Configuration.fic").getPath(), dConfiguration);
    IWDParcours parcours = WDParcoursFichier.pourTout(configuration(), null, true);
    while (parcours.testParcours()) {
      // Each old record is copied into the HF file's buffer and then added; the searches for 5 and
      // 7 below show that the identifiers survive.
      WDAPIHF.hCopieEnreg(dConfiguration, configuration(), new WDEntier4(2048));
      WDAPIHF.hAjoute(dConfiguration, new WDEntier4(1024));
    }
    parcours.finParcours();
    // Switching back to the HF connection makes the searches below read the migrated file.
    WDAPIHF.hChangeConnexion(configuration(), WDAPIHF.getConnexion("ConnexionHFSQL"));

    WDAPIHF.hLitRecherchePremier(configuration(), WDAPIHF.getRubriqueSansCasseNiAccent("idconfiguration"), new WDEntier4(7));
    assertTrue(WDAPIHF.hTrouve(configuration()).getBoolean());
    assertEquals("srv2", configuration().getRubriqueSansCasseNiAccent("nomserveur").getString());
    WDAPIHF.hLitRecherchePremier(configuration(), WDAPIHF.getRubriqueSansCasseNiAccent("idconfiguration"), new WDEntier4(5));
    // The stored integer 1 of Passif reads as true.
    assertTrue(configuration().getRubriqueSansCasseNiAccent("passif").getBoolean());
    assertEquals(3, configuration().getRubriqueSansCasseNiAccent("securite").getInt());
  }

  @Test
  public void queryRunsItsSqlSortedByNom() {
    ajoute("b", "s1", 1);
    ajoute("c", "s2", 2);
    ajoute("a", "s3", 3);
    Table requete = WDAPIHF.getFichierSansCasseNiAccent("REQ_Configurations");
    List<String> lignes = new ArrayList<String>();
    IWDParcours parcours = WDParcoursFichier.pourTout(requete, null, true);
    while (parcours.testParcours()) {
      // Records b, c and a get identifiers 1, 2 and 3 in the order they were added; sorting by Nom
      // gives "a3", "b1" and "c2".
      lignes.add(requete.getRubriqueSansCasseNiAccent("nom").getString() + requete.getRubriqueSansCasseNiAccent("idconfiguration").getInt());
    }
    assertEquals(List.of("a3", "b1", "c2"), lignes);
  }
}

/*
 * Exercises the file functions in a temporary folder: directory creation, rename, delete,
 * directory delete, listing through a callback named by a string, path extraction, and persistent
 * parameters. Each call returns a WD object read with getBoolean or getString. A failed call
 * returns false and leaves a message that erreurInfo returns. The listing test registers a
 * Collecteur as the running object so that "Collecteur.fWD_ajoute" resolves to it.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;

@RunWith(RobolectricTestRunner.class)
public class WDAPIFichierTest
{
  /**
   * A new folder for each test, removed afterwards.
   */
  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /** Procédure de rappel de fListeFichier / fListeRépertoire : renvoie Faux au 2e appel. */
  public static class Collecteur
  {
    /**
     * One "directory|name" string per callback call, in call order.
     */
    final List<String> appels = new ArrayList<String>();

    public WDObjet fWD_ajoute(WDObjet rep, WDObjet nom)
    {
      appels.add(rep.getString() + "|" + nom.getString());
      // True on the first call (size 1) and false on the second (size 2), so a listing stops after
      // two entries.
      return new WDBooleen(appels.size() < 2);
    }
  }

  @Test
  public void creationRenommageSuppression() throws IOException
  {
    String base = tmp.getRoot().getPath();
    // Intermediate directory "a" is created too, and fFichierExiste also reports the directory as
    // existing.
    assertTrue(WDAPIFichier.fRepCree(base + "/a/b").getBoolean());
    assertTrue(WDAPIFichier.fFichierExiste(base + "/a/b").getBoolean());
    new File(base + "/a/b/x.txt").createNewFile();
    new File(base + "/a/b/y.txt").createNewFile();

    // Renaming onto an existing name fails and leaves x.txt in place, so the next rename can still
    // move it.
    assertFalse(WDAPIFichier.fRenomme(base + "/a/b/x.txt", base + "/a/b/y.txt").getBoolean());
    assertTrue(WDAPIFichier.fRenomme(base + "/a/b/x.txt", base + "/a/b/z.txt").getBoolean());
    assertFalse(WDAPIFichier.fFichierExiste(base + "/a/b/x.txt").getBoolean());

    assertTrue(WDAPIFichier.fSupprime(base + "/a/b/z.txt").getBoolean());
    // The second delete finds nothing to delete; the error text names the file.
    assertFalse(WDAPIFichier.fSupprime(base + "/a/b/z.txt").getBoolean());
    assertTrue(WDAPIVM.erreurInfo().getString().contains("z.txt"));

    // a contient le sous-répertoire b : rien n'est supprimé
    assertFalse(WDAPIFichier.fRepSupprime(base + "/a").getBoolean());
    assertTrue(new File(base + "/a/b/y.txt").exists());
    // b holds only the file y.txt and is removed together with it.
    assertTrue(WDAPIFichier.fRepSupprime(base + "/a/b").getBoolean());
    assertFalse(new File(base + "/a/b").exists());
  }

  @Test
  public void listeFichierRappelleParEntreeEtSArreteSurFaux() throws IOException
  {
    File rep = tmp.newFolder("r");
    new File(rep, "1.txt").createNewFile();
    new File(rep, "2.txt").createNewFile();
    new File(rep, "3.txt").createNewFile();
    new File(rep, "4.log").createNewFile();
    // A directory: *.txt does not match it, and it is the only entry fListeRepertoire reports.
    new File(rep, "sous").mkdir();
    Collecteur c = new Collecteur();
    // The callback name is resolved against the object running in this context; finExecution in
    // finally ends that scope even when an assert fails.
    WDAppelContexte.getContexte().debutExecution(c, "Test");
    try {
      // The filter drops 4.log, and the callback's false on its second call stops after two of the
      // three .txt files, which are reported in name order.
      WDAPIFichier.fListeFichier(rep.getPath() + "/*.txt", new WDChaineA("Collecteur.fWD_ajoute"), new WDEntier4(0), 2);
      assertArrayEquals(new String[] { rep.getPath() + "|1.txt", rep.getPath() + "|2.txt" }, c.appels.toArray());

      c.appels.clear();
      WDAPIFichier.fListeRepertoire(rep.getPath() + "/", new WDChaineA("Collecteur.fWD_ajoute"), new WDEntier4(0), 2);
      assertArrayEquals(new String[] { rep.getPath() + "|sous" }, c.appels.toArray());
    } finally {
      WDAppelContexte.getContexte().finExecution();
    }
  }

  @Test
  public void extraitChemin()
  {
    assertEquals("/a/b/", WDAPIFichier.fExtraitChemin("/a/b/c.tar.gz", WDAPIFichier.F_REPERTOIRE).getString());
    // F_FICHIER alone drops only the last extension, ".gz".
    assertEquals("c.tar", WDAPIFichier.fExtraitChemin("/a/b/c.tar.gz", WDAPIFichier.F_FICHIER).getString());
    assertEquals("c.tar.gz", WDAPIFichier.fExtraitChemin("/a/b/c.tar.gz", WDAPIFichier.F_FICHIER | WDAPIFichier.F_EXTENSION).getString());
    // With bits 2, 4 and 8 the path, which has no extension, comes back whole.
    assertEquals("/a/b/readme", WDAPIFichier.fExtraitChemin("/a/b/readme", 2 | 4 | 8).getString());
  }

  @Test
  public void parametrePersistant()
  {
    // The default is returned until a value has been saved; afterwards the saved "3" wins over it.
    assertEquals("1", WDAPIPersist.chargeParametre("NBTRANSFERTS", "1").getString());
    WDAPIPersist.sauveParametre("NBTRANSFERTS", "3");
    assertEquals("3", WDAPIPersist.chargeParametre("NBTRANSFERTS", "1").getString());
  }
}

/*
 * Checks string building with %n placeholders and the search for the n-th occurrence of a
 * substring, counted from the start or from the end, with and without case folding.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import fr.pcsoft.wdjava.core.types.WDChaineA;

public class WDAPIChaineTest
{
  @Test
  public void construitRemplaceLesParametres()
  {
    assertEquals("Fichiers supprimés", WDAPIChaine.chaineConstruit(new WDChaineA("Fichier%1 supprimé%1"), new WDChaineA("s")).getString());
    // "%%" gives one literal percent sign, and the parameters can also come as a String array.
    assertEquals("1/2 100%", WDAPIChaine.chaineConstruit(new WDChaineA("%1/%2 100%%"), new String[] { "1", "2" }).getString());
    // Only one digit is read after "%", so "%12" is parameter 1 ("a") followed by a literal "2".
    assertEquals("a2", WDAPIChaine.chaineConstruit(new WDChaineA("%12"), new String[] { "a" }).getString());
  }

  @Test
  public void occurrences()
  {
    // 2e "/" en partant de la fin : parent de "/a/b/"
    assertEquals(3, WDAPIChaine.positionOccurrence(new WDChaineA("/a/b/"), new WDChaineA("/"), 2, WDAPIChaine.DEPUIS_FIN).getInt());
    // Positions are 1-based ("/" sits at 1, 3 and 5 in "/a/b/"), and 0 means that occurrence does
    // not exist.
    assertEquals(0, WDAPIChaine.positionOccurrence(new WDChaineA("/"), new WDChaineA("/"), 2, WDAPIChaine.DEPUIS_FIN).getInt());
    assertEquals(5, WDAPIChaine.positionOccurrence(new WDChaineA("/a/b/"), new WDChaineA("/"), 3, 0).getInt());
    assertEquals(2, WDAPIChaine.chaineOccurrence(new WDChaineA("CHMOD x chmod"), new WDChaineA("chmod"), WDAPIChaine.IGNORE_CASSE).getInt());
    // Without IGNORE_CASSE only the lower-case "chmod" matches.
    assertEquals(1, WDAPIChaine.chaineOccurrence(new WDChaineA("CHMOD x chmod"), new WDChaineA("chmod")).getInt());
  }
}

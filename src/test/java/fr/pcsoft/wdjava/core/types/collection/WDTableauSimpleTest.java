/*
 * Checks a one-dimensional WDTableauSimple: appending values, reading them with 1-based indexes
 * given as int or WDEntier4, clearing, rejecting index 0, and walking it with a pourTout loop from
 * WDParcoursFactory, where the loop variable is the element itself and not a copy.
 */
package fr.pcsoft.wdjava.core.types.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.parcours.IWDParcours;
import fr.pcsoft.wdjava.core.parcours.WDParcoursFactory;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.collection.tableau.WDTableauSimple;

public class WDTableauSimpleTest {

  @Test
  public void addGetClearAreOneBased() {
    WDTableauSimple tab = new WDTableauSimple(1, new int[] {0}, 0, 8);
    tab.appendElement(new WDChaineA("12"), 0);
    tab.appendElement(new WDEntier4(7), 0);
    assertEquals(2, tab.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
    assertEquals(12, tab.get(1).getInt());
    // "12" was appended as a WDChaineA but reads back as an integer of type "Entier", so appending
    // converts the value to the array's element type.
    assertEquals("Entier", tab.get(1).getNomType());
    assertEquals(7, tab.get(new WDEntier4(2)).getInt());
    tab.removeAllElements();
    assertEquals(0, tab.getProp(EWDPropriete.PROP_OCCURRENCE).getInt());
  }

  @Test(expected = WDException.class)
  public void indexZeroIsAnError() {
    // The array already holds one element, yet index 0 still throws, because valid indexes start
    // at 1.
    WDTableauSimple tab = new WDTableauSimple(1, new int[] {1}, 0, 19);
    tab.get(0);
  }

  @Test
  public void pourToutWalksTheArrayInOrder() {
    WDObjet tab = new WDTableauSimple(1, new int[] {0}, 0, 19);
    // setValeur replaces the whole content with the three strings of the WDSerie, in order.
    tab.setValeur(new WDSerie(new WDObjet[] {new WDChaineA("a"), new WDChaineA("b"), new WDChaineA("c")}));
    StringBuilder vus = new StringBuilder();
    IWDParcours p = WDParcoursFactory.pourTout(tab, WDParcoursFactory.creerVariableParcours(tab), null, null, null, 0, 2);
    // Each testParcours call moves to the next element and returns false after the last one, so
    // the loop sees "a", then "b", then "c".
    while (p.testParcours()) {
      vus.append(p.getVariableParcours().getString());
    }
    // finParcours ends the walk.
    p.finParcours();
    assertEquals("abc", vus.toString());

    // Par référence, la variable désigne l'élément : le modifier modifie le tableau.
    p = WDParcoursFactory.pourTout(tab, WDParcoursFactory.creerVariableParcours(tab), null, null, null, 0, 2);
    // A single testParcours call places the walk on element 1.
    p.testParcours();
    // assertSame checks identity, not equality: the loop variable is the very object that get(1)
    // returns.
    assertSame(tab.get(1), p.getVariableParcours());
    p.finParcours();
  }
}

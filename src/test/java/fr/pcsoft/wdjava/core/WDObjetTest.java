/*
 * Checks the core value types through their operators and conversions: opPlus joins when either
 * side is text and adds when both are numbers. A WDChaineOptionnelle piece is left out where the
 * text it joins already has it there. Comparisons between text and a number compare numerically.
 * setValeur converts into the target's own type. Each test builds its values fresh, so no state
 * passes from one test to the next.
 */
package fr.pcsoft.wdjava.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import fr.pcsoft.wdjava.core.erreur.WDException;
import fr.pcsoft.wdjava.core.types.WDBooleen;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.core.types.WDChaineA;
import fr.pcsoft.wdjava.core.types.WDChaineOptionnelle;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.types.WDEntier8;
import fr.pcsoft.wdjava.core.types.WDReel;

public class WDObjetTest {

  @Test
  public void plusJoinsTextsAndAddsNumbers() {
    // A number joined with text gives text: 3 and " " make "3 ", not a sum.
    assertEquals("3 ", new WDEntier4(3).opPlus(" ").getString());
    assertEquals("a5", new WDChaineA("a").opPlus(new WDEntier4(5)).getString());
    // Both sides are numbers, even of different widths, so the result is the sum 7 and is not
    // text.
    WDObjet somme = new WDEntier4(3).opPlus(new WDEntier8(4));
    assertEquals(7L, somme.getLong());
    assertFalse(somme.isChaine());
    // Integer division is not truncated: 7 / 2 gives 3.5.
    assertEquals("3.5", new WDEntier4(7).opDiv(2).getString());
  }

  @Test
  public void optionalTextIsNotDoubled() {
    WDObjet chemin = new WDChaineOptionnelle("/").opPlus("sdcard").opPlus(new WDChaineOptionnelle("/"));
    assertEquals("/sdcard/", chemin.getString());
    assertEquals("/sdcard/", chemin.opPlus(new WDChaineOptionnelle("/")).getString());
    assertEquals("/sdcard", new WDChaineOptionnelle("/").opPlus("/sdcard").getString());
  }

  @Test
  public void optionalHeadOfAGroupIsDroppedAfterASeparator() {
    // a + ([ "/" ] + (rep + [ "/" ])), as the generated code nests it.
    WDObjet suite = new WDChaineOptionnelle("/").opPlus(new WDChaineA("rep").opPlus(new WDChaineOptionnelle("/")));
    // The optional "/" that heads the group is dropped after "/a/" and kept after "/a", so both
    // give exactly one slash.
    assertEquals("/a/rep/", new WDChaineA("/a/").opPlus(suite).getString());
    assertEquals("/a/rep/", new WDChaineA("/a").opPlus(suite).getString());
  }

  @Test
  public void mixedComparisons() {
    assertTrue(new WDChaine("12").opEgal(12, 0));
    assertTrue(new WDChaine("9").opInf(new WDEntier4(10)));
    // Two texts compare as text, so "9" is above "10", while against the number 10 it is below.
    assertTrue(new WDChaine("9").opSup(new WDChaine("10")));
    assertFalse(new WDChaine("abc").opEgal(0, 0));
    // With 0 as the second argument, "Abc" and "abc" are not equal.
    assertFalse(new WDChaine("Abc").opEgal("abc", 0));
    assertTrue(new WDEntier4(-1).opDiff(new WDEntier4(1)));
    // A real holding negative zero equals zero, given as a number or as text.
    WDReel moinsZero = new WDReel(-0.0);
    assertTrue(moinsZero.opEgal(0, 0));
    assertFalse(moinsZero.opInf(new WDEntier4(0)));
    assertTrue(new WDChaine("0").opEgal(moinsZero));
  }

  @Test
  public void assignmentConverts() {
    WDEntier4 n = new WDEntier4();
    n.setValeur("12");
    assertEquals(12, n.getInt());
    n.setValeur(2.7);
    // Assigning 2.7 to an integer truncates it to 2; it does not round to 3.
    assertEquals(2, n.getInt());
    WDChaineA s = new WDChaineA();
    s.setValeur(5);
    assertEquals("5", s.getString());
    // Empty text and "0" both read as false, and other text such as "x" reads as true.
    assertFalse(new WDChaine("").getBoolean());
    assertFalse(new WDChaine("0").getBoolean());
    assertTrue(new WDChaine("x").getBoolean());
    WDBooleen b = new WDBooleen();
    b.setValeur(new WDEntier4(3));
    assertTrue(b.getBoolean());
  }

  @Test(expected = WDException.class)
  public void unallocatedVariableRaisesError() {
    // Reading any value through the shared unallocated reference must throw WDException.
    WDVarNonAllouee.ref.getString();
  }
}

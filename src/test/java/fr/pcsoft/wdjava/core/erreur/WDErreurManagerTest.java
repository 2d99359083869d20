/*
 * Checks that WDErreurManager keeps the last error's message and code. raiseError throws a
 * WDException; reportError, and handleException given a CodedException, record a non-fatal error
 * and return; handleException rethrows a WDException. tearDown resets the manager so no error
 * carries over into the next test.
 */
package fr.pcsoft.wdjava.core.erreur;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import fr.pcsoft.wdjava.core.errors.CodedException;

import org.junit.After;
import org.junit.Test;

public class WDErreurManagerTest {

  @After
  public void tearDown() {
    WDErreurManager.reset();
  }

  @Test
  public void raiseErrorThrowsAndKeepsTheErrorForErreurInfo() {
    try {
      // Per the asserts, the message is the second and fourth arguments joined by a newline; the
      // empty third adds nothing.
      WDErreurManager.raiseError(70016, "Structure différente", "", "fichier CLIENT");
      fail("raiseError must throw");
    } catch (WDException e) {
      assertEquals("Structure différente\nfichier CLIENT", e.getMessage());
      assertEquals(70016, e.getCode());
    }
    assertEquals("Structure différente\nfichier CLIENT", WDErreurManager.getLastErrorMessage());
    assertEquals(70016, WDErreurManager.getLastErrorCode());
    // Une erreur fatale n'est pas une erreur non fatale en attente
    assertNull(WDErreurManager.getNonFatalError());
  }

  @Test
  public void reportErrorAndHandleExceptionContinueAndKeepTheLastError() {
    WDErreurManager.reportError("premier");
    assertEquals("premier", WDErreurManager.getNonFatalError().getMessage());

    WDErreurManager.handleException(new CodedException("accès refusé", 42));
    assertEquals("accès refusé", WDErreurManager.getLastErrorMessage());
    assertEquals(42, WDErreurManager.getLastErrorCode());
    assertEquals(42, WDErreurManager.getNonFatalError().getCode());

    // Resetting WDException also clears the manager: an empty message, code 0 and no pending
    // error.
    WDException.reset();
    assertEquals("", WDErreurManager.getLastErrorMessage());
    assertEquals(0, WDErreurManager.getLastErrorCode());
    assertNull(WDErreurManager.getNonFatalError());
  }

  @Test(expected = WDException.class)
  public void handleExceptionPropagatesA4glError() {
    WDErreurManager.handleException(new WDException("fatale", 1));
  }
}

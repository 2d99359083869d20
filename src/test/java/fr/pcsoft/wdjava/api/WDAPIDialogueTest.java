/*
 * Runs the blocking dialog, input and toast functions under Robolectric. Answers come from
 * runnables posted to the main looper with plusTard. On the main thread they run only while the
 * call under test is waiting and still dispatching messages. From a worker thread, the test idles
 * the main looper itself until the dialog appears, then clicks. Each test reads the shown dialog
 * or toast through the Robolectric shadows and checks the value the call returns.
 */
package fr.pcsoft.wdjava.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.atomic.AtomicInteger;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.types.WDChaineA;

/**
 * A dialog waits for the button the user clicks without freezing the UI thread, from a click handler
 * or from a worker thread.
 */
@RunWith(RobolectricTestRunner.class)
public class WDAPIDialogueTest {
  /**
   * Built fresh in setUp so the test button has a context.
   */
  private Activity m_activite;

  @Before
  public void setUp() {
    ApplicationManager.getInstance().getContext();
    m_activite = Robolectric.buildActivity(Activity.class).setup().get();
  }

  /**
   * Queues r instead of running it, so it runs only when the main looper next dispatches messages,
   * that is while the call under test waits.
   */
  private static void plusTard(Runnable r) {
    new Handler(Looper.getMainLooper()).post(r);
  }

  @Test
  public void dialogueInClickHandlerReturnsTheClickedButtonValue() {
    final AtomicInteger resultat = new AtomicInteger();
    final AtomicInteger messagesTraites = new AtomicInteger();
    final Button bouton = new Button(m_activite);
    // "%1".."%4" take the last array in order. The asserts below show that "\r\n" becomes "\n" and
    // that "&" is dropped from button labels. The int array gives each button's return value.
    bouton.setOnClickListener(v -> resultat.set(WDAPIDialogue.dialogue("Envoyer le%1 %2fichier%3 vers\r\n%4 ?",
        new String[] {"&Envoyer", "&Ne pas envoyer"}, new int[] {1, 2}, 0, 1, 1, "", 0, 0, null,
        new String[] {"s", "3 ", "s", "/ftp"}).getInt()));
    // Runs while the handler waits: the UI thread keeps dispatching messages.
    plusTard(() -> messagesTraites.incrementAndGet());
    // Answers the dialog by clicking the negative (second) button, whose value in {1, 2} is 2.
    plusTard(() -> {
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      assertEquals("Envoyer les 3 fichiers vers\n/ftp ?", shadowOf(dialog).getMessage().toString());
      assertEquals("Ne pas envoyer", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
      dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    });

    // Does not return until the posted click answers the dialog opened by the listener.
    bouton.performClick();

    assertEquals(2, resultat.get());
    // The first posted runnable ran during the wait, so the UI thread kept handling messages while
    // the dialog was open.
    assertEquals(1, messagesTraites.get());
  }

  @Test
  public void saisieReturnsTheButtonAndTheTypedText() {
    // The variable passed to saisie fills the field first and receives the typed text when OK is
    // clicked.
    final WDObjet nom = new WDChaineA("ancien");
    final AtomicInteger resultat = new AtomicInteger();
    // Posted before the call, so it runs once saisie is waiting on this same thread.
    plusTard(() -> {
      AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
      EditText saisie = (EditText) shadowOf(dialog).getView();
      assertEquals("ancien", saisie.getText().toString());
      saisie.setText("nouveau");
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    });

    resultat.set(WDAPIDialogue.saisie("Nouveau nom :", new String[] {"OK", "Annuler"}, new int[] {1, 2}, 0, 1, 1, "", 0, 0, nom,
        new String[0]).getInt());

    assertEquals(1, resultat.get());
    assertEquals("nouveau", nom.getString());
  }

  @Test
  public void dialogueFromWorkerThreadBlocksUntilAnswered() throws Exception {
    final AtomicInteger resultat = new AtomicInteger();
    // Called from a worker thread while the dialog itself is built on the main looper.
    Thread travail = new Thread(() -> resultat.set(WDAPIDialogue.dialogue("Quitter ?", new String[] {"&Quitter", "&Ne pas quitter"},
        new int[] {1, 2}, 0, 1, 1, "", 0, 0, null, new String[0]).getInt()));
    travail.start();
    AlertDialog dialog = null;
    // Polls for up to 200 × 10 ms (about 2 s), idling the main looper each time so the posted
    // dialog gets shown.
    for (int i = 0; i < 200 && dialog == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
      dialog = ShadowAlertDialog.getLatestAlertDialog();
    }
    // The worker is still blocked, waiting for an answer.
    assertTrue(travail.isAlive());
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // Lets the main looper deliver the click before waiting for the worker to finish.
    shadowOf(Looper.getMainLooper()).idle();
    // Bounded wait: if the worker never returns, resultat stays 0 and the assert below fails.
    travail.join(5000);

    assertEquals(1, resultat.get());
  }

  @Test
  public void toastFromWorkerThreadIsShownByTheMainThread() throws Exception {
    // Per the assert below, duration 1 gives Toast.LENGTH_LONG.
    Thread travail = new Thread(() -> WDAPIToast.toastAffiche("Erreur de transfert", 1));
    travail.start();
    travail.join(5000);
    // The toast exists only after the main looper has run what the worker posted.
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("Erreur de transfert", ShadowToast.getTextOfLatestToast());
    assertEquals(android.widget.Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
  }
}

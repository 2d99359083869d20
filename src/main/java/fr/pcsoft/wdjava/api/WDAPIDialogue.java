package fr.pcsoft.wdjava.api;

import java.util.concurrent.CountDownLatch;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.WDProjet;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.ui.utils.EventLoop;

/**
 * Fonctions WL des boîtes de dialogue : Dialogue, Saisie (dialogue avec une zone de saisie) et
 * Erreur.<br>
 * Une boîte est modale : l'appel rend la valeur du bouton choisi. Sur le thread principal,
 * l'attente traite les messages de l'application (boucle imbriquée), l'interface continue donc de
 * vivre ; sur un autre thread, la boîte est ouverte par le thread principal et l'appelant attend
 * la réponse.
 */
public class WDAPIDialogue {
  /** Nombre de boutons d'une boîte (positif, négatif, neutre). */
  private static final int NB_BOUTONS_MAX = 3;

  /**
   * Dialogue(n) : affiche le dialogue n du projet.
   */
  public static WDObjet dialogue(int nDialogue) {
    return dialogue(nDialogue, new String[0]);
  }

  /**
   * Dialogue(n, param1...) : affiche le dialogue n du projet, %1, %2... remplacés par les
   * paramètres.
   */
  public static WDObjet dialogue(int nDialogue, String[] tabParam) {
    return WDProjet.getInstance().afficherDialogue(nDialogue, null, tabParam);
  }

  /**
   * Saisie(n, variable) : affiche le dialogue de saisie n du projet ; la valeur saisie est
   * affectée à la variable.
   */
  public static WDObjet saisie(int nDialogue, WDObjet varSaisie) {
    return WDProjet.getInstance().afficherSaisie(nDialogue, varSaisie);
  }

  /**
   * Dialogue décrit par le projet (afficherDialogue).
   * 
   * @param sMessage message, %1 à %n remplacés par tabParam
   * @param tabBoutons libellés des boutons ("&" marque la lettre d'appel)
   * @param tabValeurs valeur rendue par chaque bouton
   * @param nIcone type d'icône de la boîte
   * @param nBoutonDefaut bouton par défaut (1 = premier)
   * @param nBoutonAnnulation bouton d'annulation
   * @param sTitre titre de la boîte ("" : sans titre)
   * @param nOptions options de la boîte
   * @param nIdImage ressource (raw) de l'image de la boîte, 0 si aucune
   * @param callback procédure appelée avec la valeur du bouton : si elle est donnée, la boîte
   *          n'est pas bloquante et l'appel rend 0
   * @param tabParam paramètres %1, %2...
   * @return la valeur du bouton choisi
   */
  public static WDObjet dialogue(String sMessage, String[] tabBoutons, int[] tabValeurs, int nIcone, int nBoutonDefaut,
      int nBoutonAnnulation, String sTitre, int nOptions, int nIdImage, WDCallback callback, String[] tabParam) {
    return new WDEntier4(afficher(remplacerParametres(sMessage, tabParam), tabBoutons, tabValeurs, sTitre, nIdImage, null, callback));
  }

  /**
   * Dialogue de saisie décrit par le projet (afficherSaisie) : comme dialogue, avec une zone de
   * saisie initialisée avec la valeur de varSaisie ; le texte saisi est affecté à varSaisie
   * quand un bouton est choisi.
   * 
   * @return la valeur du bouton choisi
   */
  public static WDObjet saisie(String sMessage, String[] tabBoutons, int[] tabValeurs, int nIcone, int nBoutonDefaut,
      int nBoutonAnnulation, String sTitre, int nOptions, int nIdImage, WDObjet varSaisie, String[] tabParam) {
    return new WDEntier4(afficher(remplacerParametres(sMessage, tabParam), tabBoutons, tabValeurs, sTitre, nIdImage, varSaisie, null));
  }

  /**
   * Erreur(message, ligne2...) : boîte d'erreur modale, un message par ligne, bouton OK.
   * Appelable depuis un thread secondaire.
   */
  public static void erreur(String sMessage, String[] tabLignes) {
    final StringBuilder sb = new StringBuilder(sMessage);
    if (tabLignes != null) {
      for (String sLigne : tabLignes) {
        sb.append('\n').append(sLigne);
      }
    }
    // tabLignes may be null; the single OK button returns 1.
    afficher(sb.toString(), new String[] {"OK"}, new int[] {1}, "", 0, null, null);
  }

  /**
   * Remplace %1, %2... par les paramètres (le plus grand numéro d'abord, pour que %1 ne prenne pas
   * le début de %10).
   */
  static String remplacerParametres(String sMessage, String[] tabParam) {
    String s = sMessage;
    if (tabParam != null) {
      for (int i = tabParam.length; i >= 1; i--) {
        // A null parameter is replaced by an empty string.
        s = s.replace("%" + i, tabParam[i - 1] != null ? tabParam[i - 1] : "");
      }
    }
    // Windows line breaks become "\n" before display.
    return s.replace("\r\n", "\n");
  }

  /**
   * Retire les marques de lettre d'appel d'un libellé de bouton : "&Oui" donne "Oui", "&&"
   * donne "&".
   */
  static String retirerLettreAppel(String sLibelle) {
    final StringBuilder sb = new StringBuilder(sLibelle.length());
    for (int i = 0; i < sLibelle.length(); i++) {
      final char c = sLibelle.charAt(i);
      // A lone '&' at the end of the label is dropped.
      if (c == '&' && i + 1 < sLibelle.length()) {
        i++;
        sb.append(sLibelle.charAt(i));
      } else if (c != '&') {
        sb.append(c);
      }
    }
    return sb.toString();
  }

  /**
   * Ouvre la boîte sur le thread principal et attend le bouton choisi (sauf avec un callback).
   */
  private static int afficher(final String sMessage, final String[] tabBoutons, final int[] tabValeurs, final String sTitre,
      final int nIdImage, final WDObjet varSaisie, final WDCallback callback) {
    final Reponse reponse = new Reponse();
    final Runnable ouvrir = new Runnable() {
      @Override
      public void run() {
        final Activity activite = ApplicationManager.getInstance().getActiviteEnCours();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activite);
        builder.setMessage(sMessage);
        // Back and outside taps cannot close the box, so only a button click calls terminer and
        // ends the modal wait.
        builder.setCancelable(false);
        if (sTitre != null && sTitre.length() > 0) {
          builder.setTitle(sTitre);
        }
        if (nIdImage != 0) {
          // If the resource cannot be decoded, the box is shown without an icon.
          final Drawable image = Drawable.createFromStream(activite.getResources().openRawResource(nIdImage), null);
          if (image != null) {
            builder.setIcon(image);
          }
        }
        final EditText champSaisie;
        if (varSaisie != null) {
          champSaisie = new EditText(activite);
          champSaisie.setSingleLine(true);
          champSaisie.setText(varSaisie.getString());
          champSaisie.selectAll();
          builder.setView(champSaisie);
        } else {
          champSaisie = null;
        }
        // Only the first three labels are used, mapped in order to the positive, negative and
        // neutral buttons; tabValeurs must hold at least that many entries.
        final int nNbBoutons = Math.min(tabBoutons.length, NB_BOUTONS_MAX);
        for (int i = 0; i < nNbBoutons; i++) {
          final int nValeur = tabValeurs[i];
          final DialogInterface.OnClickListener ecouteur = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              // The entered text is assigned before the callback runs, so the callback sees the
              // new value.
              if (champSaisie != null) {
                varSaisie.setValeur(champSaisie.getText().toString());
              }
              if (callback != null) {
                // The callback runs on the main thread, inside the click handler, before the wait
                // is released.
                callback.execute(new WDEntier4(nValeur));
              }
              reponse.terminer(nValeur);
            }
          };
          final String sLibelle = retirerLettreAppel(tabBoutons[i]);
          if (i == 0) {
            builder.setPositiveButton(sLibelle, ecouteur);
          } else if (i == 1) {
            builder.setNegativeButton(sLibelle, ecouteur);
          } else {
            builder.setNeutralButton(sLibelle, ecouteur);
          }
        }
        builder.show();
      }
    };

    // On the main thread a blocking wait would freeze the box it waits for, since the box is shown
    // and clicked on that same thread; the nested loop keeps handling events until a button is
    // chosen.
    if (Looper.myLooper() == Looper.getMainLooper()) {
      ouvrir.run();
      // With a callback the call returns 0 at once, on either thread; the button value only
      // reaches the callback.
      if (callback != null) {
        return 0;
      }
      // Attente modale : les messages du thread principal continuent d'être traités.
      while (!reponse.isTerminee()) {
        EventLoop.processEvents(-1);
      }
    } else {
      // The box must be built on the main thread, so a worker thread posts the opening and blocks
      // on the latch.
      new Handler(Looper.getMainLooper()).post(ouvrir);
      if (callback != null) {
        return 0;
      }
      reponse.attendre();
    }
    // Reads the value set by terminer before the latch was released.
    return reponse.getValeur();
  }

  /**
   * Réponse d'une boîte : le bouton choisi, donné par le thread principal.
   */
  private static final class Reponse {
    /**
     * Released once, by the first button click.
     */
    private final CountDownLatch m_latch = new CountDownLatch(1);
    /**
     * Written on the main thread and read by the caller after the latch opens.
     */
    private volatile int m_nValeur = 0;

    void terminer(int nValeur) {
      m_nValeur = nValeur;
      m_latch.countDown();
    }

    boolean isTerminee() {
      return m_latch.getCount() == 0;
    }

    int getValeur() {
      return m_nValeur;
    }

    /**
     * An interrupt does not cancel the wait, because the answer is still needed; the interrupt
     * flag is restored once the answer arrives.
     */
    void attendre() {
      boolean bInterrompu = false;
      while (true) {
        try {
          m_latch.await();
          break;
        } catch (InterruptedException e) {
          bInterrompu = true;
        }
      }
      if (bInterrompu) {
        Thread.currentThread().interrupt();
      }
    }
  }
}

/*
 * Applies window-level transitions. applyActivityTransition picks an enter code and an exit code
 * from the requested type and resolves each code to an in/out animation resource pair through
 * getTransitionResourceId. It then overrides the opening activity's transition and registers a
 * CloseTransitionListener that applies the exit pair when the activity finishes. showOverlay and
 * hideOverlay share the single static overlay field, so calls must alternate: show creates a
 * TransitionOverlay over a screen rectangle, and hide animates it out, detaches it and clears the
 * field. Smaller helpers build ripple, rounded-shape and single-color drawables, and xorDecode
 * fills the string table when the class loads.
 */
package fr.pcsoft.wdjava.ui.animation;

import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.view.View;

import fr.pcsoft.wdjava.core.context.WDAppelContexte;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.ui.ExecutableChamp;
import fr.pcsoft.wdjava.ui.activite.ActivityHost;
import fr.pcsoft.wdjava.ui.activite.ActivityManager;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.champs.slidingmenu.ChampSlidingMenu;
import fr.pcsoft.wdjava.ui.champs.zml.ChampZoneMultiligne;
import fr.pcsoft.wdjava.ui.champs.zr.WDZoneRepetee;

import java.util.Arrays;

public class TransitionHelper {
        /**
         * Built once when the class loads: each entry goes through toCharArray and xorDecode and
         * is then read below by fixed index as an error or log message, an animation name part, an
         * in/out suffix or the resource type for the lookup.
         */
        private static final String[] encodedStrings = {        xorDecode(toCharArray("")),        xorDecode(toCharArray("")),
            xorDecode(toCharArray("")),        xorDecode(toCharArray("")),        xorDecode(toCharArray("")),
            xorDecode(toCharArray("")),        xorDecode(toCharArray("")),        xorDecode(toCharArray("")),
            xorDecode(toCharArray("")),        xorDecode(toCharArray("")),        xorDecode(toCharArray("")),
            xorDecode(toCharArray("")),        xorDecode(toCharArray("")),        xorDecode(toCharArray("")),
            xorDecode(toCharArray("")),        xorDecode(toCharArray(""))    };private static final int CODE_UNSET = -1;
  /**
   * Transition codes: applyActivityTransition chooses among them, and getTransitionResourceId maps
   * each handled code to a resource pair; CODE_10 to CODE_14 have no case there and fall into its
   * default branch.
   */
  private static final int FADE_CODE = 1;
  private static final int CODE_2 = 2;
  private static final int CODE_3 = 3;
  private static final int CODE_4 = 4;
  private static final int CODE_5 = 5;
  private static final int CODE_6 = 6;
  private static final int CODE_7 = 7;
  private static final int CODE_8 = 8;
  private static final int FADE_DURATION_CODE = 9;
  private static final int CODE_10 = 10;
  private static final int CODE_11 = 11;
  private static final int CODE_12 = 12;
  private static final int CODE_13 = 13;
  private static final int CODE_14 = 14;
  private static final int CODE_15 = 15;
  private static final int CODE_16 = 16;
  /**
   * Valeur pour transition non définie.<br>
   */
  public static final int NO_VALUE = CODE_UNSET;
  /**
   * Type de transition d'activité.<br>
   */
  public static final int FLAG_SHOW_ANIMATION = 0x20000;
  /**
   * Type de transition d'activité (animations par défaut).<br>
   */
  public static final int FLAG_HIDE_ANIMATION = 0x10000;
  /**
   * Combinaison des deux types de transition précédents.<br>
   */
  public static final int FLAG_SHOW_ANIMATION_MASK = FLAG_SHOW_ANIMATION | FLAG_HIDE_ANIMATION;
  /**
   * Pas d'animation.<br>
   */
  public static final int NO_ANIMATION = 0x0;
  /**
   * L'overlay en cours.<br>
   */
  private static TransitionOverlay overlay = null;

  /**
   * Application d'une transition sur un activité.<br>
   * <br>
   * Si <code>animType=NO_VALUE</code> alors aucune animation n'est applicable sur l'ouverture/fermeture de l'activité.<br>
   * Pour <code>NO_ANIMATION</code> (ou un type inconnu), l'animation par défaut n'est appliquée que si la fenêtre est
   * maximisée et que le champ courant est une zone répétée ou une zone multiligne hors d'un menu coulissant.
   *
   * @param activity
   *          ActivityHost Activité concernée par l'animation
   * @param animType
   *          int Type d'animation à appliquer sur l'ouverture de l'activité
   */
  public static final void applyActivityTransition(ActivityHost activity, int animType) {
    // The default pair is kept for FLAG_HIDE_ANIMATION and for a default-branch type that passes
    // the field check below; enterAnim drives the opening transition and exitAnim the closing one.
    int exitAnim = CODE_2;
    int enterAnim = CODE_3;

    switch (animType) {
      // With NO_VALUE for both, the resource IDs stay 0 below, and overridePendingTransition(0, 0)
      // asks Android for no animation on opening and on closing.
      case NO_VALUE:
        exitAnim = NO_VALUE;
        enterAnim = NO_VALUE;
        break;
      case FLAG_HIDE_ANIMATION:
        break;
      case FLAG_SHOW_ANIMATION:
        enterAnim = CODE_8;
        exitAnim = CODE_15;
        break;
      // When both flags are set, the same code serves opening and closing.
      case FLAG_SHOW_ANIMATION_MASK:
        exitAnim = CODE_16;
        enterAnim = CODE_16;
        break;
      default:
        // NO_ANIMATION reaches here silently; any other unlisted type is logged first and then
        // handled the same way.
        if (animType != NO_ANIMATION) {
          DebugLog.logError(encodedStrings[11]);
        }
        boolean bApplyTransition = false;
        // Defaults apply only when the owner window is maximized and the current field is, or sits
        // inside, a repeated zone or a multiline zone; otherwise the method returns before any
        // override or listener registration.
        if (activity.getOwner() != null && activity.getOwner().isMaximisee()) {
          final ExecutableChamp execChp = WDAppelContexte.getContexte().getCurrentChamp();
          if (execChp != null) {
            // On contrôle si le champ courant est une zone répétée ou une zone multiligne
            final Champ champ = execChp.checkType(Champ.class);
            if (champ != null) {
              bApplyTransition = champ.checkType(WDZoneRepetee.class) != null
                || champ.checkType(ChampZoneMultiligne.class) != null
                || champ.getParentOfType(WDZoneRepetee.class) != null
                || champ.getParentOfType(ChampZoneMultiligne.class) != null;
              // A match inside a sliding menu is vetoed, whichever zone matched.
              if (bApplyTransition && champ.getParentOfType(ChampSlidingMenu.class) != null) {
                bApplyTransition = false;
              }
            }
          }
        }

        // On n'applique pas l'animation dans ce cas la....
        if (!bApplyTransition) {
          return;
        }
    }

    // On doit appliquer ce type d'animation...
    int iIdEntreeActivite = 0;
    int iIdSortieActivite = 0;
    final Resources res = activity.getActivity().getResources();
    // Both IDs come from enterAnim's pair (its in and out resources); exitAnim is only handed to
    // the close listener.
    if (enterAnim != NO_VALUE) {
      iIdEntreeActivite = getTransitionResourceId(res, enterAnim, true);
      iIdSortieActivite = getTransitionResourceId(res, enterAnim, false);
    }
    if (iIdEntreeActivite >= 0 && iIdSortieActivite >= 0) {
      activity.getActivity()
        .overridePendingTransition(iIdEntreeActivite, iIdSortieActivite);
    }

    // On ajoute un écouteur pour appliquer l'animation à la fermeture de l'activité.
    activity.getOwner()
      .ajouterEcouteurActivite(new CloseTransitionListener(exitAnim, activity));
  }

  /**
   * Animates out the overlay created by showOverlay and then discards it; calling it without a
   * prior showOverlay raises an error through WDErreurManager.
   */
  public final static void hideOverlay(int animType, int delaySeconds) {
    if (overlay == null) {
      WDErreurManager.raiseError(StringResources.getMainFormatted(encodedStrings[1], new String[0]));
    }
    try {
      // The delay is multiplied by 10 and floored at 0 before animate: 5 gives 50, and -3 gives 0.
      overlay.animate(animType, Math.max(0, delaySeconds * 10), true);
    }
    finally {
      // Runs even if animate throws, so the overlay leaves the view tree and the field is reset,
      // which allows the next showOverlay.
      if (overlay.getParent() != null) {
        overlay.detach();
      }
      overlay = null;
    }
  }

  /**
   * Creates the single overlay over a rectangle in window coordinates; a second call before
   * hideOverlay raises an error through WDErreurManager.
   */
  public final static void showOverlay(final Champ champ, final int x, final int y, final int width, final int height) {
    if (overlay != null) {
      WDErreurManager.raiseError(StringResources.getMainFormatted(encodedStrings[0], new String[0]));
    }
    Rect bounds = new Rect();
    View ref;
    // When all four arguments are NO_VALUE, the overlay covers the field's whole main view,
    // starting from that view's own origin.
    if (x == NO_VALUE && y == NO_VALUE && width == NO_VALUE && height == NO_VALUE) {
      ref = champ.getCompPrincipal();
      bounds.right = ref.getWidth();
      bounds.bottom = ref.getHeight();
    }
    else {
      // Explicit coordinates are relative to the container of the field's window, or of the field
      // itself when the field is a window.
      WDFenetre fenetre = champ.checkType(WDFenetre.class);
      if (fenetre == null) {
        fenetre = (WDFenetre) champ.getFenetreMere();
      }
      ref = fenetre.getCompConteneur();
      final int w = ref.getWidth();
      final int h = ref.getHeight();

      // Each edge is clamped into the container: with a container 400 wide, x = -10 and width 500
      // give left 0 and right min(0 + 500, 400) = 400.
      bounds.left = Math.min(Math.max(0, x), w);
      bounds.top = Math.min(Math.max(0, y), h);
      bounds.right = bounds.left + width;
      bounds.right = Math.min(Math.max(0, bounds.right), w);
      bounds.bottom = bounds.top + height;
      bounds.bottom = Math.min(Math.max(0, bounds.bottom), h);
    }
    // On ajoute le décallage de la fenêtre qui contient le champ
    final int[] tabWindowPos = {0, 0};
    // Shifts the local rectangle by the reference view's position in its window, so a view at (0,
    // 120) turns a top of 10 into 130.
    ref.getLocationInWindow(tabWindowPos);
    bounds.left += tabWindowPos[0];
    bounds.top += tabWindowPos[1];
    bounds.right += tabWindowPos[0];
    bounds.bottom += tabWindowPos[1];
    // The overlay is built on the current activity and stays referenced until hideOverlay.
    overlay = new TransitionOverlay(ActivityManager.getCurrentActivity(), bounds);
  }

  /**
   * Retourne une ressource d'animation à partir de son type.<br>
   * <br>
   *
   * @param res
   *          Resources Gestionnaire de ressources
   * @param resType
   *          int Type d'animation à charger
   * @param bComeIn
   *          boolean <code>true</code> pour récupérer l'animation d'entrée, <code>false</code> pour celle de sortie
   * @return int L'identifiant de la ressource d'animation chargée
   */
  static final int getTransitionResourceId(Resources res, int resType, boolean bComeIn) {
    String type = "";
    // FADE_CODE returns a platform resource directly; each other handled code picks a base name,
    // which is then completed with an in or out suffix and looked up in the application's root
    // package.
    switch (resType) {
      case FADE_CODE:
        // Dans ce cas la, c'est une animation interne au système...
        return bComeIn ? android.R.anim.fade_in : android.R.anim.fade_out;
      case CODE_2:
        type = encodedStrings[12];
        break;
      case CODE_3:
        type = encodedStrings[14];
        break;
      case CODE_4:
        type = encodedStrings[4];
        break;
      case CODE_5:
        type = encodedStrings[9];
        break;
      case CODE_6:
        type = encodedStrings[2];
        break;
      case CODE_7:
        type = encodedStrings[13];
        break;
      case CODE_8:
        type = encodedStrings[5];
        break;
      case FADE_DURATION_CODE:
        type = encodedStrings[15];
        break;
      case CODE_15:
        type = encodedStrings[6];
        break;
      case CODE_16:
        type = encodedStrings[8];
        break;
      // An unhandled code only logs an error, and the lookup still runs with type left at its
      // initial value.
      default:
        DebugLog.logError(encodedStrings[11]);
    }
    // getIdentifier returns 0 when no such resource exists, and callers pass that 0 to
    // overridePendingTransition like any other ID.
    return res.getIdentifier(type + (bComeIn ? encodedStrings[3] : encodedStrings[7]), encodedStrings[10], WDAppelContexte.getContexte().getApplication().getPackageRacine());
  }

    /**
     * All eight corner radii (an x and a y value per corner) are size / 2 with integer division,
     * so size 41 gives a radius of 20 on every corner.
     */
    private static Drawable createRoundedDrawable(int size){        float[] array = new float[8];
        Arrays.fill(array, size / 2);        RoundRectShape shape = new RoundRectShape(array, null, null);
        return new ShapeDrawable(shape);
            }
      /**
       * Wraps the content and mask drawables in a ripple whose color comes from a one-entry
       * ColorStateList.
       */
      public static RippleDrawable createRippleDrawable(int color, Drawable rippleDrawable, Drawable mask){
                return new RippleDrawable(createColorStateList(color), rippleDrawable, mask);
      }
      /**
       * The single state set is empty and so matches every view state, which means the list always
       * yields selectedColor.
       */
      public static ColorStateList createColorStateList(int selectedColor){    int[][] states = new int[][]{        new int[0]
    };
    int[] colors = new int[]{        selectedColor
    };

    return new ColorStateList(states, colors);
  }
    /**
     * Decodes the array in place by XORing each character with a five-value key cycled by index (i
     * % 5), then interns the result so identical table entries share one String.
     */
    private static String xorDecode(char[] chars){        int n = chars.length;
        for(int i=0; n>i; ++i){            int n2;
            char c = chars[i];
            switch(i%5){                case 0: {                    n2 = 47;
                    break;
                }                case 1: {                    n2 = 83;
                    break;
                }                case 2: {                    n2 = 110;
                    break;
                }                case 3: {                    n2 = 36;
                    break;
                }                default: {                    n2 = 81;
                    break;
                }            }            chars[i] = (char)(c^n2);
        }        return new String(chars).intern();
    }  private static char[] toCharArray(String s){        char[] chars = s.toCharArray();        if(chars.length < 2){            int n = 0;
            // Arrays shorter than two characters have their first character XORed with a fixed
            // value here; longer arrays are returned unchanged for xorDecode.
            char c = chars[0];
            chars[n] = (char)(c^81);
        }        return chars;
    }

}

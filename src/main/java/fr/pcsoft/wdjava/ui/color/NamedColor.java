/*
 * Supplies fixed system-style colours as lazily created shared instances, each built from opaque
 * RGBA components and reported as named by isNamed(). Several getters are aliases returning
 * another getter's instance: getWindowBackground, getControlBackground and getHighlightBackground
 * give the white window colour, getDefaultBackground the button face, getDefaultText the window
 * text. The three lookup methods return null here, and getSelectedTextColors builds a state list
 * for a TextView.
 */
package fr.pcsoft.wdjava.ui.color;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.TextView;

public class NamedColor
      extends WDColor {


   /**
    * Filled on the first getter call and unsynchronized, so two threads racing on the first call
    * may each build an equal instance.
    */
   private static NamedColor buttonFaceCache = null;
   private static NamedColor windowCache = null;
   private static NamedColor activeCaptionCache = null;
   private static NamedColor shadowCache = null;
   private static NamedColor windowTextCache = null;
   private static NamedColor darkShadowCache = null;

   public static final NamedColor getButtonFace() {
      if (buttonFaceCache == null) {
         // Alpha 255 makes every cached colour fully opaque.
         buttonFaceCache = new NamedColor(212, 208, 200, 255);
      }
      return buttonFaceCache;
   }

   public static final NamedColor getWindow() {
      if (windowCache == null) {
         windowCache = new NamedColor(255, 255, 255, 255);
      }
      return windowCache;
   }

   public static final NamedColor getWindowBackground() {
      return getWindow();
   }

   public static final NamedColor getActiveCaption() {
      if (activeCaptionCache == null) {
         activeCaptionCache = new NamedColor(10, 36, 106, 255);
      }
      return activeCaptionCache;
   }

   public static final NamedColor getControlBackground() {
      return getWindow();
   }

   public static final NamedColor getDefaultBackground() {
      return getButtonFace();
   }

   public static final NamedColor getWindowText() {
      if (windowTextCache == null) {
         windowTextCache = new NamedColor(0, 0, 0, 255);
      }
      return windowTextCache;
   }

   public static final NamedColor getDarkShadow() {
      if(darkShadowCache == null) {
         darkShadowCache = new NamedColor(64, 64, 64, 255);
      }
      return darkShadowCache;
   }

   public static final NamedColor getShadow() {
      if (shadowCache == null) {
         shadowCache = new NamedColor(128, 128, 128, 255);
      }
      return shadowCache;
   }

   public static final NamedColor getHighlightBackground() {
      return getWindow();
   }

   public static final NamedColor getDefaultText() {
      return getWindowText();
   }

   /**
    * Couleur du texte en surbrillance (item sélectionné)
    */
   public static final ColorStateList getSelectedTextColors(TextView textView) {
      // ColorStateList picks the first matching spec: a selected view gets white and the empty
      // spec matches every other state, using the view's default text colour read at the time of
      // this call.
      final ColorStateList stateList = new ColorStateList(
            new int[][]{
                  new int[]{android.R.attr.state_selected},
                  new int[0]},
            new int[]{
                  Color.WHITE,
                  textView.getTextColors().getDefaultColor()});
      return stateList;
   }

   public static WDColor lookupSystem(int nColor) {
      // Always null here; callers must handle a missing colour.
      return null;
   }

   public static WDColor lookupNamed(int nColor) {
      return null;
   }

   /**
    * Variante claire d'une couleur nommee, comme {@link #lookupNamed(int)} : null quand la couleur
    * n'a pas de variante nommee (l'appelant calcule alors la couleur eclaircie).
    */
   public static WDColor lookupNamedLight(int nColor) {
      return null;
   }

   @Override
   public final boolean isNamed() {
      return true;
   }

   /**
    * Private constructors leave the static getters as the only way to obtain instances.
    */
   private NamedColor(int nColor) {
      super(nColor);
   }

   private NamedColor(int nRed, int nGreen, int nBlue, int nAlpha) {
      super(nRed, nGreen, nBlue, nAlpha);
   }
}

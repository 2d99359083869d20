package fr.pcsoft.wdjava.ui.color;

import android.graphics.Color;

public class WDColor implements ColorSpec {
   /**
    * <p>
    * Constante pour la couleur Gray.
    * </p>
    */
   public static final int GRAY = 0xff888888;
   /**
    * <p>
    * Constante pour la couleur noir.
    * </p>
    */
   public static final WDColor BLACK = new WDColor(Color.BLACK);
   /**
    * Objet qui contient la couleur courante.
    */
   private int argb = Color.BLACK;
   /**
    * Objet WDColor positionné à <tt>Color.BLACK</tt>.
    */
   private static WDColor blackCache = null;
   /**
    * Objet WDColor positionné à <tt>Color.WHITE</tt>.
    */
   private static WDColor whiteCache = null;
   /**
    * Objet WDColor positionné à <tt>Color.RED</tt>.
    */
   private static WDColor redCache = null;
   /**
    * Objet WDColor positionné à <tt>GREEN</tt>.
    */
   private static WDColor limeCache = null;
   /**
    * Objet WDColor positionné à <tt>BLUE</tt>.
    */
   private static WDColor blueCache = null;
   /**
    * Objet WDColor positionné à <tt>YELLOW</tt>.
    */
   private static WDColor yellowCache = null;
   /**
    * Objet WDColor positionné à <tt>Color.MAGENTA</tt>.
    */
   private static WDColor magentaCache = null;
   /**
    * Objet WDColor positionné à <tt>Color.CYAN</tt>.
    */
   private static WDColor cyanCache = null;
   /**
    * Objet WDColor positionné à <tt>GRAY</tt>.
    */
   private static WDColor grayCache = null;
   /**
    * Objet WDColor positionné à <tt>LIGHT_GRAY</tt>.
    */
   private static WDColor lightGrayCache = null;
   /**
    * Objet WDColor positionné à <tt>(128, 128, 128)</tt>.
    */
   private static WDColor darkGrayCache = null;
   /**
    * Objet WDColor positionné à <tt>ORANGE</tt>.
    */
   private static WDColor orangeCache = null;
   /**
    * Objet WDColor positionné à <tt>PINK</tt>.
    */
   private static WDColor pinkCache = null;
   /**
    * Objet WDColor positionné à <tt>Color.TRANSPARENT</tt>.
    */
   private static WDColor transparentCache = null;


   public static final WDColor getWhite() {
      if (whiteCache == null) {
         whiteCache = new WDColor(Color.WHITE);
      }
      return whiteCache;
   }

   public static final WDColor getRed() {
      if (redCache == null) {
         redCache = new WDColor(Color.RED);
      }
      return redCache;
   }

   public static final WDColor getGray() {
      if (grayCache == null) {
         grayCache = new WDColor(GRAY);
      }
      return grayCache;
   }

   public static final WDColor getLime() {
      if (limeCache == null) {
         limeCache = new WDColor(Color.GREEN);
      }
      return limeCache;
   }

   public static final WDColor getBlue() {
      if (blueCache == null) {
         blueCache = new WDColor(Color.BLUE);
      }
      return blueCache;
   }

   public static final WDColor getYellow() {
      if (yellowCache == null) {
         yellowCache = new WDColor(Color.YELLOW);
      }
      return yellowCache;
   }

   public static final WDColor getMagenta() {
      if (magentaCache == null) {
         magentaCache = new WDColor(Color.MAGENTA);
      }
      return magentaCache;
   }

   public static final WDColor getCyan() {
      if (cyanCache == null) {
         cyanCache = new WDColor(Color.CYAN);
      }
      return cyanCache;
   }

   public static final WDColor getBlack() {
      if (blackCache == null) {
         blackCache = new WDColor(Color.BLACK);
      }
      return blackCache;
   }

   public static final WDColor getDarkGray() {
      if (darkGrayCache == null) {
         darkGrayCache = new WDColor(128, 128, 128, 255);
      }
      return darkGrayCache;
   }

   public static final WDColor getLightGray() {
      if (lightGrayCache == null) {
         lightGrayCache = new WDColor(192, 192, 192, 255);
      }
      return lightGrayCache;
   }

   public static final WDColor getOrange() {
      if (orangeCache == null) {
         orangeCache = new WDColor(0xFFFFC800);
      }
      return orangeCache;
   }

   public static final WDColor getPink() {
      if (pinkCache == null) {
         pinkCache = new WDColor(0xFFFFAFAF);
      }
      return pinkCache;
   }

   public static final WDColor getTransparent() {
      if (transparentCache == null) {
         transparentCache = new WDColor(Color.TRANSPARENT);
      }
      return transparentCache;
   }

   /**
    * Les couleurs RGB sont au format BGR ; les valeurs négatives désignent des couleurs système.
    */
   public static final WDColor fromArgb(int nValue) {
      switch (nValue) {
      case 0x000000:
         return getBlack();
      case 0x808080:
         return getDarkGray();
      case 0xC0C0C0:
         return getLightGray();
      case 0xFFFFFF:
         return getWhite();
      case 0xFF0000:
         return getBlue();
      case 0x00FF00:
         return getLime();
      case 0x0000FF:
         return getRed();
      case 0x00FFFF:
         return getYellow();
      case 0xFF00FF:
         return getMagenta();
      case 0xFFFF00:
         return getCyan();

      case -1:
         return getTransparent();

      case -16777215:
         return BLACK;

      case -150994944:
         return NamedColor.getDefaultText();

      case -150994943:
         return NamedColor.getDefaultBackground();

      case -251658240:

      case -243269632:
         return NamedColor.getWindow();

      case -234881024:
         return NamedColor.getButtonFace();
      case -218103808:
         return NamedColor.getShadow();
      case -209715200:
         return NamedColor.getDarkShadow();
      case -201326592:
         return NamedColor.getWindowText();
      case -192937984:
         return NamedColor.getHighlightBackground();
      case -184549376:
         return NamedColor.getActiveCaption();
      case -176160768:
         return NamedColor.getControlBackground();
      case -167772160:
         return NamedColor.getWindowText();
      case -159383552:
         return NamedColor.getButtonFace();


      default:
         return null;
      }
   }

   /**
    * Constructeur de l'objet.
    *
    * @param nColor Nouvelle couleur pour l'objet.
    */
   public WDColor(int nColor) {
      this.argb = nColor;
   }

   /**
    * Constructeur de la couleur
    *
    * @param nRed   Composante <tt>Red<tt>. Plage de valeurs : [0....255]
    * @param nGreen Composante <tt>Green<tt>. Plage de valeurs : [0....255]
    * @param nBlue  Composante <tt>Blue<tt>. Plage de valeurs : [0....255]
    * @param nAlpha Composante <tt>Alpha<tt>. Plage de valeurs : [0....255]
    */
   public WDColor(int nRed, int nGreen, int nBlue, int nAlpha) {
      super();

      int nColor = (0xFF000000 & (nAlpha & 0xFF) << 24);
      nColor |= (0x00FF0000 & (nRed & 0xFF) << 16);
      nColor |= (0x0000FF00 & (nGreen & 0xFF) << 8);
      nColor |= (0x000000FF & (nBlue & 0xFF) << 0);

      this.argb = nColor;
   }

   @Override
   public boolean isNamed() {
      return false;
   }

   /**
    * Retourne la valeur <tt>int</tt> pour l'objet.
    *
    * @return Couleur 4 bytes pour l'objet.
    */
   @Override
   public int getArgb() {
      return this.argb;
   }

   /**
    * Retourne la composante Bleue pour l'objet.
    *
    * @return [0...255]
    */
   public int getBlueComponent() {
      return Color.blue(this.argb);
   }

   /**
    * Retourne la composante Verte pour l'objet.
    *
    * @return [0...255]
    */
   public int getGreenComponent() {
      return Color.green(this.argb);
   }

   /**
    * Retourne la composante Rouge pour l'objet.
    *
    * @return [0...255]
    */
   public int getRedComponent() {
      return Color.red(this.argb);
   }

   @Override
   public int getLuminance() {
      return (int) (getRedComponent() * 0.299 + getGreenComponent() * 0.587 + getBlueComponent() * 0.114);
   }

   @Override
   public boolean isTransparent() {
      return ColorUtil.alpha(this.argb) == 0;
   }

   @Override
   public int hashCode() {
      return this.argb;
   }
}

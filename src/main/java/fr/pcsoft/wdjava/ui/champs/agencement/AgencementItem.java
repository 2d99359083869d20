package fr.pcsoft.wdjava.ui.champs.agencement;

public class AgencementItem {

	public static final int FLAG_ORIENTATION = 0x0001;
	public static final int FLAG_DISPLAY_SIZE = 0x0002;
	
	private static final int STATE_NONE = 0;
	public static final int MODE_NONE = STATE_NONE;
	public static final int MODE_FIXED = 1;
	public static final int MODE_AUTO = 2;
	

	private static final int BIT_SMALL = 0x0020;
	private static final int BIT_MEDIUM = 0x0010;
	private static final int BIT_LARGE = 0x0080;
	private static final int BIT_XLARGE = 0x0100;
	private static final int BIT_PORTRAIT = 0x0040;
	private static final int BIT_HUGE = 0x0200;
	
	private int flags = BIT_PORTRAIT;

	private int width = 0;
	private int height = 0;
	private int minWidth = 0;
	private int minHeight = 0;
	private int orientation = 0;
	
	public final int getHeight() {
		return height;
	}
	
	/**
	 * Retourne l'agencement prioritaire entre this et p_agencement.
	 * @return this ou p_agencement, selon celui qui doit etre prioritaire.
	 */
	public AgencementItem pickBest(AgencementItem p_agencement, int p_screenWidth, int p_screenHeight,int p_indicateurs) {
		AgencementItem result = null;

		// Si this et l'autre ont des flags d'orientation qui peuvent les départager, on les départage.
		if ((flags !=STATE_NONE || p_agencement.flags !=STATE_NONE) ) {
			boolean bFlagPortrait1	= ((flags & BIT_PORTRAIT)==BIT_PORTRAIT);
			boolean bFlagPortrait2	= ((p_agencement.flags & BIT_PORTRAIT)==BIT_PORTRAIT);
			
			bFlagPortrait1 = bFlagPortrait1 == true || flags ==STATE_NONE;
			bFlagPortrait2 = bFlagPortrait2 == true || p_agencement.flags ==STATE_NONE;
			
			if ( bFlagPortrait1 == true && bFlagPortrait2 == false ) {
				result = this;
			} else if ( bFlagPortrait1 == false && bFlagPortrait2 == true ) {
				result = p_agencement;
			}
		}

		// Si l'algo n'a pas encore pu décidé lequel utiliser, en fonction de l'orientation, on décide.
		if ( result == null ) {
			boolean bOrientationCheck = (p_indicateurs & FLAG_ORIENTATION)!=0;

			// Ecran en portrait si sa largeur est inférieure à sa hauteur
			boolean bPortraitMode = (p_screenWidth < p_screenHeight);
			
			boolean bMode1 = (orientation == MODE_AUTO ? bPortraitMode : orientation == MODE_NONE);
			boolean bMode2 = (p_agencement.orientation == MODE_AUTO ? bPortraitMode : p_agencement.orientation == MODE_NONE);
			
			if ( bPortraitMode == bMode2 && bPortraitMode != bMode1 && bOrientationCheck == false ) {
				result = p_agencement;
			} else if ( bPortraitMode != bMode2 && bPortraitMode == bMode1 && bOrientationCheck == false ) {
				result = this;
			}			
		}
		
		// Sinon, on départage selon la taille.
		if ( result == null ) {
			boolean bSizeCheck = ((p_indicateurs & FLAG_DISPLAY_SIZE) == FLAG_DISPLAY_SIZE);

			boolean bPortraitMode = (p_screenWidth < p_screenHeight);
			// Utilise la taille minimale si elle existe
			int widthAgencement1=width, heightAgencement1=height;
			int widthAgencement2=p_agencement.width, heightAgencement2=p_agencement.height;
			if ( bSizeCheck == true ) {
				widthAgencement1 = (minWidth>0? minWidth : widthAgencement1);
				heightAgencement1 = (minHeight>0? minHeight : heightAgencement1);
				widthAgencement2 = (p_agencement.minWidth>0? p_agencement.minWidth : widthAgencement2);
				heightAgencement2 = (p_agencement.minHeight>0? p_agencement.minHeight : heightAgencement2);
			}
			
			boolean bSizeEnough1 = widthAgencement1<=p_screenWidth && heightAgencement1<=p_screenHeight;
			boolean bSizeEnough2 = widthAgencement2<=p_screenWidth && heightAgencement2<=p_screenHeight;

			if ( bSizeEnough2 == true && bSizeEnough1 == false ) {
				result = p_agencement;
			} else if ( bSizeEnough2 == false && bSizeEnough1 == true ) {
				result = this;
			} else {
				int wxh1 = (widthAgencement1*heightAgencement1);
				int wxh2 = (widthAgencement2*heightAgencement2);
				if ( bSizeEnough2 == true && wxh2 > wxh1 ) {
					result = p_agencement;
				} else if ( (bSizeEnough2 == false || wxh2 == wxh1) && bPortraitMode == (widthAgencement2<=heightAgencement2) && bPortraitMode != (widthAgencement1<=heightAgencement1) ) {
					result = p_agencement;
				} else {
					result = this;
				}
			}
		}
		
		return result;
	}

	public void release() {
	}

	/**
	 * Constructeur de la classe Agencement.<br>
	 * <br>
	 * 
	 * @param p_flags
	 *            : indicateurs de l'agencement.
	 * @param p_width
	 *            : largeur de l'agencement.
	 * @param p_height
	 *            : hauteur de l'agencement.
	 * @param p_minHeight
	 *            : dimension minimum (hauteur si p_orientation vaut MODE_FIXED, largeur sinon).
	 * @param p_minWidth
	 *            : dimension minimum (largeur si p_orientation vaut MODE_FIXED, hauteur sinon).
	 * @param p_orientation
	 *            : orientation de l'agencement.
	 */
	public AgencementItem(int p_flags, int p_width, int p_height, int p_minHeight, int p_minWidth, int p_orientation) {
		flags	= p_flags;
		width	= p_width;
		height	= p_height;
		if (p_orientation == MODE_FIXED) {
			minWidth	= p_minWidth;
			minHeight	= p_minHeight;
		}
		else {
			minWidth	= p_minHeight;
			minHeight	= p_minWidth;
		}
		orientation = p_orientation;
	}

	public final int getWidth() {
		return width;
	}
	
}

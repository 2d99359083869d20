/*
 * Holds the layouts of one host control and chooses the one that best fits the display.
 * computeBestIndex folds the list pairwise through AgencementItem.pickBest, and refresh applies
 * the winner through changeIndex, which tells the host, and then posts an AgencementNotifier
 * through ThreadManager. Until the first refresh, currentIndex stays at -1 and getCurrentIndex
 * reports defaultIndex instead. findManager walks up the control tree to the nearest host that
 * owns a manager.
 */
package fr.pcsoft.wdjava.ui.champs.agencement;

import android.graphics.Point;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.compat.PlatformCompat;
import fr.pcsoft.wdjava.thread.ThreadManager;
import fr.pcsoft.wdjava.ui.ExecutableChamp;
import fr.pcsoft.wdjava.ui.utils.DrawableDimens;

import java.util.ArrayList;

public final class AgencementManager extends ArrayList<AgencementItem> {

	private static final String er = decrypt(prepareKey(""));
	/**
	 * Owning control; package-visible so that AgencementNotifier can reach it when it runs.
	 */
	AgencementHost host = null;

	/**
	 * -1 means no layout has been applied yet.
	 */
	private int currentIndex = -1;
	private int defaultIndex = -1;
	
	/**
	 * Returns true only when the index really changes; on the first change the host receives null
	 * as the old layout.
	 */
	public final boolean changeIndex(int p_indexNew) {
		boolean bChanged = false;

		// An index outside 0..size()-1 raises an error through WDErreurManager.
		if ( p_indexNew < 0 || p_indexNew >= size() )
			WDErreurManager.raiseError(StringResources.getMainFormatted(er,""+ValueConverter.toUserIndex(currentIndex),host.getName()));

		if (currentIndex != p_indexNew) {
			bChanged 		= true;
			AgencementItem p_agencementOld = currentIndex >= 0 ? get(currentIndex) : null;
			currentIndex		= p_indexNew;
			host.onAgencementChanged(p_agencementOld, get(currentIndex), currentIndex);
		}
		
		return bChanged;
	}
	
	public final void refresh() {
		boolean isChanged = false;
		int indexSelected = computeBestIndex();
		// On the first refresh a change is always reported; if the best index equals the default,
		// it is stored directly and onAgencementChanged is not called, but the notifier is still
		// posted.
		if ( currentIndex < 0 ) {
			isChanged	= true;
			if ( indexSelected==defaultIndex ) {
				currentIndex	= indexSelected;
			}
			else {
				changeIndex(indexSelected);
			}
		}
		else {
			isChanged	= changeIndex(indexSelected);
		}
		
		if ( isChanged == true ) {
			ThreadManager.post(new AgencementNotifier(this));
		}
	}
	
	/**
	 * Returns -1 for an empty list; with three items the result is pickBest(pickBest(item0,
	 * item1), item2). AgencementItem does not override equals, so indexOf finds the winning
	 * instance itself.
	 */
	public final int computeBestIndex() {
		int count = size();
		if (count == 0) {
			return -1;
		}

		Point screenSize = null;		
		int indicateur = host.getAgencementComparisonFlags();
		// With FLAG_DISPLAY_SIZE the full screen size from PlatformCompat is compared; otherwise
		// the host fills in its own display size.
		if ( (indicateur & AgencementItem.FLAG_DISPLAY_SIZE) == AgencementItem.FLAG_DISPLAY_SIZE ) {
			screenSize = PlatformCompat.getInstance().getScreenSize(true);
		}
		else {
			screenSize = new Point();
			host.getDisplaySize(screenSize);
		}
		AgencementItem result = get(0);
		AgencementItem agencementLoop = null;
		for (int i = 1; i < count; i++) {
			agencementLoop = get(i);
			result = result.pickBest(agencementLoop, screenSize.x, screenSize.y, indicateur);
		}
		
		return indexOf(result);
	}
	
	public AgencementManager(AgencementHost p_host) {
		super();
		host = p_host;
	}
	
	/**
	 * Ajoute un agencement à la liste.
	 */
	public final void addAgencement(int p_flags, int p_width, int p_height, int p_minHeight, int p_minWidth, int p_baseScreenSizeWidthInDP, int p_orientation) {
		// Width and height are converted from the host's display unit. Positive minimums are
		// scaled by the current screen width over the reference width, for example 400 at 360dp on
		// a 320dp reference gives floor(400 * 1.125) = 450; zero or negative minimums stay
		// unchanged.
		int unite = host.getDisplayUnit();
		p_width 	= DrawableDimens.convertDimension(p_width, unite);
		p_height 	= DrawableDimens.convertDimension(p_height, unite);
		
		// Mise à l'échelle des dimensions minimales selon le rapport entre la largeur d'écran et la largeur de référence
		final int screenWidthInDP = DrawableDimens.getScreenWidthInDP();
		p_minHeight 	= p_minHeight > 0 ? (int) Math.floor(p_minHeight*((double)screenWidthInDP / p_baseScreenSizeWidthInDP ) ): p_minHeight;
		p_minWidth 	= p_minWidth > 0 ? (int) Math.floor(p_minWidth*((double)screenWidthInDP / p_baseScreenSizeWidthInDP ) ) : p_minWidth;
		
		// The constructor swaps the two minimums unless the orientation is MODE_FIXED.
		add(new AgencementItem(p_flags, p_width, p_height, p_minHeight, p_minWidth, p_orientation));
	}
	
	
	/**
	 * Permet de trouver le manager d'agencement le plus proche
	 * @param p_champ
	 * @return instance du manager d'agencement trouvé.
	 */
	public final static AgencementManager findManager(ExecutableChamp p_champ) {
		// If the nearest host has no manager, the search goes on from that host, then from its
		// parent. It returns null when a level has no host above it.
		AgencementManager result = null;
		AgencementManager temp = null;

		AgencementHost master = null;
		ExecutableChamp m = p_champ;
		while( m != null ) {
			master =  m.getObjOrParentOfType( AgencementHost.class );
			if ( master == null ) {
				break;
			}
			temp = master.getAgencementManager();
			if ( temp != null ) {
				result = temp;	
				break;
			}
			if ( m == master ) {
				m = (ExecutableChamp) m.getPere();
			}
			else {
				m = (ExecutableChamp)master;
			}
		}
		
		return result;
	}
	
	/**
	 * Null while no default index is set.
	 */
	public final AgencementItem getDefault() {
		return defaultIndex >= 0  ? get(defaultIndex) : null;
	}

	/**
	 * Permet de libérer toutes la mémoire utilisée par la liste.<br>
	 */
	public final void releaseAll(){
		for (AgencementItem item : this) {
			item.release();
		}
		
		clear();
	}

	public final int getCurrentIndex() {
		// Falls back to the default until refresh has applied a layout.
		return currentIndex == -1 ? defaultIndex : currentIndex;
	}

	public final void setDefaultIndex(int p_index) {
		defaultIndex = p_index;
	}

	/**
	 * XORs each character in place with one of five values chosen by its position modulo 5, then
	 * interns the result.
	 */
	private final static String decrypt(final char[] key) {
		int length = key.length;
		int i = 0;
		char r = 0;

		while (length > i) {
			r = key[i];
			switch(i % 5) {
				case 0 : 		r ^= 73;break;
				case 1 : 		r ^= 59;break;
				case 2 : 		r ^= 91;break;
				case 3 : 		r ^= 9;break;
				default : 	r ^= 45;break;
			}
			
			key[i] = r;
			i++;
		}
		
		return new String(key).intern();
	}

	private final static char[] prepareKey(String s) {
		char[] r = s.toCharArray();
		if (r.length < 2) {
			r[0] ^= 45;
		}
		
		return r;
	}
	
}

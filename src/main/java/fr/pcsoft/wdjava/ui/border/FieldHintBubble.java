package fr.pcsoft.wdjava.ui.border;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.pcsoft.wdjava.R;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.thread.ThreadManager;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.ChampLayout;
import fr.pcsoft.wdjava.ui.champs.ChampLayoutParams;
import fr.pcsoft.wdjava.ui.champs.ChampListener;
import fr.pcsoft.wdjava.ui.champs.combo.WDCombo;
import fr.pcsoft.wdjava.ui.champs.saisie.WDSaisie;
import fr.pcsoft.wdjava.ui.drawable.ScaledBitmapDrawable;
import fr.pcsoft.wdjava.ui.utils.DrawableDimens;

/**
 * Small informational "bubble" icon overlaid on a champ (input field)
 * to surface a hint message to the user.
 * <p>
 * The icon is rendered as a small tile of the standard
 * "invalid" planche picto and positioned around or inside the field according to
 * {@link #setPlacement(int)}.
 */
public class FieldHintBubble
		implements ChampListener {

	/**************+ Static resources *******************************/

	private static Bitmap cachedInvalidIcon = null;

	private static final String tag = decryptChars(toKeyChars(""));

	/*************************** Hints placement *************************/
	public static final int PLACEMENT_OVERLAY = 0;
	public static final int PLACEMENT_ABOVE_START = 1;
	public static final int PLACEMENT_LEFT_TOP = 2;
	public static final int PLACEMENT_LEFT_CENTER = 3;
	public static final int PLACEMENT_LEFT_BOTTOM = 4;
	public static final int PLACEMENT_BELOW_START = 5;
	public static final int PLACEMENT_ABOVE_END = 6;
	public static final int PLACEMENT_RIGHT_TOP = 7;
	public static final int PLACEMENT_RIGHT_CENTER = 8;
	public static final int PLACEMENT_RIGHT_BOTTOM = 9;
	public static final int PLACEMENT_BELOW_END = 10;
	public static final int PLACEMENT_OVERLAY_TOP = 11;
	public static final int PLACEMENT_OVERLAY_CENTER = 12;
	public static final int PLACEMENT_OVERLAY_BOTTOM = 13;
	public static final int PLACEMENT_OVERLAY_LEFT = 14;
	public static final int PLACEMENT_OVERLAY_RIGHT = 15;
	public static final int PLACEMENT_OVERLAY_END = 16;
	public static final int PLACEMENT_ABOVE_CENTER = 17;
	public static final int PLACEMENT_BELOW_CENTER = 18;
	public static final int PLACEMENT_INSIDE_TOP = 19;
	public static final int PLACEMENT_INSIDE_CENTER = 20;
	public static final int PLACEMENT_INSIDE_BOTTOM = 21; // Default placement
	public static final int PLACEMENT_INSIDE_END = 22;
	public static final int PLACEMENT_INSIDE_START = 23;

	private static final int OFFSET_PX = DrawableDimens.offsetPx;
	private static final int TILE_GRID_SIZE = 24; // Size of one tile in the
												// planche picture (dp)

	/*
	 * Fixed-layout bubble pictogram: the bitmap is split into
	 * {@code TILE_GRID_SIZE}x{@code TILE_GRID_SIZE} tiles; we render only the
	 * exact tile selected by index.
	 */
	private ScaledBitmapDrawable iconTile;

	private int tileSize;
	private int placement = PLACEMENT_INSIDE_BOTTOM;
	private HintPopup bubble;
	Runnable showTask = null;
	final Champ champ;
	private View container;
	private ImageView iconView;
	private String text;
	private boolean pendingShow = false;

	/**
	 * Creates a new hint icon attached to {@code champ}. The icon is rendered
	 * on top of the champ and is hidden until {@link #setMessage(String)} is
	 * called.
	 * <p>
	 * The icon {@link ChampListener} is automatically registered against the
	 * champ so the icon can be repositioned when the host champ moves or
	 * resizes.
	 *
	 * @param champ the champ this hint icon is associated with (must
	 *              not be {@code null}).
	 */
	public FieldHintBubble(Champ champ) {
		this.champ = champ;
		this.container = champ.getCompConteneur();
		this.iconView = new ImageView(this.container.getContext());
		this.champ.addChampListener(this);
	}

	/**
	 * Renders {@code index} as the bubble's icon. The tile index maps
	 * onto the planche picture as a 1D row-major index over a grid built on
	 * {@code TILE_GRID_SIZE}x{@code TILE_GRID_SIZE} tiles.
	 *
	 * @param index 1-based tile index.
	 */
	public final void setTileIndex(int index) {
		setIconTile(index - 1, TILE_GRID_SIZE);
		this.iconView.setImageDrawable(this.iconTile);
	}

	@Override
	public void onModification(Champ source) {

	}

	@Override
	public boolean onPreferredSizeChanged(Champ source, int data,
										 int size) {
		return false;
	}

	@Override
	public void onSizeChanged(Champ source, int width, int height,
							  int alignment) {
		if (isIconShowing()) {
			this.scheduleReposition();
		}
	}

	/**
	 * Records the tile to display. Called by {@link #setTileIndex(int)}.
	 *
	 * @param index 0-based tile index inside the bitmap.
	 * @param size  tile size in dp.
	 */
	public void setIconTile(int index, int size) {
		Bitmap source = loadInvalidIcon(this.iconView.getResources());
		this.tileSize = (int) (size * (source.getDensity() / 160.0f));
		int columns = source.getWidth() / this.tileSize;
		int tileX = index % columns;
		int tileY = index / columns;
		this.iconTile = new ScaledBitmapDrawable(source);
		this.iconTile.setCropRect(tileX * this.tileSize, tileY * this.tileSize, (tileX + 1) * this.tileSize, (tileY + 1) * this.tileSize);
		this.iconTile.setBounds(0, 0, tileSize, tileSize);
	}

	@Override
	public void onPositionChanged(Champ source, int x, int y, int extra) {
		if (isIconShowing()) {
			this.scheduleReposition();
		}
	}

	@Override
	public void onVisibilityChanged(Champ source, boolean visible) {
		if (!visible) {
			if (isIconShowing()) {
				hide();
				this.pendingShow = true;
			}
		} else if (this.pendingShow && !isIconShowing()) {
			setMessage(this.text);
		}
	}

	/**
	 * Returns {@code true} when the hint icon is currently visible.
	 *
	 * @return {@code true} when shown, {@code false} otherwise.
	 */
	public final boolean isIconShowing() {
		return ((this.iconView.getParent() != null) && (this.iconView.getVisibility() == View.VISIBLE));
	}

	/**
	 * Attaches a touch listener so the bubble pops when the user presses the
	 * icon. Called automatically by {@link #setMessage(String)} when a
	 * non-empty message is set.
	 */
	public void attachTouchListener() {
		this.iconView.setOnTouchListener(new TouchShowListener(this));
	}

	/**
	 * Defines the placement of the hint icon. Use one of the
	 * {@code PLACEMENT_*}constants.
	 *
	 * @param placement the placement constant (use {@code PLACEMENT_*}).
	 */
	public final void setPlacement(int placement) {
		this.placement = placement;
	}

	/**
	 * Returns {@code true} when the placement puts the icon over the champ
	 * (overlay placements and inside top/center).
	 */
	public boolean isOverlayPlacement() {
		switch (this.placement) {
		case PLACEMENT_OVERLAY_TOP:
		case PLACEMENT_OVERLAY_CENTER:
		case PLACEMENT_OVERLAY_BOTTOM:
		case PLACEMENT_OVERLAY_LEFT:
		case PLACEMENT_OVERLAY_RIGHT:
		case PLACEMENT_OVERLAY_END:
		case PLACEMENT_INSIDE_TOP:
		case PLACEMENT_INSIDE_CENTER:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Adds the hint icon to the champ's parent layout if needed, moves it to
	 * the computed anchor point and refreshes the bubble when it is shown.
	 */
	void reposition() {
		if (this.iconView.getParent() == null) {
			ViewGroup parent = ((ViewGroup) this.champ.getCompConteneur().getParent());
			DebugLog.assertInstanceOf(parent, ChampLayout.class, tag);
			if (parent instanceof ChampLayout) {
				((ChampLayout) parent).addView(this.iconView);
			}
			this.iconView.setVisibility(View.VISIBLE);
		}
		Point location = computeAnchorPoint();
		this.iconView.setLayoutParams(new ChampLayoutParams(location.x, location.y, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		if ((this.bubble != null) && (this.bubble.isShowing())) {
			showBubble();
		}
	}

	private Point computeAnchorPoint() {
		Point location = new Point();
		int baseX = (int) this.container.getX();
		int baseY = (int) this.container.getY();
		int icon = (int) ((float) this.tileSize * this.iconTile.getScale());
		switch (this.placement) {
		case PLACEMENT_OVERLAY:
		case PLACEMENT_OVERLAY_CENTER:
		case PLACEMENT_OVERLAY_LEFT:
		case PLACEMENT_OVERLAY_RIGHT:
		case PLACEMENT_OVERLAY_TOP:
		case PLACEMENT_OVERLAY_BOTTOM:
		case PLACEMENT_OVERLAY_END:
		case PLACEMENT_INSIDE_TOP:
		case PLACEMENT_INSIDE_BOTTOM:
		case PLACEMENT_INSIDE_CENTER:
		case PLACEMENT_INSIDE_END:
		case PLACEMENT_INSIDE_START: {
			WDSaisie champSaisie = this.champ.checkType(WDSaisie.class);
			WDCombo combo = this.champ.checkType(WDCombo.class);
			if (champSaisie != null) {
				int step = (int) (baseY + this.champ.getCompPrincipal().getY() + OFFSET_PX);
				View main = champSaisie.getCompPrincipal();
				int buttonSpacing = 0;
				Drawable primaryButtonDrawable = champSaisie.getActionButtonDrawable();
				if (primaryButtonDrawable != null) {
					final Rect rect = primaryButtonDrawable.getBounds();
					buttonSpacing = rect.right - rect.left;
				}
				int y = champSaisie.isChampSaisieMultiLigne() ? step : ((int) (baseY + (float) (main.getHeight() / 2) + main.getY() - (float) (icon / 2)));
				location.set((baseX + (int) main.getX() + main.getWidth() - icon - buttonSpacing) - OFFSET_PX, y);
			} else if (combo != null) {
				View main = combo.getCompPrincipal();
				location.set((baseX + (int) main.getX() + main.getWidth() - icon - WDCombo.ARROW_WIDTH - OFFSET_PX), ((int) (baseY + (float) (main.getHeight() / 2) + main.getY() - (float) (icon / 2))));
			} else {// Default placement
				location.set(((baseX + this.container.getWidth()) - icon - OFFSET_PX), ((baseY + this.container.getHeight() / 2 - icon / 2) + OFFSET_PX));
			}
		}
		break;
		case PLACEMENT_ABOVE_START:
			location.set(baseX, (baseY - icon - OFFSET_PX));
			break;
		case PLACEMENT_LEFT_TOP:
			location.set(baseX - icon - OFFSET_PX, baseY);
			break;
		case PLACEMENT_LEFT_CENTER:
			location.set((baseX - icon - OFFSET_PX), (int) (baseY + this.champ.getCompPrincipal().getY() + (float) (this.champ.getCompPrincipal().getHeight() / 2) - (float) (icon / 2)));
			break;
		case PLACEMENT_LEFT_BOTTOM:
			location.set((baseX - icon - OFFSET_PX), (baseY + this.container.getHeight() - icon));
			break;
		case PLACEMENT_BELOW_START:
			location.set(baseX, (baseY + this.container.getHeight() + OFFSET_PX));
			break;
		case PLACEMENT_ABOVE_END:
			location.set((baseX + this.container.getWidth() - icon), (baseY - icon - OFFSET_PX));
			break;
		case PLACEMENT_RIGHT_TOP:
			location.set((baseX + this.container.getWidth() + OFFSET_PX), baseY);
			break;
		case PLACEMENT_RIGHT_CENTER:
			location.set((baseX + this.container.getWidth() + OFFSET_PX), (int) (baseY
					+ this.champ.getCompPrincipal().getY()
					+ (float) (this.champ.getCompPrincipal().getHeight() / 2) - (float) (icon / 2)));
			break;
		case PLACEMENT_RIGHT_BOTTOM:
			location.set((baseX + this.container.getWidth() + OFFSET_PX), (baseY + this.container.getHeight() - icon));
			break;
		case PLACEMENT_BELOW_END:
			location.set((baseX + this.container.getWidth() - icon), (baseY + this.container.getHeight() + OFFSET_PX));
			break;
		case PLACEMENT_ABOVE_CENTER:
			location.set(baseX + this.container.getWidth() / 2 - icon / 2, baseY - icon - OFFSET_PX);
			break;
		case PLACEMENT_BELOW_CENTER:
			location.set(baseX + this.container.getWidth() / 2 - icon / 2,
					baseY + this.container.getHeight() + OFFSET_PX);
			break;
		}
		return location;
	}

	/**
	 * Hides the hint icon and dismisses the bubble if it is currently shown.
	 */
	public void hide() {
		if (showTask != null) {
			ThreadManager.getHandler().removeCallbacks(showTask);
			showTask = null;
		}
		this.iconView.setVisibility(View.GONE);
		ViewGroup parent = (ViewGroup) this.iconView.getParent();
		if (parent != null) {
			parent.removeView(this.iconView);
		}
		if (this.bubble != null) {
			this.bubble.dismiss();
			this.bubble = null;
		}
		this.pendingShow = false;
	}

	/**
	 * Releases the hint icon. Once called the drawable, views and listeners are
	 * detached.
	 */
	public void release() {
		if (this.iconView != null) {
			hide();
			this.iconView = null;
		}
		this.iconTile = null;
		this.container = null;
		if (this.champ != null) {
			this.champ.removeChampLister(this);
		}
	}

	void showBubble() {
		if (this.bubble != null) {
			this.bubble.dismiss();
		}
		if (StringUtils.isEmpty(this.text)) {
			return;
		}
		Context context = this.iconView.getContext();
		this.bubble = new HintPopup(context, Orientation.HORIZONTAL, true);
		int mode = context.getResources().getConfiguration().uiMode
				& Configuration.UI_MODE_NIGHT_MASK;
		int bubbleColor = Color.GRAY;
		int borderColor = Color.DKGRAY;
		if (mode == Configuration.UI_MODE_NIGHT_YES) {
			bubbleColor = Color.DKGRAY;
			borderColor = Color.GRAY;
		}
		this.bubble.setColor(bubbleColor);
		this.bubble.setBorderColor(borderColor);

		HintEntry item = new HintEntry(0, this.text, null);
		this.bubble.addItem(context, item, 16, -1);
		int[] location = new int[2];
		this.iconView.getLocationInWindow(location);
		Rect rect = new Rect(location[0], location[1], location[0]
				+ this.iconView.getWidth(), location[1] + this.iconView.getHeight());
		this.bubble.showAt(this.container, rect, this.iconView.getWidth() / 2, -1, true);
	}

	/**
	 * Sets the message shown in the bubble and displays the hint icon. When
	 * {@code text} is {@code null} or empty, the bubble is dismissed.
	 *
	 * @param text the message to show (or {@code null} / empty for none).
	 */
	public void setMessage(String text) {

		boolean change = text == null || !(text.equals(this.text));
		if(change) {
			this.text = text;
			if( !StringUtils.isEmpty( this.text ) ) {
				attachTouchListener();// Now we have something to show
			} else if( this.bubble != null ) {
				this.bubble.dismiss();
			}
		}
		this.pendingShow = true;
		if (!isIconShowing() && this.champ.isVisibleExt()) {
			this.scheduleReposition();
		}
	}

	public static synchronized Bitmap loadInvalidIcon(Resources resources) {
		if (cachedInvalidIcon == null) {

			int resId = R.drawable.wm_planche_picto_saisie_invalide;

			// Decode without density scaling
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			cachedInvalidIcon = BitmapFactory.decodeResource(resources, resId, options);
		}
		return cachedInvalidIcon;
	}

	private void scheduleReposition() {
		Handler handler = ThreadManager.getHandler();
		if(showTask == null) {
			showTask = new RepositionTask(this);
		} else {
			handler.removeCallbacks(showTask);
		}
		handler.post(showTask);
	}

	private static String decryptChars(char[] chars) {
		int length = chars.length;
		for (int index = 0; length > index; index++) {
			char current = chars[index];
			int mod = index % 5;
			chars[index] = (char) (current ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 71 : 43 : 82 : 55 : 11));
		}
		return (new String(chars)).intern();
	}

	private static char[] toKeyChars(String key) {
		char[] chars = key.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x47;
		}
		return chars;
	}
}

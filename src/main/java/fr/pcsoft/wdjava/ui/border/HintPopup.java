/*
 * Shows a tooltip-style bubble in a PopupWindow whose content is a RelativeLayout root holding a
 * LinearLayout body of entry rows, plus up and down arrow images; the constructor builds all of
 * them once. Callers add rows with addItem, tint with setColor and setBorderColor, then call
 * showAt or showAnchoredTo. Those methods measure the content, clamp it to the screen width,
 * choose whether it opens above or below the anchor rectangle and slide the arrow to point at the
 * caret. Clicking a row notifies the listener and dismisses, and touching outside dismisses
 * through PopupDismissListener. release dismisses and nulls the views, after which only isShowing
 * still copes with the nulled window.
 */
package fr.pcsoft.wdjava.ui.border;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.ui.utils.DrawableDimens;

import java.util.ArrayList;
import java.util.List;

/**
 * Lightweight bubble tooltip rendered inside a {@link PopupWindow}.
 * <p>
 * The popup anchors itself to a host view (or a rectangle on screen) and
 * draws a bubble with an optional arrow on the top or
 * bottom edge depending on {@link #showAt(View, Rect, int, int)}.
 * Each entry can carry an icon and/or a text label and is clickable: a click
 * dismisses the popup after invoking the optional {@link Listener}.
 */
public class HintPopup
		implements View.OnClickListener {
	private static final String KEY_BODY_BACKGROUND;
	private static final String KEY_ARROW_DOWN;
	private static final String KEY_ARROW_UP;
	/**
	 * Keys addressed by position: index 1 is the system service name used to reach the display,
	 * and indices 0, 2, 3 and 4 are the animation style keys chosen in showAt.
	 */
	private static final String[] lookupKeys;

	static {
		// Built once at class load; the three named keys pick the body background and the two
		// arrow drawables in the constructor.
		String[] keys = new String[5];
		KEY_BODY_BACKGROUND = decryptChars(toKeyChars(""));
		KEY_ARROW_DOWN = decryptChars(toKeyChars(""));
		KEY_ARROW_UP = decryptChars(toKeyChars(""));
		keys[0] = decryptChars(toKeyChars(""));
		keys[1] = decryptChars(toKeyChars(""));
		keys[2] = decryptChars(toKeyChars(""));
		keys[3] = decryptChars(toKeyChars(""));
		keys[4] = decryptChars(toKeyChars(""));
		lookupKeys = keys;
	}

	/**
	 * HORIZONTAL puts rows side by side, each with its icon over its text; VERTICAL stacks rows,
	 * each with its icon beside its text.
	 */
	private Orientation orientation = Orientation.HORIZONTAL;
	/**
	 * Set by setColor: it tints the body background and both arrows, and showAt uses it as the
	 * fill of the hint-mode bubble.
	 */
	private int iconColor;
	/**
	 * Read only by showAt, as the stroke colour of the hint-mode BubbleDrawable.
	 */
	private int borderColor;
	private ImageView upArrow;
	private ImageView downArrow;
	private LinearLayout body;
	private List<HintEntry> items;
	private RelativeLayout root;
	private Listener listener = null;
	/**
	 * The PopupWindow that displays root; every show, width change and dismiss goes through it.
	 */
	private PopupWindow arrowLayout;

	public final void setBorderColor(int color) {
		this.borderColor = color;
	}

	/**
	 * rect is the anchor area, zoneCaretXAnchor is the x offset inside rect that the arrow should
	 * point at, and a negative zoneTopMax means no upper limit on the popup's top. With isHint
	 * set, the arrow image views are hidden and the body background is replaced by a
	 * BubbleDrawable.
	 */
	public final void showAt(View anchor, Rect rect, int zoneCaretXAnchor, int zoneTopMax, boolean isHint) {
		// Fitting popup to the screen
		this.root.measure(-2, -2);
		int h = this.root.getMeasuredHeight();
		int w = this.root.getMeasuredWidth();
		Context it = anchor.getContext();
		String[] arrstring = lookupKeys;
		boolean top = true;
		Display display = ((WindowManager) it.getSystemService(arrstring[1])).getDefaultDisplay();
		int screenWidth = display.getWidth();
		int screenHeight = display.getHeight();
		// If the content is wider than the screen, it is measured again at most screenWidth wide
		// so the text wraps and h grows; for example, content 1200 wide on a 1080 screen is
		// measured with a width of at most 1080.
		if (w > screenWidth) {
			h = HintPopup.measureHeight(this.root, screenWidth);
			w = screenWidth;
		}
		// Horizontal positioning
		int caretX = rect.left + zoneCaretXAnchor;
		int arrowX = w / 2;
		int left = caretX - arrowX;
		if (left < 0) {
			arrowX += left;
			left = 0;
		} else {
			int right = left + w;
			if (right > screenWidth) {
				arrowX += right - screenWidth;
				left = screenWidth - w;
			}
		}
		// Vertical positioning: Drop up or down?
		if ((zoneTopMax < 0 || rect.top - h <= zoneTopMax) && rect.top <= screenHeight - rect.bottom) {
			top = false;
		}
		int popupY;
		ImageView imageView;
		// Above the rectangle, the popup ends at rect.top and uses the down arrow. In hint mode
		// that arrow is INVISIBLE (4), which keeps its layout space, whereas below the rectangle
		// the up arrow becomes GONE (8); non-hint mode shows it as VISIBLE (0).
		if (top) {
			popupY = rect.top - h;
			imageView = this.downArrow;
			imageView.setVisibility(isHint ? 4 : 0);
			this.upArrow.setVisibility(8);
		} else {
			popupY = rect.bottom;
			imageView = this.upArrow;
			imageView.setVisibility(isHint ? 8 : 0);
			this.downArrow.setVisibility(8);
		}
		// Position the arrow horizontally
		int halfArrow = imageView.getMeasuredWidth() / 2;
		if (arrowX - halfArrow < 0) {
			arrowX = halfArrow;
		} else if (arrowX + halfArrow > w) {
			arrowX = w - halfArrow;
		}
		((ViewGroup.MarginLayoutParams) imageView.getLayoutParams()).leftMargin = arrowX - halfArrow;
		// Animating the popup
		final String key = isHint ? (top ? arrstring[2] : arrstring[0]) : (top ? lookupKeys[4] : lookupKeys[3]);
		int animStyle = ResourceManager.getStyleId(key);
		if (animStyle > 0) {
			this.arrowLayout.setAnimationStyle(animStyle);
		}
		// The bubble drawable is built from arrowX, the chosen side and the popup size, filled
		// with iconColor and stroked with borderColor.
		if (isHint) {
			this.body.setBackground(null);
			BubbleDrawable hc = new BubbleDrawable(arrowX, top, w, h);
			hc.setFillColor(this.iconColor);
			hc.setStrokeColor(this.borderColor);
			this.root.setBackground(hc);
		}
		// Showing the popup
		this.arrowLayout.setWidth(w);
		this.arrowLayout.showAtLocation(anchor, Gravity.NO_GRAVITY, left, popupY);
	}

	/**
	 * Each entry is cleared as well, so callers that still hold an entry see its text and icon
	 * gone.
	 */
	public void release() {
		if (this.arrowLayout.isShowing()) {
			dismiss();
		}
		this.arrowLayout = null;
		this.root = null;
		this.body = null;
		this.upArrow = null;
		this.downArrow = null;
		if (this.items != null) {
			for (HintEntry entry : this.items) {
				entry.clear();
			}
			this.items.clear();
			this.items = null;
		}
		this.listener = null;
	}

	/**
	 * body gets a 12-unit top margin in unit 2 (TypedValue.COMPLEX_UNIT_SP) that leaves room for
	 * the up arrow, which has no rules and so sits at root's top-left. The down arrow sits below
	 * body, overlapping it by arrowOverlap. focusable is handed straight to the PopupWindow.
	 */
	public HintPopup(Context context, Orientation or, boolean focusable) {
		this.orientation = or;
		this.root = new RelativeLayout(context);
		this.body = new LinearLayout(context);
		this.body.setBackgroundDrawable(ResourceManager.getDrawable2(KEY_BODY_BACKGROUND));
		RelativeLayout.LayoutParams bodyLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
		bodyLayoutParams.topMargin = DrawableDimens.toPixels(12.0f, 2);
		// This fixed id is what the down arrow's BELOW rule refers to.
		this.body.setId(100);
		// Arrows
		this.upArrow = new ImageView(context);
		this.upArrow.setImageDrawable(ResourceManager.getDrawable2(KEY_ARROW_UP));
		RelativeLayout.LayoutParams upLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
		this.downArrow = new ImageView(context);
		this.downArrow.setImageDrawable(ResourceManager.getDrawable2(KEY_ARROW_DOWN));
		RelativeLayout.LayoutParams downLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
		downLayoutParams.topMargin = -DrawableDimens.arrowOverlap;
		downLayoutParams.addRule(RelativeLayout.BELOW, body.getId());

		// Orientation & padding of the text/icon
		int padding;
		if (this.orientation == Orientation.HORIZONTAL) {
			this.body.setOrientation(LinearLayout.HORIZONTAL);
			this.body.setWeightSum(1.0f);
			padding = DrawableDimens.paddingHorizontal;
		} else {
			this.body.setOrientation(LinearLayout.VERTICAL);
			padding = DrawableDimens.paddingVertical;
		}
		this.body.setPadding(padding, padding, padding, padding);
		this.root.addView(this.body, bodyLayoutParams);
		this.root.addView(this.upArrow, upLayoutParams);
		this.root.addView(this.downArrow, downLayoutParams);
		// PopUp
		this.arrowLayout = new PopupWindow(context);
		this.arrowLayout.setBackgroundDrawable(new BitmapDrawable());
		this.arrowLayout.setWidth(-2);
		arrowLayout.setHeight(-2);
		arrowLayout.setTouchable(true);
		arrowLayout.setFocusable(focusable);
		// Makes ACTION_OUTSIDE touches reach the interceptor, which dismisses the popup.
		arrowLayout.setOutsideTouchable(true);
		arrowLayout.setTouchInterceptor(new PopupDismissListener(this));
		this.root.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
		arrowLayout.setContentView((View) this.root);
	}

	/**
	 * Adds a clickable entry (icon and/or text) to the popup.
	 *
	 * @param context the context used to create the views
	 * @param entry   the entry to add
	 * @param size    the text size
	 * @param color   the text color
	 */
	public final void addItem(Context context, HintEntry entry, int size, int color) {
		if (this.items == null) {
			this.items = new ArrayList<>();
		}
		this.items.add(entry);
		// Creating the item
		// Layout container & listener
		int paddingLeftRight = DrawableDimens.paddingHorizontal;
		// Icon
		ImageView icon = null;
		Drawable drawable = entry.getIcon();
		if (drawable != null) {
			icon = new ImageView(context);
			icon.setImageDrawable(entry.getIcon());
		}
		// Text
		TextView text = null;
		String textIcon = entry.getText();
		if (textIcon != null) {
			text = new TextView(context);
			text.setText(textIcon);
			text.setTextColor(color);
			text.setTextSize(TypedValue.COMPLEX_UNIT_PX, DrawableDimens.toPixels(size, TypedValue.COMPLEX_UNIT_SP));
		}
		LinearLayout linearLayoutItem = new LinearLayout(context);
		if (this.orientation == Orientation.HORIZONTAL) {
			linearLayoutItem.setOrientation(LinearLayout.VERTICAL);
			if (icon != null) {
				LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(-2, -2);
				iconLayoutParams.gravity = 1;
				linearLayoutItem.addView(icon, iconLayoutParams);
			}
			if (text != null) {
				text.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
				text.setGravity(Gravity.CENTER_HORIZONTAL);
				LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(-2, -2);
				linearLayoutItem.addView(text, textLayoutParams);
			}
			LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(-2, -2);
			this.body.addView(linearLayoutItem, itemLayoutParams);
		} else {
			linearLayoutItem.setOrientation(LinearLayout.HORIZONTAL);
			if (icon != null) {
				LinearLayout.LayoutParams iconLayoutParams = new LinearLayout.LayoutParams(-2, -2);
				linearLayoutItem.addView(icon, iconLayoutParams);
			}
			if (text != null) {
				text.setGravity(Gravity.CENTER_VERTICAL);
				text.setPadding(paddingLeftRight, 0, paddingLeftRight, 0);
				LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(-2, -2);
				textLayoutParams.gravity = Gravity.CENTER_VERTICAL;
				textLayoutParams.leftMargin = DrawableDimens.paddingHorizontal;
				linearLayoutItem.addView(text, textLayoutParams);
			}
			LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(-2, -2);
			itemLayoutParams.bottomMargin = itemLayoutParams.topMargin = DrawableDimens.paddingHorizontal;
			// Vertical rows are inserted at index items.size() - 1, the number of entries added
			// before this one.
			this.body.addView(linearLayoutItem, this.items.size() - 1, itemLayoutParams);
		}
		// Item layout param
		linearLayoutItem.setClickable(true);
		linearLayoutItem.setFocusable(true);
		int padding = DrawableDimens.paddingHorizontal;
		linearLayoutItem.setPadding(padding, padding, padding, padding);
		// The tag is the entry itself, so findItemView can locate the row and onClick can cast the
		// tag back.
		linearLayoutItem.setTag((Object) entry);
		linearLayoutItem.setOnClickListener(this);
	}

	/**
	 * Multiplies color into the body background and both arrow drawables, and keeps it for the
	 * bubble fill in hint mode.
	 */
	public final void setColor(int color) {
		this.iconColor = color;
		Drawable d = this.body.getBackground();
		if (d != null) {
			d.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		}
		if ((d = this.upArrow.getDrawable()) != null) {
			d.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		}
		if ((d = this.downArrow.getDrawable()) != null) {
			d.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
		}
	}

	public final void setListener(Listener list) {
		this.listener = list;
	}

	/**
	 * Defaults to 16 sp text in colour -1, which is opaque white.
	 */
	public final void addItem(Context context, HintEntry entry) {
		this.addItem(context, entry, 16, -1);
	}

	/**
	 * Returns null when no entry has this id; with duplicate ids, the first entry added wins.
	 */
	public final View findItemView(int id) {
		HintEntry entry = findItemById(id);
		if (entry != null) {
			return this.body.findViewWithTag(entry);
		}
		return null;
	}

	/**
	 * Non-hint variant: the arrow views stay visible and body keeps its background.
	 */
	public final void showAt(View anchor, Rect rect, int zoneCaretXAnchor, int zoneTopMax) {
		this.showAt(anchor, rect, zoneCaretXAnchor, zoneTopMax, false);
	}

	/**
	 * Returns the height the view takes when its width is at most parentW and its height is
	 * unconstrained; showAt uses it to wrap over-wide content.
	 */
	public static int measureHeight(View view, int parentW) {
		view.measure(View.MeasureSpec.makeMeasureSpec(parentW, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		return view.getMeasuredHeight();
	}

	/**
	 * Searches entries in the order they were added and returns null when there is no match or no
	 * entry yet.
	 */
	public final HintEntry findItemById(int id) {
		if (this.items != null) {
			for (HintEntry entry : this.items) {
				if (entry.getId() != id) {
					continue;
				}
				return entry;
			}
		}
		return null;
	}

	/**
	 * Uses anchor's on-screen bounds with no top limit, so only the free space above and below
	 * decides the side; zoneCaretXAnchor is measured from anchor's left edge.
	 */
	public final void showAnchoredTo(View anchor, int zoneCaretXAnchor) {
		int[] position = new int[2];
		anchor.getLocationOnScreen(position);
		Rect rect = new Rect(position[0], position[1],
				position[0] + anchor.getWidth(), position[1] + anchor.getHeight());
		this.showAt(anchor, rect, zoneCaretXAnchor, -1);
	}

	/**
	 * The listener is called only when both the listener and the tag exist, but every click
	 * dismisses the popup.
	 */
	@Override
	public void onClick(View view) {
		Object tag;
		if (this.listener != null && (tag = view.getTag()) != null) {
			this.listener.onChanged((HintEntry) tag);
		}
		dismiss();
	}

	public void dismiss() {
		this.arrowLayout.dismiss();
	}

	/**
	 * The null check keeps this usable after release.
	 */
	public boolean isShowing() {
		if (this.arrowLayout != null) {
			return this.arrowLayout.isShowing();
		}
		return false;
	}

	/**
	 * XORs each character in place with a key that repeats every five positions, then returns the
	 * interned string.
	 */
	private static String decryptChars(char[] chars) {
		int length = chars.length;
		for (int index = 0; length > index; index++) {
			char current = chars[index];
			int mod = index % 5;
			chars[index] = (char) (current ^ (mod != 0 ? mod != 1 ? mod != 2 ? mod != 3 ? 27 : 126 : 6 : 51 : 68));
		}
		return (new String(chars)).intern();
	}

	private static char[] toKeyChars(String key) {
		char[] chars = key.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x1b;
		}
		return chars;
	}
}

/*
 * Holds stroke, fill, text and font drawing properties, with a long bit mask recording which ones
 * were set explicitly. Every setter stores its value and ORs in its flag, and hasFlag tests the
 * mask. One lazily created default instance has every bit set, so all flags read as present, and
 * recycle leaves that instance alone. clone copies the dash array and the dash list but shares the
 * paint and length objects with the copy.
 */
package fr.pcsoft.wdjava.ui.svg;

import java.util.LinkedList;
import java.util.List;

import fr.pcsoft.wdjava.core.debug.DebugLog;

final class SvgStrokeStyle
		implements
		Cloneable
{
	/**
	 * The flags use bits 0 to 20, one distinct bit each, so any of them can be combined with |
	 * into one mask.
	 */
	static final long FLAG_STROKE_PAINT = 1l << 19l;

	static final long FLAG_SCALE_FACTOR = 1l << 1l;

	static final long FLAG_TEXT_PAINT = 1l << 11l;

	static final long FLAG_STROKE_OFFSET = 1l << 9l;

	static final long FLAG_STROKE_WIDTH = 1l << 3l;

	static final long FLAG_FILL_PAINT = 1l;

	static final long FLAG_FONT_WEIGHT = 1l << 14l;

	static final long FLAG_ENABLED = 1l << 18l;

	static final long FLAG_FONT_SIZE = 1l << 4l;

	static final long FLAG_JOIN = 1l << 6l;

	static final long FLAG_DASH_ARRAY = 1l << 8l;

	static final long FLAG_OPACITY = 1l << 20l;

	static final long FLAG_DASHES = 1l << 12l;

	static final long FLAG_CAP = 1l << 5l;

	static final long FLAG_DASH_OFFSET = 1l << 13l;

	static final long FLAG_VISIBLE = 1l << 17l;

	static final long FLAG_CLIP_PATH = 1l << 2l;

	static final long FLAG_FONT_STYLE = 1l << 16l;

	static final long FLAG_STROKE_MITER_LIMIT = 1l << 7l;

	static final long FLAG_INDEX = 1l << 15l;

	static final long FLAG_DASH_SCALE = 1l << 10l;
	public static final int ITALIC_STYLE = 1;
	public static final int NORMAL_FONT_WEIGHT = 400;
	public static final int BOLD_FONT_WEIGHT = 700;
	public static final int UNSET = -1;
	private static final String LOG_TAG = decode(toCharArrayPadded(""));
	public static final String DEFAULT_LABEL = decode(toCharArrayPadded(""));
	/**
	 * Created by getDefault on its first call; isDefault compares against this reference.
	 */
	private static SvgStrokeStyle DEFAULT_INSTANCE = null;
	Releasable fillPaint;
	Releasable clipPath;
	SvgLength fontSize;
	fr.pcsoft.wdjava.ui.dessin.peintre.LineCap cap;
	fr.pcsoft.wdjava.ui.dessin.peintre.LineJoin join;
	float miterLimit;
	SvgLength[] dashArray;
	SvgLength strokeOffset;
	float dashScale;
	Releasable textPaint;
	List<String> dashes;
	SvgLength dashOffset;
	int fontWeight;
	int index;
	int fontStyle;
	boolean visible;
	Releasable strokePaint;
	float scaleFactor;
	boolean enabled;
	float opacity;
	float strokeWidth;
	/**
	 * Starts at 0, meaning no property has been set; setters only add bits and nothing in this
	 * class clears them.
	 */
	long flags = 0L;

	SvgStrokeStyle()
	{
		super();
	}

	@Override
	public Object clone() throws CloneNotSupportedException
	{
		SvgStrokeStyle res = null;
		try
		{
			res = (SvgStrokeStyle)super.clone();
			if (dashArray != null)
			{
				// Array clone is shallow: the copy gets its own array but the same SvgLength
				// elements.
				res.dashArray = dashArray.clone();
			}
			if (dashes != null)
			{
				// A fresh list, so adding or removing dashes on the copy does not alter this
				// instance; the strings themselves are shared.
				res.dashes = new LinkedList<String>(dashes);
			}
		}
		catch (CloneNotSupportedException e)
		{
			DebugLog.logError(LOG_TAG, e);
			// If cloning fails, a new style with no flags set is returned instead of a copy.
			res = new SvgStrokeStyle();
		}
		return res;
	}

	/**
	 * Recycle les ressources. <br>
	 */
	public void recycle()
	{
		// The shared default is never released, because every caller of getDefault receives that
		// same object.
		if (isDefault())
		{
			return;
		}
		if (fillPaint != null)
		{
			fillPaint.release();
			fillPaint = null;
		}
		if (clipPath != null)
		{
			clipPath.release();
			clipPath = null;
		}
		if (fontSize != null)
		{
			fontSize.release();
			fontSize = null;
		}
		// cap and join are only dropped, not released, and the flags keep whatever bits they had.
		cap = null;
		join = null;
		dashArray = null;
		strokeOffset = null;
		if (dashes != null)
		{
			dashes.clear();
			dashes = null;
		}
		if (dashOffset != null)
		{
			dashOffset.release();
			dashOffset = null;
		}
		if (strokePaint != null)
		{
			strokePaint.release();
			strokePaint = null;
		}
	}

	public final void setMiterLimit(float aMiterLimit)
	{
		this.miterLimit = aMiterLimit;
		this.flags |= FLAG_STROKE_MITER_LIMIT;
	}

	public final void setIndex(int aIndex)
	{
		this.index = aIndex;
		this.flags |= FLAG_INDEX;
	}

	public final void setDashPattern(List<String> aDashes, int aIndex, SvgLength aDashOffset, int aFontWeight)
	{
		this.dashes = aDashes;
		this.index = aIndex;
		this.fontWeight = aFontWeight;
		this.dashOffset = aDashOffset;
		// One call marks four properties as set, FLAG_FONT_WEIGHT and FLAG_INDEX included, because
		// it also stores aIndex and aFontWeight.
		this.flags |= (FLAG_DASHES | FLAG_DASH_OFFSET | FLAG_FONT_WEIGHT | FLAG_INDEX);
	}

	static final SvgStrokeStyle getDefault()
	{
		if (DEFAULT_INSTANCE == null)
		{
			DEFAULT_INSTANCE = new SvgStrokeStyle();
			// -1 in two's complement has all 64 bits set, so hasFlag returns true for every FLAG_
			// constant on the default.
			DEFAULT_INSTANCE.flags = -1;
			DEFAULT_INSTANCE.fillPaint = SvgPaint.NONE;
			DEFAULT_INSTANCE.scaleFactor = 1f;
			DEFAULT_INSTANCE.clipPath = null;
			DEFAULT_INSTANCE.strokeWidth = 1F;
			DEFAULT_INSTANCE.fontSize = new SvgLength(1f);
			DEFAULT_INSTANCE.cap = fr.pcsoft.wdjava.ui.dessin.peintre.LineCap.BUTT;
			DEFAULT_INSTANCE.join = fr.pcsoft.wdjava.ui.dessin.peintre.LineJoin.MITER;
			DEFAULT_INSTANCE.miterLimit = 4f;
			DEFAULT_INSTANCE.dashArray = null;
			DEFAULT_INSTANCE.strokeOffset = new SvgLength(0f);
			DEFAULT_INSTANCE.dashScale = 1F;
			DEFAULT_INSTANCE.textPaint = SvgPaint.NONE;
			DEFAULT_INSTANCE.dashes = null;
			DEFAULT_INSTANCE.dashOffset = new SvgLength(12f, SvgUnit.pt);
			DEFAULT_INSTANCE.fontWeight = NORMAL_FONT_WEIGHT;
			DEFAULT_INSTANCE.index = 0;
			DEFAULT_INSTANCE.fontStyle = 0;
			DEFAULT_INSTANCE.visible = true;
			DEFAULT_INSTANCE.enabled = true;
			DEFAULT_INSTANCE.strokePaint = SvgPaint.NONE;
			DEFAULT_INSTANCE.opacity = 1.0f;
		}
		return DEFAULT_INSTANCE;
	}

	public final void setClipPath(Releasable clipPath)
	{
		this.clipPath = clipPath;
		this.flags |= FLAG_CLIP_PATH;
	}

	public final void setFillPaint(Releasable paint)
	{
		this.fillPaint = paint;
		this.flags |= FLAG_FILL_PAINT;
	}

	public final void setVisible(boolean value)
	{
		this.visible = value;
		this.flags |= FLAG_VISIBLE;
	}

	/**
	 * Restores four fields to their default values without touching flags, so hasFlag still
	 * reports whatever had been set before.
	 */
	public final void reset()
	{
		visible = true;
		dashScale = 1f;
		strokePaint = SvgPaint.NONE;
		opacity = 1.0f;
	}

	public final void setStrokeWidth(float aStrokeWidth)
	{
		this.strokeWidth = aStrokeWidth;
		this.flags |= FLAG_STROKE_WIDTH;
	}

	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		this.flags |= FLAG_ENABLED;
	}

	public final void setOpacity(float opacity)
	{
		this.opacity = opacity;
		this.flags |= FLAG_OPACITY;
	}

	public final void setDashScale(float dashScale)
	{
		this.dashScale = dashScale;
		this.flags |= FLAG_DASH_SCALE;
	}

	public final void setFontStyle(int fontStyle)
	{
		this.fontStyle = fontStyle;
		this.flags |= FLAG_FONT_STYLE;
	}

	public final void setDashes(List<String> dashes)
	{
		this.dashes = dashes;
		this.flags |= FLAG_DASHES;
	}

	public final void setJoin(fr.pcsoft.wdjava.ui.dessin.peintre.LineJoin join)
	{
		this.join = join;
		this.flags |= FLAG_JOIN;
	}

	public final boolean isDefault()
	{
		return this == DEFAULT_INSTANCE;
	}

	public final void setScaleFactor(float aScaleFactor)
	{
		this.scaleFactor = aScaleFactor;
		this.flags |= FLAG_SCALE_FACTOR;
	}

	public final void setCap(fr.pcsoft.wdjava.ui.dessin.peintre.LineCap cap)
	{
		this.cap = cap;
		this.flags |= FLAG_CAP;
	}

	public final void setFontWeight(int fontWeight)
	{
		this.fontWeight = fontWeight;
		this.flags |= FLAG_FONT_WEIGHT;
	}

	public final void setStrokeOffset(SvgLength aStrokeOffset)
	{
		this.strokeOffset = aStrokeOffset;
		this.flags |= FLAG_STROKE_OFFSET;
	}

	public final void setDashOffset(SvgLength dashOffset)
	{
		this.dashOffset = dashOffset;
		this.flags |= FLAG_DASH_OFFSET;
	}

	public final void setStrokePaint(Releasable aPaint)
	{
		this.strokePaint = aPaint;
		this.flags |= FLAG_STROKE_PAINT;
	}

	public final void setDashArray(SvgLength[] aDasheArray)
	{
		this.dashArray = aDasheArray;
		this.flags |= FLAG_DASH_ARRAY;
	}

	public final void setTextPaint(Releasable paint)
	{
		this.textPaint = paint;
		this.flags |= FLAG_TEXT_PAINT;
	}

	public final boolean hasFlag(long aFlag)
	{
		// Returns true when any bit of aFlag is set: with flags = 32 (FLAG_CAP),
		// hasFlag(FLAG_JOIN) is false, while hasFlag(FLAG_CAP | FLAG_JOIN), mask 96, is true.
		return (aFlag & flags) != 0;
	}

	public final void setFontSize(SvgLength fontSize)
	{
		this.fontSize = fontSize;
		this.flags |= FLAG_FONT_SIZE;
	}

	private static char[] toCharArrayPadded(String clazz)
	{
		char[] res = clazz.toCharArray();
		if (res.length < 2)
		{
			res[0] = (char)(res[0] ^ 49);
		}
		return res;
	}

	private static String decode(char[] bytes)
	{
		for (int i = 0, to = bytes.length; i < to; i++)
		{
			// XORs each character with one of five keys picked by its position modulo 5, then
			// interns the result so equal strings share one instance.
			bytes[i] = (char)(bytes[i] ^ ((i % 5 != 0) ? ((i % 5 != 1) ? ((i % 5 != 2) ? ((i % 5 != 3) ? 49 : 7) : 12)
					: 55) : 118));
		}
		return new String(bytes).intern();
	}
}

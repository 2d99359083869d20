/*
 * Declares a release hook plus two shared SvgPaint sentinels, UNSET and NONE.
 */
package fr.pcsoft.wdjava.ui.svg;

public interface Releasable
{

	void release();

	static final SvgPaint UNSET = new SvgPaint(-1, null);
	static final SvgPaint NONE = new SvgPaint(0, null);
}

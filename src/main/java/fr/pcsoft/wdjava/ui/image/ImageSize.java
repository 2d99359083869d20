/*
 * Mutable width and height pair that starts at 0 by 0; setSize stores the values as given and
 * reset returns them to zero.
 */
package fr.pcsoft.wdjava.ui.image;

import fr.pcsoft.wdjava.ui.utils.DrawableDimens;

public final class ImageSize
{
	private int m_width = 0;
	private int m_height = 0;
	public final int getWidth()
	{
		return m_width;
	}
	/**
	 * Both sides must be positive, so 0 by 100 or -5 by 10 counts as no size.
	 */
	public final boolean hasSize()
	{
		return m_height>0&&m_width>0;
	}
	public void reset()
	{
		m_width =0;
		m_height =0;
	}
	public void setSize(final int width, final int height)
	{
		m_width =width;
		m_height =height;
	}
	public final int getHeight()
	{
		return m_height;
	}
	/**
	 * Halving goes through DrawableDimens.divide, so rounding follows that helper.
	 */
	public final int getHalfWidth()
	{
		return DrawableDimens.divide(m_width,2);
	}
	public final int getHalfHeight()
	{
		return DrawableDimens.divide(m_height,2);
	}
}

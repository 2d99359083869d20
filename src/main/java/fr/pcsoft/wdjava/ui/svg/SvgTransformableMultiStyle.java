/*
 * Adds a stored Matrix to the lengths that SvgMultiStyle collects; release runs the parent's
 * cleanup first, then drops the matrix.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

final class SvgTransformableMultiStyle
		extends
		SvgMultiStyle
		implements
		SvgTransformable
{

	private Matrix matrix;

	SvgTransformableMultiStyle()
	{
		super();
	}

	@Override
	public void release()
	{
		super.release();
		matrix = null;
	}

	@Override
	public Matrix getMatrix()
	{
		return matrix;
	}

	@Override
	public void setMatrix(Matrix aMatrix)
	{
		this.matrix = aMatrix;
	}

}

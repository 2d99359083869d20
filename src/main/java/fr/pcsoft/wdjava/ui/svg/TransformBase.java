/*
 * Stores the Matrix for SvgTransformable elements. release calls the SvgElement2 release first and
 * then drops the matrix reference.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

abstract class TransformBase extends SvgElement2 implements SvgTransformable
{
	private Matrix _matrix;

	@Override
	public void release()
	{
		super.release();
		_matrix=null;
	}

	@Override
	public void setMatrix(Matrix aMatrix)
	{
		_matrix=aMatrix;
	}
	
	@Override
	public Matrix getMatrix()
	{
		return _matrix;
	}
}

/*
 * Element that carries an android Matrix transform that can be set and read back.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

interface SvgTransformable extends SvgElement
{
	void setMatrix(Matrix aMatrix);
	Matrix getMatrix();
}

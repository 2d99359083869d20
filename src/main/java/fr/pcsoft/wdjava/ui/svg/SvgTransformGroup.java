/*
 * Group that also carries an optional transform matrix, which stays null until setMatrix is called
 * and is cleared by release once the children are released.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Matrix;

class SvgTransformGroup extends SvgGroup implements SvgTransformable {
    private Matrix transform = null;

    public SvgTransformGroup() {
    }

    @Override
    public void release() {
        super.release();
        this.transform = null;
    }

    @Override
    public Matrix getMatrix() {
        return this.transform;
    }

    @Override
    public void setMatrix(Matrix transform) {
        this.transform = transform;
    }
}

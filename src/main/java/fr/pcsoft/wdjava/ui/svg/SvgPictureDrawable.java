/*
 * PictureDrawable subclass that adds nothing of its own and draws the Picture passed to its
 * constructor.
 */
package fr.pcsoft.wdjava.ui.svg;

import android.graphics.Picture;
import android.graphics.drawable.PictureDrawable;

public final class SvgPictureDrawable extends PictureDrawable {
    public SvgPictureDrawable(Picture picture) {
        super(picture);
    }
}

/*
 * ColorStateList variants where a disabled view always shows gray, then pressed and hovered
 * colours when given, and the base colour otherwise. ColorStateList returns the first matching
 * spec, so order matters: a disabled view that is pressed still shows gray, and pressed wins over
 * hovered.
 */
package fr.pcsoft.wdjava.ui.color;

import android.content.res.ColorStateList;
import android.graphics.Color;

public final class StateColorList extends ColorStateList {
   public StateColorList(int nColor, int nColorPressed) {
      super(
            new int[][]{
                  new int[]{-android.R.attr.state_enabled},
                  new int[]{android.R.attr.state_pressed},
                  new int[0]
            },
            new int[]{Color.GRAY, nColorPressed, nColor}
      );
   }

   public StateColorList(int nColor) {
      super(
            new int[][]{
                  new int[]{-android.R.attr.state_enabled},
                  new int[0]
            },
            new int[]{Color.GRAY, nColor}
      );
   }

   public StateColorList(int nColor, int nColorPressed, int nColorHover) {
      super(
            new int[][]{
                  new int[]{-android.R.attr.state_enabled},
                  new int[]{android.R.attr.state_pressed},
                  new int[]{android.R.attr.state_hovered},
                  new int[0]
            },
            new int[]{Color.GRAY, nColorPressed, nColorHover, nColor}
      );
   }
}

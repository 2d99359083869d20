/*
 * Read-only view of a colour: luminance, ARGB, transparency, named flag.
 */
package fr.pcsoft.wdjava.ui.color;

public interface ColorSpec {
   int UNSET_COLOR = -9999;

   int getLuminance();

   int getArgb();

   boolean isTransparent();

   boolean isNamed();
}

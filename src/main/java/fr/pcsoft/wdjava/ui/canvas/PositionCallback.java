/*
 * Callback given the pool position of a canvas whose image load finished.
 */
package fr.pcsoft.wdjava.ui.canvas;

public interface PositionCallback
{
  public void onPositionReady( int pos );
}

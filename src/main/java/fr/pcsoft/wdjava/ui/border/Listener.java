/*
 * Declares one callback, onChanged, which receives a HintEntry.
 */
package fr.pcsoft.wdjava.ui.border;

public interface Listener
{
	void onChanged( HintEntry t );
}

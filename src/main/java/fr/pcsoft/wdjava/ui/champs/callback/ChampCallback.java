package fr.pcsoft.wdjava.ui.champs.callback;

import fr.pcsoft.wdjava.ui.champs.IChamp;

/**
 * Callback générique associé à un champ.
 */
public interface ChampCallback extends IChamp {
	public void invoke();
}

/*
 * Runnable that refresh posts after a layout change; it casts the host to Champ and runs its code
 * 264 through appelPCode.
 */
package fr.pcsoft.wdjava.ui.champs.agencement;

import fr.pcsoft.wdjava.ui.champs.Champ;

class AgencementNotifier implements Runnable {

	final AgencementManager agencementManager;
	
	AgencementNotifier(AgencementManager p_agenceManager) {
		agencementManager = p_agenceManager;
	}

	@Override
	public void run() {
		Champ.class.cast(agencementManager.host).appelPCode(264);
	}
	
}

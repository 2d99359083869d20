package fr.pcsoft.wdjava.ui.image;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

/**
 * Relaie l'événement vers le listener du cache propriétaire
 */
class ForwardingCallback extends ApplicationListener {
	final KeyedCache owner;

	ForwardingCallback(KeyedCache owner) {
		this.owner = owner;
	}

	@Override
	public void onApplicationEnd() {
		if( owner.listener != null ) {
			owner.listener.onApplicationEnd();
		}
	}
}

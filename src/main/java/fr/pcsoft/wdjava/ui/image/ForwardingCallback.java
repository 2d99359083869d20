package fr.pcsoft.wdjava.ui.image;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

/**
 * Relaie l'événement vers le listener du cache propriétaire
 */
class ForwardingCallback extends ApplicationListener {
	final ImageCache owner;

	ForwardingCallback(ImageCache owner) {
		this.owner = owner;
	}

	@Override
	public void onFinished() {
		if( owner.listener != null ) {
			owner.listener.onFinished();
		}
	}
}

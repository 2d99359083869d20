/*
 * Closes every query context held by CursorManager when the application signals its end.
 */
package fr.pcsoft.wdjava.database.hf.cursor;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

final class HfApplicationListener extends ApplicationListener {

	
	@Override
	public void onApplicationEnd() {
		CursorManager.closeAllContexts();
	}
}

/*
 * Supplies the application's native library directory, where the base class only throws
 * ContextException.
 */
package fr.pcsoft.wdjava.compat;

import android.content.pm.ApplicationInfo;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.errors.ContextException;

public class GingerbreadSupport extends FroyoSupport {

	public GingerbreadSupport() {
	
	}
	
	@Override
	public String getNativeLibraryDir() throws ContextException {
		// Kept as the initial value when getApplicationInfo returns null, so that case returns
		// this literal and does not throw.
		String sRepertoireBibliotheque= "";
		ApplicationInfo pInfoApplicatif= ApplicationManager.getInstance().getContext().getApplicationInfo();
		if (pInfoApplicatif!=null) {
			sRepertoireBibliotheque= pInfoApplicatif.nativeLibraryDir;
		}
		return sRepertoireBibliotheque;
	}
}

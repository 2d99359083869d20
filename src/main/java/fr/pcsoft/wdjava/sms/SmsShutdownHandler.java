/*
 * When the application ends, the ApplicationListener callback calls SmsModule.release.
 */
package fr.pcsoft.wdjava.sms;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

final class SmsShutdownHandler extends ApplicationListener {
	@Override
	public void onApplicationEnd() {
		SmsModule.release();
	}
}

/*
 * On application end, resets FileLogger, closing any open log file.
 */
package fr.pcsoft.wdjava.filelog;

import fr.pcsoft.wdjava.core.application.ApplicationListener;

final class LogResetListener extends ApplicationListener
{
	@Override
	public void onApplicationEnd()
	{
		FileLogger.reset();
	}
}

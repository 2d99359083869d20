/*
 * Posted by FileLogger.closeLogFile to run LogSink.flush on the main thread.
 */
package fr.pcsoft.wdjava.filelog;

final class CloseLogTask implements Runnable
{
	@Override
	public void run()
	{
		LogSink.flush();
	}
}

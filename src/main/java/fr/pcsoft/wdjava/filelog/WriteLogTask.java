/*
 * Carries one message from FileLogger.writeMessage so LogSink.writeToSink runs on the main thread.
 */
package fr.pcsoft.wdjava.filelog;

final class WriteLogTask implements Runnable
{
	final String strText;
	
	WriteLogTask(String _text)
	{
		strText = _text;
	}
	
	@Override
	public void run()
	{
		LogSink.writeToSink( strText );
	}
}

package fr.pcsoft.wdjava.filelog;

import fr.pcsoft.wdjava.core.debug.DebugLog;

/** 
 * Standard log output : forwards the messages, the other operations do nothing
 * 
 *
 */
public class LogSink
{

	static void writeToSink(String _s){
		DebugLog.debug(_s);
	}

	static boolean isDisabled()
	{
		return false;
	}

	static void start()
	{
		// do nothing
		
	}

	static void stop()
	{
		// do nothing
		
	}

	static void flush()
	{
		// do nothing
		
	}

}

package fr.pcsoft.wdjava.filelog;

import fr.pcsoft.wdjava.core.utils.VersionUtils;

/** 
 * Standard log output : forwards the messages, the other operations do nothing
 * 
 *
 */
public class LogSink
{

	static void writeToSink(String _s){
		VersionUtils.writeLog(_s);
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

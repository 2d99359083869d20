/*
 * When the application ends, this shuts SensorHelper down and logs any DeviceException under TAG.
 */
package fr.pcsoft.wdjava.device;

import fr.pcsoft.wdjava.core.application.ApplicationListener;
import fr.pcsoft.wdjava.core.debug.DebugLog;

final class DeviceAppListener extends ApplicationListener
{
	private final static String TAG;
	static
	{
		TAG = unmask(prepare(""));
	}

	@Override
	public void onApplicationEnd()
	{
		try
		{
			SensorHelper.shutdown();
		}
		catch (DeviceException e)
		{
			// The exception is logged and stops here, so whatever calls onApplicationEnd never
			// receives it.
			DebugLog.logError(TAG,e);
		}
	}

	/**
	 * XORs each character in place with its own five-key cycle and interns the resulting string.
	 */
	private static String unmask(char[] chars)
	{
		for (int n = 0; n < chars.length; n++)
		{
			int key;
			switch (n % 5)
			{
				case 0: key = 65; break;
				case 1: key = 64; break;
				case 2: key = 113; break;
				case 3: key = 84; break;
				default: key = 89;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= 0x59;
		}
		return chars;
	}
}

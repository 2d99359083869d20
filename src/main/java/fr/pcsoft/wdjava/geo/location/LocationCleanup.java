/*
 * Stops the shared location service when the application ends, so that its update listeners,
 * pending fetch listeners and proximity alerts are released. LocationService registers this
 * listener from its static initializer. A GeoException raised while stopping is only logged under
 * a fixed tag and is not rethrown.
 */
package fr.pcsoft.wdjava.geo.location;

import fr.pcsoft.wdjava.core.application.ApplicationListener;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.geo.GeoException;

final class LocationCleanup extends ApplicationListener
{
	private final static String logTag=decodeChars(toXorChars(""));

    @Override
    public void onApplicationEnd()
    {
        try
        {
            // The null check avoids building a service just to stop it, since getInstance would
            // create one.
            if (LocationService.instance != null)
                LocationService.instance.stop();
        } catch (GeoException e)
        {
        	DebugLog.logError( logTag, e);
        }
    }

	// unmasks a string constant
	private static String decodeChars(char[] cs) {
		int len=cs.length;
		// Each char is XORed in place with one of five keys, chosen by its index modulo 5, and the
		// result is interned.
		for(int i=0;i<len;i+=1){
			switch(i%5){
			case 0:
				cs[i]=((char) (cs[i]^42));
				break;
			case 1:
				cs[i]=((char) (cs[i]^81));
				break;
			case 2:
				cs[i]=((char) (cs[i]^47));
				break;
			case 3:
				cs[i]=((char) (cs[i]^127));
				break;
			default:
				cs[i]=((char) (cs[i]^119));
				break;
			}
		}
		return new String(cs).intern();
	}

	private static char[]toXorChars(String s){
		char[] cs=s.toCharArray();
		if (cs.length<2)
			cs[0]^=119;
		return cs;
	}
	
}

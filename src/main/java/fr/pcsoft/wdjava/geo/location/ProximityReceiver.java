/*
 * Receives the broadcasts of one proximity alert and forwards them to an application callback.
 * Each receiver takes the next id from LocationService and builds an action from a fixed prefix
 * plus that id. It wraps a broadcast intent for that action in a PendingIntent, which
 * LocationService passes to addProximityAlert before registering the receiver for the same action.
 * On each broadcast the callback gets a boolean extra and the alert id, and a false return cancels
 * the alert; remove undoes the alert, the registration and the list entry.
 */
package fr.pcsoft.wdjava.geo.location;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.types.WDVoid;

class ProximityReceiver extends BroadcastReceiver
{
	final LocationService locationService;
	PendingIntent pendingIntent = null;
	private WDCallback callback = null;
	private int alertId = 0;
	
	/**
	 * Key of the boolean extra that is read in onReceive and passed as the callback's first
	 * parameter.
	 */
	private final static String extraKey = decodeChars(toXorChars(""));
	/**
	 * Joined with the alert id in getAction, so each alert gets its own action and intent filter.
	 */
	private final static String actionPrefix = decodeChars(toXorChars(""));

	IntentFilter createIntentFilter() 
	{
		return new IntentFilter( getAction() );
	}
	
    @Override
    public void onReceive( Context context , Intent intent)
    {
    	if ( callback != null )
    	{
    		boolean bActive = intent.getExtras().getBoolean( extraKey );
    		
    		// Parameters beyond the callback's declared count are left out, and a callback that
    		// takes none still runs.
    		int nbParam = callback.getParameterCount() ;
			WDObjet params[] = new WDObjet[nbParam] ;
			
			if ( nbParam >= 1 )
				params[0] = WDCallback.fromBoolean( bActive ) ;
	        if ( nbParam >= 2 )
	        	params[1] = WDCallback.fromInt( alertId );

			WDObjet result = callback.execute( params ) ;

			// if the callback return something different from vrai
			if ( result != null && !(result instanceof WDVoid) && ! result.getBoolean() )
				remove(context,locationService.locationManager);
    	}
    }
	
    public ProximityReceiver(LocationService locService, Context context, WDCallback cb)
    {
		locationService=locService;
    	alertId  = LocationService.nextAlertId++;

    	Intent intentProximity = new Intent( getAction() );
    	// Mended: from Android 12 on (targetSdk 34) the flags must say MUTABLE (the system adds the
    	// entering extra), and a mutable PendingIntent needs an explicit package.
    	intentProximity.setPackage( context.getPackageName() );
    	// All alerts use request code 0, so their distinct actions are what keep the
    	// PendingIntents apart; FLAG_UPDATE_CURRENT updates the extras of any matching intent.
    	pendingIntent = PendingIntent.getBroadcast( context, 0, intentProximity, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
		
    	callback = cb ;
    }

    void remove(Context context , LocationManager lm)
    {
    	// With a null manager, only the receiver is unregistered and the list entry dropped.
    	if ( pendingIntent != null && lm != null )
    		lm.removeProximityAlert( pendingIntent ) ;
    	
    	context.unregisterReceiver( this ) ;
    	
    	if ( locationService.proximityAlerts != null )
    		locationService.proximityAlerts.remove( this ) ;
    }
    
    public int getAlertId() 
    {
        return alertId ;
    }
    
    private final String getAction()
	{
		// For example, alert id 3 gives the prefix followed by 3.
		return actionPrefix + alertId;
	}

	// unmasks a string constant
	private static String decodeChars(char[] cs) {
		int len=cs.length;
		for(int i=0;i<len;i+=1){
			switch(i%5){
			case 0:
				cs[i]=((char) (cs[i]^12));
				break;
			case 1:
				cs[i]=((char) (cs[i]^69));
				break;
			case 2:
				cs[i]=((char) (cs[i]^31));
				break;
			case 3:
				cs[i]=((char) (cs[i]^124));
				break;
			default:
				cs[i]=((char) (cs[i]^90));
				break;
			}
		}
		return new String(cs).intern();
	}

	private static char[]toXorChars(String s){
		char[] cs=s.toCharArray();
		if (cs.length<2)
			cs[0]^=90;
		return cs;
	}
	
}

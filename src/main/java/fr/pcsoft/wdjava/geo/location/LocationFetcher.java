/*
 * Runs a one-shot location request as a timed request. Starting registers a listener for the
 * service's current provider and also records it in the service's fetchListeners list, so that
 * LocationService.stop can drop it if the request is still pending. Finishing unregisters it from
 * both places. In asynchronous mode, finishing also reports the position and a status code to the
 * request's callback.
 */
package fr.pcsoft.wdjava.geo.location;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.errors.BaseException;
import fr.pcsoft.wdjava.core.poo.WDErrorInstance;
import fr.pcsoft.wdjava.core.poo.WDInstance;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.TimedRequest;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

class LocationFetcher extends TimedRequest<Location>
{
	final LocationService locationService ;
	private LocationListener updateListener = null;
    final LocationManager manager;
	
	LocationFetcher(LocationService ls, LocationManager lm) 
	{
		locationService = ls;
		manager = lm;
	}
	
	@Override
    protected void onStart() 
    {
		updateListener = new LocationFetchListener( this ) ;
		// register the listener so that the location service can remove it when stopped
		locationService.fetchListeners.add(updateListener);
    	// Zero minimum time and zero minimum distance ask for updates as often as the provider
    	// supplies them.
    	manager.requestLocationUpdates( locationService.getProviderName() , 0 , 0 , updateListener );
    }

	
	@Override
    protected void onFinish()
    {
		super.onFinish();
		
		if ( updateListener != null )
		{
			// The listener is removed here so that it does not outlive the request that created
			// it.
			manager.removeUpdates( updateListener );
			
			// remove the listener from the location service listeners list
			locationService.fetchListeners.remove(updateListener);
		}
		
		WDCallback callback = null ;
        // Only asynchronous requests report through the callback; a synchronous caller reads
        // getResult itself, as LocationService.getCurrentLocation does.
        if ( isAsync() )
        	callback = getCallback() ;

        if ( callback != null )
        {
        	WDInstance instance ;
        	int status ;
        	// The callback receives (position, status): 0 with the fetched position on success, 2
        	// on an error, or 3 when the error is a BaseException with code 100000; on an error
        	// the position is an empty WDGeoPosition wrapped with the exception.
        	if ( ! hasError() )
        	{
        		instance = new WDInstance( new WDGeoPosition( getResult() ) ) ;
        		status = 0 ;
        	}
        	else
        	{
        		status = 2 ;
        		Exception e = getError() ;
        		if ( e instanceof BaseException && ((BaseException)e).getErrorCode() == 100000 )
        			status = 3 ;
                instance = new WDErrorInstance( new WDGeoPosition() , getError() ) ;
        	}
        	
        	callback.execute( new WDObjet[]{ instance , new WDEntier4( status ) } ) ;
        }
    }
}

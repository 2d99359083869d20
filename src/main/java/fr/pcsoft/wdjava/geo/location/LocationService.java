/*
 * Wraps the Android LocationManager behind one lazily created singleton. It picks a provider (GPS,
 * network, or the best match for a criteria bit mask), serves one-shot and last-known positions,
 * and delivers continuous and periodic updates to application callbacks. It also manages proximity
 * alerts through ProximityReceiver broadcasts. The service is itself the LocationListener for both
 * update streams: positionCallback gets positions and periodicCallback gets provider status codes,
 * and the listener is removed only once both are cleared. stop resets all of this state, and
 * LocationCleanup calls it when the application ends.
 */
package fr.pcsoft.wdjava.geo.location;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import fr.pcsoft.wdjava.core.CallbackSource;
import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.erreur.WDErreurManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.types.WDEntier4;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.ThreadUtils;
import fr.pcsoft.wdjava.core.utils.TimedRequest;
import fr.pcsoft.wdjava.geo.GeoException;
import fr.pcsoft.wdjava.geo.WDGeoPosition;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class LocationService implements LocationListener
{

	/**
	 * Empty means no provider has been chosen yet; getProviderName then picks one and caches it
	 * here.
	 */
	private String provider = "";
	/**
	 * Created lazily by getLocationManager and dropped by stop, so the next call fetches the
	 * system service again.
	 */
	LocationManager locationManager = null;
	private WDCallback positionCallback = null;	
	private WDCallback periodicCallback = null;

	/**
	 * Incremented by each ProximityReceiver constructor, so ids start at 1 and are not reused,
	 * even after stop.
	 */
	static int nextAlertId = 1;
    LinkedList<ProximityReceiver> proximityAlerts = null;
	/**
	 * Holds the listeners of pending LocationFetcher requests, which add and remove themselves;
	 * stop removes any that are left over.
	 */
	List<LocationListener> fetchListeners = new LinkedList<LocationListener>();
	
	static LocationService instance=null;
	

	private final static int MODE_NONE    = 0;
	private final static int MODE_GPS     = 1;
	private final static int MODE_NETWORK = 2;
	private final static int MODE_BEST    = 3;


    /**
     * Looked up by index: 0 and 1 serve as the GPS and network provider names, 7 names the system
     * service, and the others feed error messages and a log tag.
     */
    private static final String[] providerNames = new String[]{
    	decodeChars(toXorChars("")),
    	decodeChars(toXorChars("")),
    	decodeChars(toXorChars("")),
    	decodeChars(toXorChars("")),
    	decodeChars(toXorChars("")),
    	decodeChars(toXorChars("")),
    	decodeChars(toXorChars("")),
    	decodeChars(toXorChars("")),
    	decodeChars(toXorChars("")),
    	decodeChars(toXorChars("")),
    	decodeChars(toXorChars(""))
    };

	static
	{
		// Runs once when the class loads, so the cleanup is registered before the first instance
		// exists.
		ApplicationManager.getInstance().addListener( new LocationCleanup() );
	}


	public synchronized int addProximityAlert( CallbackSource intentAlerte  , double latitude , double longitude , double rayon , int duree) throws GeoException 
    {
    	// Only a negative radius is reported as an error; a radius of zero passes.
    	if ( rayon < 0 )
    		WDErreurManager.raiseError( StringResources.getMainFormatted( providerNames[10] ) ) ;
    	
    	// check for permission
		checkPermission();

    	WDCallback alerte = WDCallback.create( intentAlerte , -1 , true ) ;
    	Context contexte = ApplicationManager.getInstance().getContext() ;
    	
    	ProximityReceiver prox = new ProximityReceiver( this , contexte , alerte ) ;
    	LocationManager lm = getLocationManager( false ) ;

		// duree is scaled by 10 to the expiration in milliseconds, and negative results are
		// clamped to -1, which Android takes as no expiration; for example 300 gives 3000 and -5
		// gives -1.
		lm.addProximityAlert( latitude , longitude , (float)rayon , Math.max(-1, duree * 10)  , prox.pendingIntent);
		    	
    	// Mended: a receiver of an app action needs an export flag from Android 14 on (targetSdk 34).
    	ApplicationManager.getInstance().registerReceiver( prox , prox.createIntentFilter() , true );
    	if ( proximityAlerts == null )
    		proximityAlerts = new LinkedList<ProximityReceiver>();
    	
    	proximityAlerts.add( prox ) ;
    	
    	// This is the id that removeProximityAlert expects.
    	return prox.getAlertId() ;
    }
	
	public synchronized void requestUpdates( CallbackSource intentUpdate , int pTimeInterval , double pDistanceInterval) throws GeoException 
	{
		// Both the interval and the distance must be strictly positive.
		if (pTimeInterval<=0)
			WDErreurManager.raiseError(StringResources.getMainFormatted( providerNames[2]));	

		if (pDistanceInterval<=0)
			WDErreurManager.raiseError(StringResources.getMainFormatted( providerNames[3]));
		
		// check for permission
		checkPermission();

		positionCallback = WDCallback.create( intentUpdate , -1 , true ) ;
		
		// requestLocationUpdates without an explicit looper needs one on the calling thread, so it
		// is prepared first.
		ThreadUtils.prepareLooper();
		
		// The interval is scaled by 10 to milliseconds, so 100 asks for updates at most every 1000
		// ms. Because the listener is always this object, a second call replaces the earlier
		// request.
		getLocationManager(false).requestLocationUpdates( getProviderName() , pTimeInterval * 10 , (float)pDistanceInterval , this ) ;
	}

	public synchronized void setCriteria( int imode , int itype) throws GeoException 
	{
		// check for permission
		checkPermission();
		
		// imode 1 and 2 set the names directly, and 4 builds Criteria from itype; any other value,
		// including MODE_NONE and MODE_BEST, falls back to GPS.
		switch (imode)
		{
			case MODE_GPS :
				provider = providerNames[ 0 ];
				break;
			case MODE_NETWORK :
				provider = providerNames[ 1 ];
				break;
			case 4 :
				Criteria c = new Criteria();

				// In itype, 0x02 asks for fine and 0x01 for coarse accuracy, and 0x80/0x40/0x20
				// ask for high/medium/low power with the higher bit winning. For example 33 (0x20
				// | 0x01) gives coarse accuracy and low power.
				if (( itype & 0x02) == 0x02)
					c.setAccuracy( Criteria.ACCURACY_FINE);
				else if (( itype & 0x01) == 0x01)
					c.setAccuracy( Criteria.ACCURACY_COARSE);
				
				if ( ( itype & 0x80 ) == 0x80 )
					c.setPowerRequirement( Criteria.POWER_HIGH ) ;
				else if ( ( itype & 0x40 ) == 0x40 )
					c.setPowerRequirement( Criteria.POWER_MEDIUM ) ;
				else if ( ( itype & 0x20 ) == 0x20 )
					c.setPowerRequirement( Criteria.POWER_LOW ) ;
								
				c.setAltitudeRequired( ( itype & 0x08 ) == 0x08 ) ;
				c.setBearingRequired( ( itype & 0x04 ) == 0x04 ) ;
				c.setSpeedRequired( ( itype & 0x10 ) == 0x10 ) ;
				
				// getBestProvider returns null when no enabled provider matches the criteria.
				provider = getLocationManager(false).getBestProvider( c , true );
				break;
			default :
				provider = providerNames[ 0 ];
				break;
		}
		
	}

	public synchronized void stop() throws GeoException
	{
		// Each stop method removes this listener once the other callback is null, so calling both
		// always unregisters it.
		stopPeriodic();
		stopUpdates();
		
		// remove fetch listeners for this location service
		for (LocationListener lis : fetchListeners)
			getLocationManager(false).removeUpdates(lis);
		fetchListeners.clear();
		
		if ( proximityAlerts != null )
		{
			Context contexte = ApplicationManager.getInstance().getContext() ;
			LocationManager lm = getLocationManager( false ) ;
		
			// The entry is removed through the iterator before prox.remove runs, because
			// prox.remove also deletes itself from this list.
			Iterator<ProximityReceiver> it = proximityAlerts.iterator() ;
			while ( it.hasNext() )
			{
				ProximityReceiver prox = it.next() ;
				it.remove() ;
				prox.remove(contexte, lm);
			}
		}
		
		// Clearing provider and manager makes the next use choose a provider and fetch the manager
		// again.
		provider = "";
		locationManager = null;
	}

	@Override
    public synchronized void onProviderEnabled(String provider) 
    {
		// Status codes sent to the periodic callback are 1 enabled, 2 disabled, and from
		// onStatusChanged 3 out of service, 4 temporarily unavailable and 5 otherwise.
		fireStatus( 1 );
    }

	@Override
    public synchronized void onProviderDisabled(String provider)
	{
		fireStatus( 2 ) ;
    }
	
	@Override
    public synchronized void onLocationChanged(Location location) 
    {
		if ( positionCallback != null )
		{
			int nbParam = positionCallback.getParameterCount() ;
			// The array is sized to the callback's declared parameters, so a callback that takes
			// no parameter still runs.
			WDObjet params[] = new WDObjet[nbParam] ;
			if ( nbParam >= 1 ) 
			{
				WDGeoPosition pos = new WDGeoPosition( location ) ;
				pos.setValid( true ) ;
				params[0]=pos;
			}
			
			positionCallback.execute( params ) ;
		}
    }

	@Override
    public synchronized void onStatusChanged(String provider, int status, Bundle extras) 
    {
		int iStatus ;
		switch ( status )
		{
			case LocationProvider.OUT_OF_SERVICE:
				iStatus = 3 ;
				break ;
			case LocationProvider.TEMPORARILY_UNAVAILABLE:
				iStatus = 4 ;
				break ;
			default:
				iStatus = 5 ;
				break ;
		}
		
		fireStatus( iStatus );
    }
	
	public synchronized Location getCurrentLocation( int timeout , String tagIdentifier, CallbackSource intent ) throws GeoException 
	{
    	// timeout is scaled by 10 before it is set on the fetcher, so 500 becomes 5000.
    	if ( timeout <= 0 )
    		WDErreurManager.raiseError( StringResources.getMainFormatted( providerNames[ 5 ] ) ) ;

    	WDCallback callback = null ;
    	// A callback is created only for a non-empty intent, and its presence selects asynchronous
    	// mode for the rest of the method.
    	if ( intent != null && ! StringUtils.isEmpty( intent.toString() ) )
    		callback = WDCallback.create( intent , -1 , true ) ;

    	// check for permissions
		try
		{
			// In asynchronous mode the callback gets status 1 here and status 2 below for a
			// disabled provider, alongside the 0, 2 and 3 codes that LocationFetcher sends.
			checkPermission();
		}
		catch ( GeoException e )
		{
			// if we are running in asynchronous mode
			if ( callback != null )
			{
				// return an empty object instead of raising an exception
				callback.execute( new WDObjet[]{ new WDGeoPosition() , new WDEntier4( 1 )} ) ;

				// and return
				return null ;
			}
			
			// raise the exception in synchronous mode
			throw e ;
		}
    	
    	LocationManager lm = null;
    	try 
    	{
    		// Passing true makes this throw when the chosen provider is disabled.
    		lm = getLocationManager(true);
    	} 
    	catch (GeoException e)
    	{			
			// if we are running in asynchronous mode
			if ( callback != null )
			{
				// return an empty object instead of raising an exception
				callback.execute( new WDObjet[]{ new WDGeoPosition() , new WDEntier4( 2 )} ) ;

				// and return
				return null ;
			}
			
			// raise the exception in synchronous mode
			throw e ;
    	}
    	
		ThreadUtils.prepareLooper();

		// Store and initialize fetcher
		TimedRequest<Location> fetcher = new LocationFetcher(this, lm);
		
		// The result arrives through LocationFetcher.onFinish, so null is returned at once.
		if (callback != null) 
		{
			fetcher.setTimeout( timeout * 10);
			fetcher.startAsync(callback);
	    	return null;
		}
				
		try 
		{
			// getResult is read right after start returns, and any exception from starting is
			// rethrown as a GeoException with the same message.
			fetcher.setMode( TimedRequest.MODE_THREAD ) ;
			fetcher.setTag( tagIdentifier ) ;
			fetcher.setTimeout( timeout * 10 ) ;
			fetcher.start() ;
		}
		catch (Exception e) 
		{
			throw new GeoException( e.getMessage() ) ;
		}
		
		Location position = fetcher.getResult() ;
		// When the fetch yields nothing, the provider's last known fix is used, and an error is
		// thrown only if that is missing too.
		if (position == null)
		{		
	    	position = lm.getLastKnownLocation( getProviderName() );
	    	if ( position == null )
	    		throw new GeoException( StringResources.getMainFormatted( providerNames[ 4 ] ) ) ;
		}
		return position;
	}

	public synchronized Location getLastKnownLocation() throws GeoException 
	{
		// check for permissions
		checkPermission();
		
        LocationManager lm = getLocationManager(true);
		Location pos = null;		
	    
		// The chosen provider's fix is preferred; all enabled providers are searched only when it
		// has none.
		if (!StringUtils.isEmpty( provider ))
	    {	    	
	    	pos = lm.getLastKnownLocation( provider );
	    }
		if (pos!=null)
			return pos;

        Location position = null ;
        
		List<String> liste = lm.getProviders( true ) ;
		// Keeps the fix with the smallest accuracy radius, so fixes of 50 m and 12 m leave the 12
		// m one.
		for ( String itProvider : liste )
		{
			Location lastKnownPosition = lm.getLastKnownLocation( itProvider ) ;
			if ( lastKnownPosition != null && 
			       ( position == null || lastKnownPosition.getAccuracy() < position.getAccuracy() )
				)
				position = lastKnownPosition ;
		}
		
    	if ( position != null )
    		return position ;
    	
    	throw new GeoException( StringResources.getMainFormatted( providerNames[ 8 ] ) ) ;
	}
	
	/**
	 * stop does not clear the instance, so later calls reuse the same object.
	 */
	public static LocationService getInstance() {
		if ( !isInstanceCreated() )
			instance = new LocationService();
		return instance;
	}
	
	public static final boolean isInstanceCreated() {
		return LocationService.instance != null;
	}	
	
	private LocationService()
	{
	}

	public synchronized void removeProximityAlert( int idProxAlert)
	{
		if ( proximityAlerts == null )
			return;
		ProximityReceiver locProxAlert = null;
		// Null entries are skipped, and an unknown id returns without any effect.
		for( ProximityReceiver alert : proximityAlerts)
		{
			if ( alert == null)
				continue;
			
			if (alert.getAlertId()==idProxAlert)
			{
				locProxAlert = alert;
				break;
			}
		}
		
		if ( locProxAlert == null)
			return;
		
		try
		{
			locProxAlert.remove(ApplicationManager.getInstance().getContext(), getLocationManager( false ) );
		}
		catch (GeoException e)
		{
				// ignore
		}
		finally
		{
			// The alert leaves the list even when obtaining the manager fails.
			proximityAlerts.remove(locProxAlert);
		}
	}

	private final void checkPermission( ) throws GeoException
	{
		try
		{
			// Mended: the one permission check of the runtime is PermissionManager (was PermissionChecker.check( true )).
			fr.pcsoft.wdjava.core.application.permission.PermissionManager.checkPermissions( new String[]{ android.Manifest.permission.ACCESS_FINE_LOCATION } ) ;
		}
		catch( fr.pcsoft.wdjava.core.application.permission.PermissionException e )
		{
			// Callers see only a GeoException with code 690010, which getCurrentLocation maps to
			// status 1.
			throw new GeoException( 690010 , e.getMessage() ) ;
		}
		
	}
	
	public boolean isAltitudeSupported() throws GeoException 
	{
		LocationProvider lp = getProvider2();

		if (lp == null)
			return false;
		
		return lp.supportsAltitude(); 
	}
	
	public boolean isBearingSupported() throws GeoException 
	{
		LocationProvider lp = getProvider2();
		if (lp == null)
			return false;
		
		return lp.supportsBearing();
	}
	
	public int getAccuracyLevel() throws GeoException 
	{
		LocationProvider lp = getProvider2();
		if (lp == null)
			return 0;
		int iLevel = lp.getAccuracy();
		
		// Fine accuracy maps to 2 and everything else to 1, the same bits that setCriteria reads;
		// 0 means there is no provider.
		switch(iLevel)
		{
			case Criteria.ACCURACY_FINE:
				return 2;
				
			default:
				return 1;
		}
	}
	
	public int getPowerLevel() throws GeoException 
	{
		LocationProvider lp = getProvider2();
		if (lp == null)
			return 0;
		
		// Returns the power bits that setCriteria reads: 32 for low, 128 for high and 64
		// otherwise.
		switch( lp.getPowerRequirement() )
		{
			case Criteria.POWER_LOW:
				return 32;
				
			case Criteria.POWER_HIGH:
				return 128;
				
			default:
				return 64;
		}
	}
	
	public boolean isSpeedSupported() throws GeoException 
	{ 
		LocationProvider lp = getProvider2();
		if (lp == null)
			return false;
		return lp.supportsSpeed(); 
	}
	
	public synchronized int getStatus() throws GeoException
	{
		return getLocationManager( false ).isProviderEnabled( getProviderName() ) ?
	            1 
	            :
	            2 
	        ;
	}

	public int getProviderMode()
	{
		// Any name other than the GPS one counts as mode 2, including a provider chosen by
		// criteria.
		return getProviderName().equals( providerNames[ 0 ] ) ? 1 : 2 ;
	}

	public synchronized void stopUpdates() throws GeoException
	{
		positionCallback = null ;

		// The listener is shared with periodic updates, so it is removed only when neither
		// callback remains.
		if(periodicCallback == null)
			getLocationManager(false).removeUpdates( this ) ;
	}

	private void fireStatus( int state )
	{
		if ( periodicCallback != null )
		{
			int nbParam = periodicCallback.getParameterCount() ;
			WDObjet params[] = new WDObjet[nbParam] ;
			if ( nbParam >= 1 )
				params[0] = WDCallback.fromInt( state ) ;

			periodicCallback.execute( params ) ;
		}
	}

	public synchronized void requestPeriodicUpdates( CallbackSource intent ) throws GeoException 
	{
    	periodicCallback = WDCallback.create( intent , -1 , true ) ;
		ThreadUtils.prepareLooper();
		checkPermission();
		// Periodic updates are requested at most every 60000 ms and every 100 m.
		getLocationManager(false).requestLocationUpdates( getProviderName() , 60000 , 100 , this ) ;
	}
	
	public synchronized void stopPeriodic() throws GeoException
	{
		periodicCallback = null ;
		
		if(positionCallback == null)
			getLocationManager(false).removeUpdates( this ) ;
	}

	public synchronized String getProviderName() 
	{
		// When no provider matches the criteria, GPS is used if it is enabled and network
		// otherwise.
		if ( provider == null || provider.equals("") )
		{
			try 
			{
				// coarse accuracy, low power
				setCriteria( 4 , 33 ) ;
				if ( StringUtils.isEmpty( provider ) )
				{
					if ( getLocationManager(false).isProviderEnabled( providerNames[ 0 ] ) )
						provider = providerNames[ 0 ];
					else
						provider = providerNames[ 1 ];
				}
			} 
			catch (GeoException e)
			{
				// The GPS name is returned without being cached, so the next call tries to choose
				// a provider again.
				DebugLog.logError(providerNames[9], e);
				// fall back to the first provider
				return providerNames[0];
			}
		}
		
    	return provider ;
	}

	public LocationProvider getProvider2() throws GeoException
	{
		checkPermission();
		LocationManager lm = getLocationManager(true);
		// getProvider can return null; the capability methods then report false or 0.
		return lm.getProvider( getProviderName() );
	}
	
	private LocationManager getLocationManager( boolean checkProviderAvailability ) throws GeoException
	{
		if ( locationManager == null )
			locationManager = (LocationManager)ApplicationManager.getInstance().getSystemService( providerNames[ 7 ] ) ;
		
		if ( checkProviderAvailability)
		{
	    	// getProviderName may call setCriteria, which asks for the manager with false; by then
	    	// the manager is already set, so no further check runs.
	    	String nomProvider = getProviderName() ;
	
	    	if ( !locationManager.isProviderEnabled( nomProvider ) )
	    		throw new GeoException(StringResources.getMainFormatted( providerNames[ 6 ] , nomProvider ) ) ;
		}
		
		return locationManager ;
	}
	
	// unmasks a string constant
	private static String decodeChars(char[] cs) {
		int len=cs.length;
		// Each char is XORed in place with one of five keys, chosen by its index modulo 5, and the
		// result is interned.
		for(int i=0;i<len;i+=1){
			switch(i%5){
			case 0:
				cs[i]=((char) (cs[i]^82));
				break;
			case 1:
				cs[i]=((char) (cs[i]^119));
				break;
			case 2:
				cs[i]=((char) (cs[i]^49));
				break;
			case 3:
				cs[i]=((char) (cs[i]^22));
				break;
			default:
				cs[i]=((char) (cs[i]^117));
				break;
			}
		}
		return new String(cs).intern();
	}

	private static char[]toXorChars(String s){
		char[] cs=s.toCharArray();
		if (cs.length<2)
			cs[0]^=117;
		return cs;
	}
	
}

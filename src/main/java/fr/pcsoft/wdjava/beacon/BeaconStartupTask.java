/*
 * At application end, unless a quit was requested, schedules a one-shot alarm that later
 * broadcasts to the beacon library's StartupBroadcastReceiver. The alarm service is reached
 * through the detection service, using a service name built once in the static initializer.
 */
package fr.pcsoft.wdjava.beacon;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import fr.pcsoft.wdjava.core.application.ApplicationListener;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import org.altbeacon.beacon.startup.StartupBroadcastReceiver;

class BeaconStartupTask extends ApplicationListener
{
  private static final String serviceName;

  final WDBeaconManager.BeaconDetectionService service;

  BeaconStartupTask(WDBeaconManager.BeaconDetectionService service)
  {
    super();
    this.service= service;
  }

  @Override
  public void onApplicationEnd()
  {
    // An explicit quit skips the alarm, so the broadcast is scheduled only for other kinds of
    // application end.
    if( !ApplicationManager.getInstance().isQuitRequested() )
    {
      Context context= ApplicationManager.getInstance().getContext();
      AlarmManager alarmManager= (AlarmManager)service.getSystemService( serviceName );
      Intent intent= new Intent( context, StartupBroadcastReceiver.class );
      // Mended: FLAG_IMMUTABLE added, flags without it throw from Android 12 on (targetSdk 34).
      PendingIntent pendingintent= PendingIntent.getBroadcast( context, 0, intent, 0x8000000 | PendingIntent.FLAG_IMMUTABLE );
      // The trigger time is the elapsed-realtime clock plus 0x493e0 ms, which is 300000 ms or five
      // minutes from now.
      alarmManager.set( 2, 0x493e0L + SystemClock.elapsedRealtime(), pendingintent );
    }
  }

  // XOR-decodes an obfuscated string with a five-value repeating key
  private static String decodeString(char ac[])
  {
    int i1= ac.length;
    for(int j1= 0; i1 > j1; j1++)
    {
      int i2= 125;
      char c1= ac[j1];
      // The key depends on position: index % 5 of 0 or 4 gives 125, 1 gives 74, 2 gives 103 and 3
      // gives 11; for example index 7 uses 103.
      switch(j1 % 5)
      {
      case 0:
        i2= 125;
        break;

      case 1:
        i2= 74;
        break;

      case 2:
        i2= 103;
        break;

      case 3:
        i2= 11;
        break;

      default:
        i2= 125;
        break;
      }
      ac[j1]= (char)(c1 ^ i2);
    }

    return (new String(ac)).intern();
  }

  private static char[] toCharArray(String str)
  {
    char ac[]= str.toCharArray();
    // A single char is XORed with '}' (125) here and again at index 0 in decodeString, so it comes
    // back unchanged.
    if(ac.length < 2)
      ac[0]^= '}';
    return ac;
  }

  static
  {
    serviceName= decodeString(toCharArray(""));
  }
}

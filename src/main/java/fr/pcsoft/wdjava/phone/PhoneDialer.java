/*
 * Builds an intent that either places a call or opens the dialer for a phone number. When a call
 * is requested, a permission check runs first. The number is then stripped of spaces and hyphens,
 * checked char by char, URL-encoded and given a scheme prefix before the activity is started, and
 * any failure surfaces as a PhoneException.
 */
package fr.pcsoft.wdjava.phone;

import android.content.Intent;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import fr.pcsoft.wdjava.core.application.permission.PermissionException;
import fr.pcsoft.wdjava.core.application.permission.PermissionManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.ui.activite.ActivityManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PhoneDialer
{
	/**
	 * Decoded once when the class loads; dial reads each entry by index for the permission, both
	 * intent actions, the message keys, the URI scheme and the charset name.
	 */
	private final static String[] strings={ dec( toXorChars( "" ) ), 
			dec( toXorChars( "" ) ), 
			dec( toXorChars( "" ) ), 
			dec( toXorChars( "" ) ), 
			dec( toXorChars( "" ) ), 
			dec( toXorChars( "" ) ), 
			dec( toXorChars( "" ) ), 
			dec( toXorChars( "" ) ) };
	
	public static void dial( String _sNumero, boolean _bAppel ) throws PhoneException
	{
		if (_bAppel) {
			// Vérification des permission
			try {
				PermissionManager.checkPermissions(
					new String[] { strings[4] }
				);
			} 
			catch( PermissionException esep )
			{
				// A permission failure becomes a PhoneException with code 690046 and the
				// permission's message, and no intent is started.
				throw new PhoneException(690046, esep.getMessage() );
			}
		}
		// Préparation d’une intention
		Intent in= new Intent( _bAppel?strings[5]:strings[2] );
		if("".equals(_sNumero)==false )
		{
			int tailleChaine=_sNumero.length();
			StringBuilder sb=new StringBuilder(_sNumero);
			char current=0;
			// Walking from the end lets deleteCharAt drop a char without shifting the chars still
			// to visit; e.g. "01-23" visits index 4, 3, 2 (deleted), 1, 0 and yields "0123".
			for(int i=tailleChaine-1; i>=0; i--)
			{
				current=sb.charAt(i);
				if( current==' ' || current=='-')
				{
					sb.deleteCharAt(i);
				}
				else if( PhoneNumberUtils.isDialable( current)==false )
				{
		          throw new PhoneException( StringResources.getMainFormatted(strings[1],_sNumero) );
				}
			}
			_sNumero=sb.toString();
			try
            {
	            _sNumero=URLEncoder.encode(_sNumero, strings[7]);
            }
            catch( UnsupportedEncodingException _e )
            {
                DebugLog.logError(strings[0],_e);
            }
			// The prefix test ignores case, so a number that already starts with the scheme is not
			// prefixed twice.
			Uri uri=Uri.parse( _sNumero.toLowerCase().startsWith(strings[6])?_sNumero:strings[6]+_sNumero);
			in.setData(uri);
		}
		else if( _bAppel )
		  throw new PhoneException(StringResources.getMainFormatted(strings[3], new String[0]));

		//------------------------------------------------------
		// Lancement de l’intention
		ActivityManager.startActivity(in,null);
	}
	
	/**
	 * Works in place: each char is XORed with a key chosen by its index modulo 5, so index 7 uses
	 * the key of index 2, and the result is interned.
	 */
	private static String dec( char[] tc )
	{
		int tailleChaine=tc.length;
		char c='\0';
		int iIndiceXor;
		for( int i=0; tailleChaine>i; i++ )
		{
			c=tc[i];
			// La clé XOR dépend de la position modulo 5
			iIndiceXor=i%5;
			switch( iIndiceXor )
			{
				case 0:
					iIndiceXor=73;
					break;

				case 3:
					iIndiceXor=19;
					break;

				case 2:
					iIndiceXor=56;
					break;

				case 1:
					iIndiceXor=3;
					break;

				default:
					iIndiceXor=106;
			}
			c^=iIndiceXor;
			tc[i]=c;
		}
		return (new String(tc)).intern();
	}
	
	private static char[] toXorChars( String _sChaine )
	{
		char[] c=_sChaine.toCharArray();
		if( c.length<2)
			c[0]^=0x6A;
		return c;
	}
	
}

/*
 * Enforces the trial limits through three checks, each of which throws ProtectionException when it
 * fails. showLogo displays a bundled logo only when its resource CRC matches a fixed value.
 * checkTrialExpired shows the notice and throws once more than 30 days have passed since install.
 * showTrialDialog rotates through notices using the static dialogStep shared by all calls, and
 * maybeShowTrialDialog triggers it on every tenth launch.
 */
package fr.pcsoft.wdjava.trial;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.ui.dialogue.AfficherMessage;

import java.util.Locale;

public class TrialNotice
{
	
	private final static String[] strings={ dec( toXorChars( "" ) ), 
			dec( toXorChars( "" ) ), 
			dec( toXorChars( "" ) ), 
			dec( toXorChars( "" ) ), 
			dec( toXorChars( "" ) ),
			};
	
	// Nom de la ressource du logo.
	private final static String logoName = dec( toXorChars( "" ) );
		
	/**
	 * Expected CRC of the logo resource, compared in showLogo.
	 */
	private static final long logoChecksum=713756839L;

	private static final long bannerChecksum=3022234903L;

	private final static String bannerName = dec( toXorChars( "" ) );
	
	/*
	 * Compteur choisissant le message affiché par la boîte de dialogue.
	 */
	private static int dialogStep=0;

	public static final void checkTrialExpired() 
	{
		// Thirty days is 30*24*3600 = 2,592,000 s; the trailing 1000L makes the product a long
		// 2,592,000,000 ms, which is beyond the int range.
		long timeAppliInstalled = ApplicationManager.getInstance().getInstallTime();
		// Plus de 30 jours depuis l'installation
		if (System.currentTimeMillis() - timeAppliInstalled > 30*24*3600*1000L)
		{
			showTrialDialog();
			throw new ProtectionException();
		}
	}

	
	public static final void showLogo(Context _context,ViewGroup _vg)
	{
        Resources r=_context.getResources();
		int idLogoIcon=r.getIdentifier(logoName, strings[0], _context.getPackageName());
		
		if( idLogoIcon>0)
        {
        	// On fait la vérification avant de charger l'image.
        	long lChecksum=ResourceManager.computeCrc( idLogoIcon);
        	Drawable db=r.getDrawable( idLogoIcon);
        	// The logo is shown only when its CRC equals logoChecksum; a changed or missing image
        	// falls through to ProtectionException.
        	if( lChecksum==logoChecksum && db!=null)
        	{
        	    ImageView img=new ImageView( _context );
        	    img.setScaleType( ImageView.ScaleType.CENTER_INSIDE );
        	    img.setImageDrawable( db );
        	    // -1 for both sizes is MATCH_PARENT, so the logo fills the container and
        	    // CENTER_INSIDE keeps it whole.
        	    _vg.addView(img,new ViewGroup.LayoutParams(-1,-1));
        	    _vg.setBackgroundColor(Color.WHITE);
                return;
        	}
        }
		// Ressource absente ou modifiée
		throw new ProtectionException();
	}
	
	public static final void showTrialDialog()
	{
		String sTexteMessage = null;
		// dialogStep cycles 0, 1, 2, 0: steps 0 and 1 format message keys from the string table,
		// and step 2 picks a text by locale and resets; any other value behaves like 0.
		switch(dialogStep)
		{
			case 1:
				sTexteMessage = StringResources.getMainFormatted(strings[4], new String[]{});
				++dialogStep;
				break;
				
			case 2:
			{
		        Locale l=StringResources.getCurrentLocale();
		        if( l.equals(Locale.FRENCH) )
		        {
		        	sTexteMessage = strings[3];
		        }
		        else
		        {
		        	sTexteMessage = strings[1];
		        }
				dialogStep = 0;
				break;
			}

			case 0:
			default:
				sTexteMessage = StringResources.getMainFormatted(strings[2], new String[]{});
				++dialogStep;
				break;
		}

		AfficherMessage.getInstance().showMessage(1111, sTexteMessage, null, 0);
	}
	
	/**
	 * Shows the dialog when the launch count is a multiple of ten, e.g. on launches 10 and 20 but
	 * not 15.
	 */
	public static final void maybeShowTrialDialog()
	{
		// Toutes les 10 exécutions
		if (ApplicationManager.getInstance().getLaunchCount() % 10 == 0)
			TrialNotice.showTrialDialog();
	}
	
	
	/**
	 * Uses the same index-modulo-5 XOR scheme as the other classes in this package, but with this
	 * class's own keys; the array is overwritten and the interned string returned.
	 */
	private static String dec( char[] tc )
	{
		int tailleChaine=tc.length;
		char c='\0';
		for( int i=0; tailleChaine>i; i++ )
		{
			c=tc[i];
			switch( i%5 )
			{
				case 0:
					c^=0x15;
					break;

				case 3:
					c^=0x12;
					break;

				case 2:
					c^=0x18;
					break;

				case 1:
					c^=0x07;
					break;

				default:
					c^=0x55;
			}
			tc[i]=c;
		}
		return (new String(tc)).intern();
	}
	
	private static char[] toXorChars( String _sChaine )
	{
		char[] c=_sChaine.toCharArray();
		if( c.length<2)
			c[0]^=0x55;
		return c;
	}
}

package fr.pcsoft.wdjava.trial;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.ui.champs.Champ;
import fr.pcsoft.wdjava.ui.champs.fenetre.WDFenetre;
import fr.pcsoft.wdjava.ui.utils.DrawableDimens;
import fr.pcsoft.wdjava.ui.utils.ViewSizer;

import java.util.Locale;

public class BannerLoader extends TrialNotice
{
	
	private final static String[] strings={ dec( toXorChars( "" ) ), 
			dec( toXorChars( "" ) ), 
			dec( toXorChars( "" ) ), 
			dec( toXorChars( "" ) ), 
			dec( toXorChars( "" ) ), 
			};
	
	private static Bitmap mBitmapBaniere=null;
	private static int mBitmapBaniereGenerationId=0;

	/**
	 * Chargement la baniere.
	 * Elle est stockee dans un cache et peut etre utilisee rapidement plusieurs fois.
	 */
	private static final Bitmap getResBaniere()
	{	
		// On charge la bannière si elle n'est pas déjà en mémoire
		if( mBitmapBaniere==null)
		{
			ApplicationManager app=ApplicationManager.getInstance();
			Context _context= app.getContext();
		    Resources resources = _context.getResources();
	        
			// Choix du nom de la resource en fonction de la densité de pixel
	        int ir;
	        long checksumDrawable;
	        int dpi=DrawableDimens.getDensityDpi();
	        boolean isFr;
	        boolean isEnglish;
	        
            Locale l=StringResources.getCurrentLocale();
            isFr=l.equals(Locale.FRENCH);
            isEnglish=!isFr;

	        String sNomFichierRes=strings[4];
            if( dpi<240 )
            {
            	// Densité inférieure à 240 dpi
        		sNomFichierRes=sNomFichierRes+"";
        		checksumDrawable=isEnglish?3256406270L:273914679L;
            }
            else if( dpi<320 )
            {
            	// Densité de 240 à 319 dpi
        		sNomFichierRes=sNomFichierRes+strings[1];
        		checksumDrawable=isEnglish?2158975343L:2340642511L;
            }
            else if( dpi<480 )
            {
            	// Densité de 320 à 479 dpi
        		sNomFichierRes=sNomFichierRes+"";
        		checksumDrawable=isEnglish?2527977594L:2295325880L;
            }
            else if( dpi>480 )
            {
            	// Densité supérieure à 480 dpi
        		sNomFichierRes=sNomFichierRes+"";
        		checksumDrawable=isEnglish?1351741358L:3458119263L;
            }
            else
            {
            	// Densité de 480 dpi
        		sNomFichierRes=sNomFichierRes+"";
        		checksumDrawable=isEnglish?913337440L:275649582L;
            }
        	// Correction du nom de l’icône en fonction de la langue
            sNomFichierRes=sNomFichierRes+(isEnglish ? strings[0]:strings[3]);
	        	
        	ir=resources.getIdentifier(sNomFichierRes, strings[2], _context.getPackageName());
	        if(ir>0)
	        {
	        	// On fait la vérification avant de charger l'image.
	        	long lChecksum=ResourceManager.computeCrc( ir);
	        	if(lChecksum!=checksumDrawable )
	        	{
	        		return null;
	        	}
	            BitmapFactory.Options options = new BitmapFactory.Options();
	            // Désactive le redimensionnement de l'image
	            options.inScaled=false;
		        Bitmap b= BitmapFactory.decodeResource(resources,ir,options );
		        if( b!=null)
		        {
		        	// indiquer que l’image doit être affichée à la densité demandée et non à la densité de l’image
		        	b.setDensity(dpi);
		        	mBitmapBaniere=b;
		        	mBitmapBaniereGenerationId=b.getGenerationId();
		        }
	        }
		}
		return mBitmapBaniere;
	}

	
	public final static View createBannerView(WDFenetre _fenetre)
	{
    	ImageView imageView = new BannerImageView(_fenetre.getActivite());
		Bitmap bitmap = getResBaniere();
        if(bitmap!=null)
        {
            // Création d’un drawable à partir de l’image en cache.
            imageView.setImageDrawable(new BitmapDrawable(ApplicationManager.getInstance().getResources(),mBitmapBaniere));
            // Dimensionnement de la vue à la taille du bitmap
        	ViewSizer.setSize(imageView, bitmap.getWidth(),bitmap.getHeight() );
        	return imageView;
        }
        return null;
	}
	
	public final static void attachBanner(WDFenetre fenetre)
    {
		// Dernière vue du conteneur principal
        ViewGroup vgPrincipal=(ViewGroup)fenetre.getCompPrincipal();
        View vueDernier=vgPrincipal.getChildAt(vgPrincipal.getChildCount()-1);
		// Verification que la baniere est bien presente et est bien  affiché
		boolean bVerifEtape=true;
		boolean bEtapeReussie=true;
		boolean bPremierEssai=true;
		int iEtapeVerification=1;
		Drawable drawableBanniere=null;
		int iBaniereWidth=0;
		int iBaniereHeight=0;
		while(bVerifEtape)
		{
			switch(iEtapeVerification)
			{
				case 1 : 
					// Verification de l'usage de la banniere
					bEtapeReussie=(vueDernier!=null);
					bVerifEtape=bEtapeReussie;
					break;
					
				case 2 : 
					// Verification que l'on a bien une banniere
					bEtapeReussie=(vueDernier instanceof ImageView);
					bVerifEtape=bEtapeReussie;
					break;
					
				case 3: 
					// Verification que la banniere est bien visible
					bEtapeReussie=(vueDernier.getVisibility()==View.VISIBLE);
					bVerifEtape=bEtapeReussie;
					break;
					
				case 4 : 
					// Tentative de recuperer le drawable de la baniere.
					drawableBanniere=((ImageView)vueDernier).getDrawable();
					bEtapeReussie=(drawableBanniere!=null);
					if(drawableBanniere!=null )
					{
						iBaniereWidth=drawableBanniere.getIntrinsicWidth();
						iBaniereHeight=drawableBanniere.getIntrinsicHeight();
					}
					bVerifEtape=bEtapeReussie;
					break;
					
				case 5 : 
					// Si on a bien recuperé le drawabale de la baniere...
					// ... verification qu'il s'agit bien de notre baniere
					if(drawableBanniere!=null)
					{
						bEtapeReussie=(drawableBanniere instanceof BitmapDrawable);
						// Comparer le generationId
						if( bEtapeReussie==true)
						{
							bEtapeReussie=((BitmapDrawable)drawableBanniere).getBitmap().getGenerationId()==mBitmapBaniereGenerationId;
						}
					}
					else
					{
						bEtapeReussie=false;
					}
					bVerifEtape=bEtapeReussie;
					break;
					
				case 6 : 
				{
					// Si l'on a une baniere, verification que cette baniere 
					// est en position (left,top :(0,0) et à la bonne dimension
					Rect rect=new Rect();
					vueDernier.getHitRect(rect);
					bVerifEtape=true;
					if(rect.left!=0 || rect.top!=0 || rect.right!=iBaniereWidth  || rect.bottom!=iBaniereHeight)
					{
						bVerifEtape=false;
					}
					if(bVerifEtape==false)
					{
						// Échec accepté si la fenêtre n'est pas encore affichée ; repositionnement de la bannière
						boolean bFenetreAfficher=fenetre.estOuverteEtAffichee();
						bEtapeReussie=!bFenetreAfficher; 
						vueDernier.layout(0, 0, iBaniereWidth, iBaniereHeight);
						bVerifEtape=bEtapeReussie;
					}
					break;
				}
				case 8 : 
					// Verification que la derniere vue n'est pas celle du premier champ
					Champ pc=fenetre.getPremierChamp();
					bEtapeReussie=true;
					if( pc!=null )
					{
						View vuePremierChamp=pc.getCompPrincipal();
						bEtapeReussie=(vuePremierChamp!=vueDernier);
					}
					bVerifEtape=bEtapeReussie;
					break;
				case 7 : 
					bVerifEtape=true; 
					break;
					
				default : 
					break;
			}


			if( bEtapeReussie==false)
			{
				// echec : recréer la vue
				vueDernier=createBannerView(fenetre );
	            if( vueDernier!=null)
	            {
	            	// Ajouter la banniere à la vue
	            	vgPrincipal.addView(vueDernier);
	            	bEtapeReussie=true;
			    } 
			}
			iEtapeVerification++;
			// Si c'est la premiere fois, repeter la verification depuis le debut
			if( bVerifEtape==false && bPremierEssai )
			{
				iEtapeVerification=0;
				bVerifEtape=true;
				bPremierEssai=false;
			}
			if( iEtapeVerification>8 )
				break;
		}
		if(bVerifEtape==false)
		{
			throw new ProtectionException();
		}
    }	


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
					c^=0x2A;
					break;

				case 3:
					c^=0x7D;
					break;

				case 2:
					c^=0x31;
					break;

				case 1:
					c^=0x28;
					break;

				default:
					c^=0x64;
			}
			tc[i]=c;
		}
		return (new String(tc)).intern();
	}
	
	private static char[] toXorChars( String _sChaine )
	{
		char[] c=_sChaine.toCharArray();
		if( c.length<2)
			c[0]^=0x64;
		return c;
	}
}

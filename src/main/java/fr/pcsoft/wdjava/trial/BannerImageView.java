package fr.pcsoft.wdjava.trial;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

final class BannerImageView extends ImageView
{
	
	BannerImageView(Context _context)
    {
	    super( _context );
    }
	
	@Override
	public void setVisibility(int _iVisibility)
	{
		super.setVisibility( VISIBLE );
	}

	
	@Override
	public void setImageBitmap( Bitmap _bitmap )
	{
		// Changement d'image interdit sur cette vue
	}
	
	@Override
	public void setImageDrawable( Drawable _drawable )
	{
		if(getDrawable() != null)
		{
			return ;
		}
		super.setImageDrawable( _drawable );
	}
	
	@Override
	public void setAlpha(float _fAlpha)
	{
		// Changement d'alpha interdit.
	}

	@Override
	public void setImageResource( int _iResourceId )
	{
		// Changement d'image interdit sur cette vue
	}
	
	@Override
	public void setImageAlpha( int _iAlpha )
	{
		// Changement d'alpha interdit.
	}

	@Override
	public void setImageLevel( int _iLevel )
	{
		// Changement de niveau interdit sur cette vue
	}
	
	@Override
	public void setImageMatrix( Matrix _matrix )
	{
		// Les changements de matrices interdits sur cette vue
	}
	
	@Override
	public void setImageState( int[] _state, boolean _bMerge )
	{
		// Les changements d'etats interdits sur cette vue
	}
	
	@Override
	public void setImageTintList( ColorStateList _tint )
	{
		// Les changements de teinte interdits sur cette vue
	}

	@Override
	public void setImageTintMode( PorterDuff.Mode _tintMode )
	{
		// Les changements de teinte interdits sur cette vue
	}
	
	@Override
	public void setImageURI( Uri _uri )
	{
		// Il n'est pas autorisé de changer l'image de la baniere depuis
		// une URI
	}
	
}

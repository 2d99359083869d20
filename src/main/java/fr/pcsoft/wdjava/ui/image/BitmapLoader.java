/*
 * Loads images from application resources, files, network URLs, byte arrays and streams into
 * Bitmaps or Drawables, applying DecodeOptions as it goes. The string loaders try an application
 * resource, a network URL, a vector file, then a density-specific file variant before the plain
 * file. The drawable loaders add a shared keyed bitmap cache and can cut a bitmap into a grid of
 * animation frames. Each decoder that samples runs BitmapFactory twice: first for bounds only, so
 * DecodeOptions.updateSampleSize can pick a sample size, then for the pixels. DecodeOptions
 * objects are changed while loading, which is why the defaults are handed out as copies.
 */
package fr.pcsoft.wdjava.ui.image;

import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.system.AndroidVersion;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.file.FilePaths;
import fr.pcsoft.wdjava.ui.dessin.ImageContainer;
import fr.pcsoft.wdjava.ui.dessin.peintre.ImagePainter;
import fr.pcsoft.wdjava.ui.drawable.AlignedBitmapDrawable;
import fr.pcsoft.wdjava.ui.image.drawable.DrawableBuilder;
import fr.pcsoft.wdjava.ui.drawable.FrameAnimation;
import fr.pcsoft.wdjava.ui.image.exif.ExifOrientation;
import fr.pcsoft.wdjava.ui.image.vector.VectorImage;
import fr.pcsoft.wdjava.ui.utils.DrawableDimens;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.CRC32;

/** 
 * Classe utilitaire pour charger les images
**/
public class BitmapLoader {
		
	/**
	 * Déchiffrage d'une chaine
	 * @param iCle
	 * 			Chaine cryptée en char
	 * @return Chaine déchiffrée
	**/
	private static String decodeString(char[] iCle) { 
		// The array is changed in place: each character is XORed with one of five constants,
		// chosen by its index modulo 5, so the key repeats every five characters.
		int lTaille = iCle.length;	
		 for(int i = 0; lTaille > i; i++) {
			   int lRang = i % 5;
			   iCle[i] = (char)(iCle[i] ^ (lRang == 0 ? 57 : lRang == 1 ? 22 : lRang == 2 ? 93 : lRang == 3 ? 70 : 12));
		 }
		 // Interning returns the canonical String instance, so entries of the table can be matched
		 // by content with any equal string.
		 return new String(iCle).intern();
	}	
	
	/**
	 * Conversion d'une chaine cryptée en tableau de char
	 * @param iChaine
	 * 			Chaine cryptée
	 * @return Chaine cryptée en char
	**/
	private static char[] toChars(String iChaine) { 
		char[] lListe = iChaine.toCharArray();
		// A one-character input gets an extra XOR with 0xc on that character before decodeString
		// applies the cyclic key.
		if (lListe.length < 2) {
			lListe[0] ^= 0xc;
		}
		return lListe;
	}	
	
	/**
	 * Cherche une variante du fichier pour la densité demandée, puis pour les densités inférieures
	 * @param path : Chemin du fichier
	 * @param iDensityDpi : Densité de l'écran
	 * @return Fichier trouvé ou null
	 */
	private static File findDensityFile( String path , int iDensityDpi ) {
		// The marker has to be found after the first character (lPos > 0), and the suffix runs
		// from the marker up to the next '.', so the extension is kept out of it.
		int lPos = path.indexOf(strings[2]);
		if (lPos > 0) {
			int lPosExt = path.indexOf('.', lPos) ;
			if (lPosExt > 0) {
				String lSuffixe = path.substring(lPos,lPosExt).toLowerCase();
				// The two series are two families of density suffixes. A match in either decides
				// which family the replacement suffix is taken from, so the file keeps its family
				// while only its density changes.
				boolean lbPremiereSerie = lSuffixe.equals(strings[0]) || lSuffixe.equals(strings[3]) || lSuffixe.equals(strings[7])
									|| lSuffixe.equals(strings[6])|| lSuffixe.equals(strings[10]);
				boolean lbSecondeSerie = lSuffixe.equals(strings[11]) || lSuffixe.equals(strings[5])
									|| lSuffixe.equals(strings[4]) || lSuffixe.equals(strings[1])
									|| lSuffixe.equals(strings[9]);
				if (lbPremiereSerie || lbSecondeSerie) {
					StringBuilder lNouveauPath = new StringBuilder(path) ;
					// The recognised suffix is removed, so each case below can insert its own
					// suffix at lPos and remove it again before falling through.
					lNouveauPath.delete(lPos, lPosExt) ;
					File lNouveauFichier ;
					String lSuffixeDensite ;
					// Chaque densité non trouvée passe à la densité inférieure
					switch (iDensityDpi) {
					case 560:
					case 640: {
						lSuffixeDensite = lbPremiereSerie?strings[10]:strings[9];
						lNouveauPath.insert(lPos, lSuffixeDensite);
						lNouveauFichier = FilePaths.getFile(lNouveauPath.toString());
						if( lNouveauFichier.exists() ) {
							return lNouveauFichier ;
						}
						// Removing exactly the inserted length puts the builder back to the
						// stripped path, so the next lower case inserts into a clean position.
						lNouveauPath.delete(lPos, lPos+lSuffixeDensite.length());
					}
					case 400:
					case 420:
					case 480: {
						lSuffixeDensite = lbPremiereSerie?strings[6]:strings[1];
						lNouveauPath.insert(lPos, lSuffixeDensite);
						lNouveauFichier = FilePaths.getFile(lNouveauPath.toString());
						if( lNouveauFichier.exists() ) {
							return lNouveauFichier ;
						}
						lNouveauPath.delete(lPos, lPos+lSuffixeDensite.length());
					}
					case 280:
					case 320: {
						lSuffixeDensite = lbPremiereSerie?strings[7]:strings[4];
						lNouveauPath.insert(lPos, lSuffixeDensite);
						lNouveauFichier = FilePaths.getFile(lNouveauPath.toString());
						if( lNouveauFichier.exists() ) {
							return lNouveauFichier ;
						}
						lNouveauPath.delete(lPos, lPos+lSuffixeDensite.length());
					}
					case 213:
					case 240: {
						lSuffixeDensite = lbPremiereSerie?strings[3]:strings[5];
						lNouveauPath.insert(lPos, lSuffixeDensite);
						lNouveauFichier = FilePaths.getFile(lNouveauPath.toString());
						if( lNouveauFichier.exists() ) {
							return lNouveauFichier ;
						}
						lNouveauPath.delete(lPos, lPos+lSuffixeDensite.length());
					}
					case 160: {
						lNouveauPath.insert(lPos, lbPremiereSerie?strings[0]:strings[11]);
						lNouveauFichier = FilePaths.getFile(lNouveauPath.toString());
						if (lNouveauFichier.exists()) {
							return lNouveauFichier ;
						}
						break;
					}
					// A density not listed, such as 120, logs a warning and gives null, so the
					// caller falls back to the plain path.
					default :
						DebugLog.logWarning(strings[8]);
						return null ;
					}
				}
			}
		}
		return null ;
	}
	
	/**
	 * Permet de charger une image de manière optimisée
	 * @param path : Chemin de l'image ou URL sur le réseau
	 * @param options : Mini-objet qui contient tous les paramètres
	 * @param iResources : Si présent, le chemin peut désigner une ressource de l'application
	 * @return Handler sur l'image ou null
	**/
    public static final Bitmap loadBitmap( String path , DecodeOptions options, Resources iResources ) {
	    if (StringUtils.isEmpty(path)) {
		    return null ;
	    }
	    Bitmap lBitmap = null ;
	    try {
		    if (options == null) {
			    options = new DecodeOptions();
		    }
		    // Orientation and, with flag 0x20, the full EXIF data are stored on the options before
		    // decoding, because applyTransforms uses the options after the bitmap is built.
		    if (options.exifEnabled) {
			    options.exifOrientation = ExifOrientation.readOrientationFromPath(path) ;
		    }
		    if ((options.flags & 0x20) > 0) {
			    options.exif = ExifOrientation.readExifFromPath(path) ;
		    }		    
			boolean lbChargementVectoriel = FilePaths.extractPart(path,8).equalsIgnoreCase(strings[15]);
			File lFichier ;
			// Resources are checked before URLs and files, so a path that names an application
			// resource never reaches the file system. Passing null resources skips this step, as
			// loadDrawable does after its own resource attempt.
			if (iResources != null) {
				int lResId = ResourceManager.findResourceId(path) ;
				if (lResId > 0) {
					if (lbChargementVectoriel) {
						// On tente de charger une ressource vectorielle
						lBitmap = VectorImage.renderBitmap(lResId, options.targetWidth, options.targetHeight);
						if (lBitmap != null) {
							return lBitmap ;
						}
					}
					// The early returns inside this try do not reach the final applyTransforms.
					// decodeResource and loadUrl apply their own, while a rendered vector bitmap
					// is returned as rendered.
					return decodeResource(iResources,lResId,options);
				}
			}
		    if (URLUtil.isNetworkUrl(path)) {
			    return loadUrl(path, options);
		    }
		    else {
			    if (lbChargementVectoriel) {
				    // On tente un chargement vectoriel
				    lBitmap = VectorImage.renderBitmap(path, options.targetWidth, options.targetHeight);
				    if (lBitmap != null) {
					    return lBitmap ;
				    }
			    }
				// A density variant keeps whatever inDensity the caller set. Only the plain file
				// falls back to 160 when no density was given.
				lFichier = findDensityFile(path,DrawableDimens.getDensityDpi());
				if (lFichier == null) {
					lFichier = FilePaths.getFile(path) ;
					if (!lFichier.exists()) {
						return null ;
					}
					if (options.inDensity == Bitmap.DENSITY_NONE) {
						// Par defaut en density 160
						options.inDensity = 160 ;
					}
				}
			    path = lFichier.getPath() ;
			    // Sampling needs two passes. The bounds-only pass fills outWidth and outHeight,
			    // updateSampleSize turns them and the target size into inSampleSize, and
			    // inJustDecodeBounds must be cleared or the second pass would return no pixels.
			    if (options.sampleEnabled) {
				    options.inJustDecodeBounds = true ;
				    BitmapFactory.decodeFile(path, options) ;
				    options.updateSampleSize();
				    options.inJustDecodeBounds = false;
				    lBitmap = BitmapFactory.decodeFile(path, options);
			    }
			    else {
				    lBitmap = BitmapFactory.decodeFile(path, options);
			    }
		    }
	    } catch (Exception e) {
		    // Any failure, including the IOException that loadUrl throws for a missing permission,
		    // is only logged here. The method then returns applyTransforms of whatever bitmap was
		    // built, which is normally null.
		    DebugLog.logError(strings[16] + path, e);
	    }
	    return options.applyTransforms(lBitmap);
    }
    
	/**
	 * Picks the source in this order: an image container's path, then its painter's bitmap, then
	 * binary memo data, and otherwise the source's text used as a path or URL.
	 */
	public static Bitmap loadBitmap(WDObjet iSource, DecodeOptions options ) {
		Bitmap lBmp = null;
		ImageContainer lControle = iSource.checkType(ImageContainer.class);
		if(lControle!=null) {
			String lChemin = lControle.getCheminImage();
			if(!StringUtils.isEmpty(lChemin)) {
				lBmp = loadBitmap(lChemin,options,ApplicationManager.getInstance().getResources());
			}
			else {
				ImagePainter lImg = lControle.getImagePeintre(4, false);
				if(lImg!=null) {
					lBmp = (Bitmap) lImg.getImage();
				}
			}			
		}
		else {
			if(iSource.isMemoBinaire()) {
				lBmp = decodeBytes(iSource.getDonneeBinaire(),options);
			}
			else {
				lBmp = loadBitmap(iSource.getString(),options,ApplicationManager.getInstance().getResources());
			}
		}
		return lBmp;
	}

	/**
	 * Download l'image depuis une URL
	 * @param iUrl : URL de l'image à charger
	 * @param iOptions
	 * 			Options de decodage pour l'image
	 * @return Bitmap chargé ou null
	 * @throws IOException En cas de permission manquante ou d'erreur de lecture
	 */
	public static final Bitmap loadUrl(String iUrl ,DecodeOptions iOptions) throws IOException {
		// The permission is checked before any connection is opened. Without it an IOException
		// with a formatted message is thrown, so callers must handle or log it.
		if(ApplicationManager.getInstance().getContext().checkCallingOrSelfPermission(strings[12])!=PackageManager.PERMISSION_GRANTED)
			throw new IOException(StringResources.getMainFormatted(strings[13],strings[12]));
		iOptions.inPurgeable = true;
		// Par defaut en density 160
		if (iOptions.inDensity == Bitmap.DENSITY_NONE) {
			iOptions.inDensity = 160 ;
		}
	    // Unlike loadBitmap, IO errors here reach the caller. The finally block still disconnects
	    // the connection when decoding throws.
	    HttpURLConnection connection = null;
	    Bitmap lBitmap;
	    try {
	    	connection = (HttpURLConnection)new URL(iUrl).openConnection();
	    	connection.setDoInput(true);
            connection.connect();
		    if (iOptions.sampleEnabled) {
			    BufferedInputStream lInputStream ;
			    // Before KitKat the stream is a LargeMarkBufferedInputStream, so any mark call
			    // with a smaller limit is raised to 128K.
			    if (!VersionUtils.isAtLeast(AndroidVersion.KIT_KAT)) {
				    // Avant KitKat, flux dont la limite de mark est élargie
				    lInputStream = new LargeMarkBufferedInputStream(connection.getInputStream()) ;
			    }
			    else {
				    lInputStream = new BufferedInputStream(connection.getInputStream()) ;
			    }
			    // Le mark permet de relire le flux après le décodage des dimensions
			    if (lInputStream.markSupported()) {
				    // 0x20000 is 128K. If the bounds pass reads past that many bytes, reset throws
				    // and the whole load fails with an IOException.
				    lInputStream.mark(0x20000);
			    }
			    iOptions.inJustDecodeBounds = true ;
			    BitmapFactory.decodeStream(lInputStream, null, iOptions);
			    iOptions.updateSampleSize() ;
			    iOptions.inJustDecodeBounds = false ;
			    if (lInputStream.markSupported()) {
				    lInputStream.reset();
			    }
			    lBitmap = BitmapFactory.decodeStream(lInputStream, null, iOptions);
		    } else {
		    	lBitmap = BitmapFactory.decodeStream(new BufferedInputStream(connection.getInputStream()),null,iOptions);
			}
	    }
	    finally {
	        if (connection != null) {
	            connection.disconnect() ;
	        }
	    }
	    return iOptions.applyTransforms(lBitmap);
	}
	    
	/**
	 * Obtient le cache des images chargées
	 */
	public static final KeyedCache<Bitmap> getCache() {
		// The cache is created on the first call and then reused by every loader, so all of them
		// share one set of entries.
		if(cache==null)
			cache = new BitmapLruCache();
		return cache ;
	}

	/**
	 * Mirrors loadBitmap(WDObjet, DecodeOptions) but returns Drawables. It returns null only for
	 * an image container that has neither a path nor a painter image.
	 */
	public static Drawable loadDrawable(WDObjet iSource, DecodeOptions options ) {
		ImageContainer lControle = iSource.checkType(ImageContainer.class);
		if(lControle!=null) {
			String lChemin = lControle.getCheminImage();
			if(!StringUtils.isEmpty(lChemin)) {
                return loadDrawable(lChemin,options);
            }
            else {                
				ImagePainter lImg = lControle.getImagePeintre(4, false);
				if(lImg!=null) {                      
					return toDrawable((Bitmap) lImg.getImage(),options);
                }
			}			
		}
		else {
			if(iSource.isMemoBinaire()) {
				return loadDrawable(iSource.getDonneeBinaire(),options);
			}
			else {
				return loadDrawable(iSource.getString(),options);
			}
		}
		return null;
	}

	public static Drawable loadDrawable( String path , DecodeOptions options ) {
		if (StringUtils.isEmpty(path)) {
			return null ;
		}
		if (options == null) {
			options = getDefaultOptions();
		}
		String lCle = null ;
		KeyedCache<Bitmap> lCache ;
		// With sampling on, the key is the path plus the sample key, so the same file decoded at
		// two sizes is cached under two entries. Without the cache, lCle stays null and nothing is
		// stored.
		if (options.useCache) {
			if (options.sampleEnabled) {
				lCle = path + options.getSampleKey() ;
			}
			else {
				lCle = path ;
			}
			lCache = getCache() ;
			Bitmap lBmp = lCache.get(lCle, options.cacheId, options.cacheScope) ;
			if (lBmp != null) {
				// A recycled bitmap cannot be drawn, so its entry is dropped and the image is
				// loaded again below.
				if (lBmp.isRecycled()) {
					lCache.remove(lCle, options.cacheId, options.cacheScope) ;
				}
				else {
					return toDrawable(lBmp,options);
				}
			}
		}
		else {
			lCache = null ;
		}
		if (options.exifEnabled) {
			options.exifOrientation = ExifOrientation.readOrientationFromPath(path) ;
		}
		if ((options.flags & 0x20) > 0) {
			options.exif = ExifOrientation.readExifFromPath(path) ;
		}		
		try {
			String lExtension = FilePaths.extractPart(path,8);
			boolean lbChargementVectoriel = lExtension.equalsIgnoreCase(strings[15]);
			Drawable lDrawable = null ;
			// Vector files are tried before resources and bitmaps. A failure here falls through to
			// the bitmap path and is retried once more at the end.
			if (lbChargementVectoriel) {
				lDrawable = loadVectorDrawable(path,options) ;
				if (lDrawable != null) {
					return lDrawable ;
				}
			}
			Bitmap lBitmap = null ;
			// test ressource avant le probable file://
			int lResId = ResourceManager.findResourceId(path) ;
			if (lResId > 0) {
				Resources lRes = ApplicationManager.getInstance().getResources() ;
				// A path containing '?' is loaded as a full resource Drawable rather than a
				// bitmap. With flag 1, an AnimationDrawable is turned into a FrameAnimation with
				// the options' frame duration and flags.
				if (path.indexOf('?') >= 0) {
					lDrawable = lRes.getDrawable(lResId) ;
					if (lDrawable != null) {
						if (options.hasFlag(1)) {
							if (lDrawable instanceof AnimationDrawable) {
								return FrameAnimation.fromDrawable(
										(AnimationDrawable) lDrawable,
										options.frameDuration,
										options.hasFlag(8),
										options.hasFlag(2),
										options.hasFlag(4));
							}
						}
						return lDrawable;
					}
				} else {
					lBitmap = decodeResource(lRes, lResId, options);
				}
				// When the resource is not a decodable bitmap, an extension matching strings[14]
				// tries DrawableBuilder first. Then the vector decoder is tried, then
				// DrawableBuilder, and that result is returned even if it is null.
				if (lBitmap == null) {
					if (lExtension.equalsIgnoreCase(strings[14])) {
						lDrawable = DrawableBuilder.decode(lResId);
						if (lDrawable != null) {
							return lDrawable;
						}
					}
					lDrawable = VectorImage.decodeDrawable(lResId);
					if (lDrawable == null) {
						lDrawable = DrawableBuilder.decode(lResId);
					}
					return lDrawable;
				}
			}
			if (lBitmap == null) {
				// Resources are passed as null because the resource attempt above has already run.
				lBitmap = loadBitmap(path,options,null) ;
			}
			if(lBitmap!=null) {
				lDrawable = toDrawable(lBitmap,options);
				// A resource bitmap from decodeResource also reaches this point, so it is cached
				// under the same key as a file bitmap.
				if (options.useCache) {
					getCache().put(lCle,lBitmap,options.cacheId,options.cacheScope) ;
				}
				return lDrawable ;
			}
			lDrawable = loadVectorDrawable(path,options) ;
			if (lDrawable != null) {
				return lDrawable ;
			}
			// This is the last fallback, reached only when neither bitmap nor vector loading gave
			// a result.
			return DrawableBuilder.decode(path);
		}
		catch (Exception e) {
			DebugLog.logError(strings[16] + path, e);
		}
		return null ;
	}

	public static Drawable loadDrawable( byte[] iDonneeBinaire , DecodeOptions options ) {
		// Unlike the other loaders, options is used here without a null check, so callers must
		// pass an instance.
		if (options.exifEnabled) {
			options.exifOrientation = ExifOrientation.readOrientationFromBytes(iDonneeBinaire) ;
		}
		if ((options.flags & 0x20) > 0) {
			options.exif = ExifOrientation.readExifFromBytes(iDonneeBinaire) ;
		}		
		Bitmap lBitmap = null ;
		String lCle = null ;
		if (options.useCache) {
			// Byte data has no path, so the key is '|' followed by the CRC32 of the bytes, plus
			// the sample key when sampling. For example, CRC 305419896 gives "|305419896".
			CRC32 lCRC = new CRC32();
			lCRC.update(iDonneeBinaire) ;
			long CRCValue = lCRC.getValue() ;
			StringBuilder lNum = new StringBuilder(iDonneeBinaire.length) ;
			lNum.append('|') ;
			lNum.append(CRCValue) ;
			if (options.sampleEnabled) {
				lNum.append(options.getSampleKey()) ;
			}
			lCle = lNum.toString() ;
			KeyedCache<Bitmap> lCache = getCache() ;
			Bitmap lBmp = lCache.get(lCle, options.cacheId, options.cacheScope) ;
			if (lBmp != null) {
				if (lBmp.isRecycled()) {
					lCache.remove(lCle, options.cacheId, options.cacheScope);
				} else {
					lBitmap = lBmp ;
				}
			}
		}
		// A cache hit skips decoding. A new decode is stored only when caching is on and a key was
		// built.
		if (lBitmap == null) {
			lBitmap = decodeBytes(iDonneeBinaire,options);
			if (lBitmap != null && options.useCache && lCle != null) {
				getCache().put(lCle, lBitmap, options.cacheId, options.cacheScope);
			}
		}
		if (lBitmap != null) {
			return toDrawable(lBitmap,options) ;
		}
		// Bytes that BitmapFactory cannot decode are tried as a vector image and then through
		// DrawableBuilder.
		Drawable lDrawable = VectorImage.decodeDrawable(iDonneeBinaire) ;
		if (lDrawable == null) {
			lDrawable = DrawableBuilder.decode(iDonneeBinaire);
		}
		return lDrawable ;
	}

	private static Drawable loadVectorDrawable( String path , DecodeOptions options ) {
		VectorImage lVecteur = VectorImage.fromPath(path) ;
		Drawable lDrawable ;
		if (lVecteur != null) {
			int lResultWidth ;
			int lResultHeight ;
			// A grid image is rendered to one bitmap sized so that a single cell fits the target.
			// For example, bounds of 200x100 with 4 columns and 1 row give a 50x100 cell, a target
			// of 100x100 gives ratio min(2, 1) = 1, and a 200x100 bitmap is then cut into four
			// frames.
			if (options.rows > 1 || options.columns > 1) {
				RectF lDimens = lVecteur.getBounds((float)DrawableDimens.getDensityDpi()) ;
				if (options.targetWidth > 0 && options.targetHeight > 0) {
					double lRatio = Math.min(
							(double) options.targetWidth / (lDimens.width() / options.columns),
							(double) options.targetHeight / (lDimens.height() / options.rows));
					lResultWidth = (int)Math.round(lRatio * lDimens.width()) ;
					lResultHeight = (int)Math.round(lRatio * lDimens.height()) ;
				}
				else {
					// Without both target dimensions, the vector's bounds at the screen density
					// are used as they are, truncated to int.
					lResultWidth = (int)lDimens.width() ;
					lResultHeight = (int)lDimens.height() ;
				}
				lDrawable = toAnimation(VectorImage.toBitmap(
						lVecteur,lResultWidth,lResultHeight),options);
			}
			else {
				// Flag 16 asks the vector to build a drawable at the target size. Otherwise the
				// default drawable of the vector is used.
				if (options.hasFlag(16)) {
					lDrawable = lVecteur.createDrawable(options.targetWidth,options.targetHeight) ;
				}
				else {
					lDrawable = VectorImage.toDrawable(lVecteur) ;
				}
			}
			return lDrawable ;
		}
		return null ;
	}
	private static Drawable toDrawable(Bitmap iBitmap, DecodeOptions options ) {
		Drawable lDrawable ;
		// More than one row or column means the bitmap is a grid of animation frames rather than a
		// single image.
		if (options.rows > 1 || options.columns > 1) {
			lDrawable = toAnimation(iBitmap,options);
		}
		else {
			if (options.useAlignedDrawable) {
				lDrawable = new AlignedBitmapDrawable(iBitmap);
			} else {
				// The application resources are passed so that the BitmapDrawable takes the
				// display density into account.
				lDrawable = new BitmapDrawable(ApplicationManager.getInstance().getResources(), iBitmap);
			}
		}
		return lDrawable ;
	}


	private static AnimationDrawable toAnimation(Bitmap iBitmap, DecodeOptions options) {
		Drawable[] lDrawableSource= new Drawable[options.rows * options.columns];
		Bitmap lBmp ;
		int lColWidth, lRowHeight ;
		// Integer division drops any remainder. For example, a width of 101 with 4 columns gives
		// 25-pixel cells, and the last pixel column is never used.
		lColWidth = iBitmap.getWidth() / options.columns ;
		lRowHeight = iBitmap.getHeight() / options.rows ;
		for (int r = 0 ; r < options.rows ; r++) {
			for (int c = 0 ; c < options.columns ; c++) {
				lBmp = Bitmap.createBitmap(iBitmap, lColWidth * c, lRowHeight * r,
						lColWidth, lRowHeight);
				// Frames are stored row by row, so the cell at row r and column c goes to index
				// columns * r + c.
				lDrawableSource[(options.columns * r) + c] = new BitmapDrawable(
						ApplicationManager.getInstance().getResources(), lBmp);
			}
		}
		return new FrameAnimation(lDrawableSource,
				options.frameDuration,
				options.hasFlag(8),
				options.hasFlag(2),
				options.hasFlag(4));
	}

	/**
	 * Charge une ressource APK (res/drawable) de manière optimisée
	 * @param iResources : Resources de l'application
	 * @param iId : ID de la ressource (R.drawable...)
	 * @param iOptions
	 *            Options de decodage pour l'image
	 * @return Handler sur l'image ou null
	**/
	public static final Bitmap decodeResource(Resources iResources, int iId, DecodeOptions iOptions) {
		// No default density of 160 is forced here, unlike the file, byte, URL and stream loaders.
		iOptions.inInputShareable = true ;
		iOptions.inPurgeable = true;		
		Bitmap lBitmap ;
		if (iOptions.sampleEnabled) {
			iOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(iResources, iId, iOptions) ;
			iOptions.updateSampleSize() ;
			iOptions.inJustDecodeBounds = false;
			lBitmap = BitmapFactory.decodeResource(iResources, iId, iOptions) ;
		}
		else {
			lBitmap = BitmapFactory.decodeResource(iResources, iId, iOptions) ;
		}			
		return iOptions.applyTransforms(lBitmap);
	}
	
	
	/**
	 * Charge un array de byte de manière optimisée
	 * @param iDonneesImage : Tableau de byte à décoder
	 * @param iOptions	: Décodage des options
	 * @return Handler sur l'image ou null
	**/
	public static final Bitmap decodeBytes(byte[] iDonneesImage,DecodeOptions iOptions) {
		if (iOptions == null) {
			// A null options argument is replaced by a copy of the defaults, so the shared
			// defaults are never changed.
			iOptions = getDefaultOptions();
		}
		iOptions.inInputShareable = true ;
		iOptions.inPurgeable = true;
		// Par defaut en density 160
		if (iOptions.inDensity == Bitmap.DENSITY_NONE) {
			iOptions.inDensity = 160 ;
		}
		Bitmap lBitmap ;
		if (iOptions.sampleEnabled) {
			iOptions.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(iDonneesImage, 0, iDonneesImage.length,iOptions);
			iOptions.updateSampleSize();
			iOptions.inJustDecodeBounds = false;
			lBitmap = BitmapFactory.decodeByteArray(iDonneesImage, 0,
					iDonneesImage.length, iOptions);
		}
		else {
			lBitmap = BitmapFactory.decodeByteArray(iDonneesImage, 0, iDonneesImage.length,
			                                    iOptions);
		}
		return iOptions.applyTransforms(lBitmap);
	}
	
    /**
     * Permet de charger une image de manière optimisée
     * @param iInputStream : Flux de l'image
     * @param iOptions	: Décodage des options
     * @return Handler sur l'image ou null
    **/
    public static final Bitmap decodeStream( InputStream iInputStream , DecodeOptions iOptions) {
        if (iOptions == null) {
            iOptions = getDefaultOptions();
        }
        iOptions.inInputShareable = true;
        iOptions.inPurgeable = true;
        // Par defaut en density 160
        if (iOptions.inDensity == Bitmap.DENSITY_NONE) {
            iOptions.inDensity = 160 ;
        }
        Bitmap lBitmap ;
        if (iOptions.sampleEnabled) {
            // Le mark permet de relire le flux après le décodage des dimensions
            if (!iInputStream.markSupported()) {
                iInputStream = new BufferedInputStream(iInputStream);
            }
            iInputStream.mark(0x20000);
            iOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(iInputStream, null, iOptions);
            iOptions.updateSampleSize();
            iOptions.inJustDecodeBounds = false;
            try {
                // If the bounds pass read past the 128K mark limit, reset fails and the method
                // returns null without applying transforms.
                iInputStream.reset();
            } catch (IOException e) {
                return null;
            }
            lBitmap = BitmapFactory.decodeStream(iInputStream, null, iOptions);
        }
        else {
            lBitmap = BitmapFactory.decodeStream(iInputStream, null, iOptions);
        }
        return iOptions.applyTransforms(lBitmap);
    }    
    
	/**
	 * Image de la ressource iId de l'application, mise a la taille iLargeur x iHauteur (px).
	 * @return l'image ou null si la ressource n'est pas une image
	**/
	public static final Bitmap loadResource(int iId, int iLargeur, int iHauteur) {
		Bitmap lBitmap = BitmapFactory.decodeResource(ApplicationManager.getInstance().getResources(), iId);
		// A bitmap that already has the requested size is returned as is. Otherwise it is scaled
		// with filtering, for example from 48x48 to 96x96.
		if (lBitmap == null || (lBitmap.getWidth() == iLargeur && lBitmap.getHeight() == iHauteur)) {
			return lBitmap;
		}
		return Bitmap.createScaledBitmap(lBitmap, iLargeur, iHauteur, true);
	}

	/**
	 * Méthode d'accès aux options par défaut
	 * @return Options par défaut
	**/
	public final static DecodeOptions getDefaultOptions() {
		// The decode methods write inDensity, inJustDecodeBounds and the sample size on their
		// options, so each caller gets its own copy of the template.
		return defaultOptions.copy() ;
	}

	/**
	 * Determiner les dimensions de l'image sans la charger
	 */
	public static boolean getImageSize(Object iSource,ImageSize oSize) {
		// boundsOptions is shared by every call, so its output fields are cleared first and
		// earlier results cannot leak in.
		oSize.reset();
		boundsOptions.outMimeType = null;
		boundsOptions.outWidth = 0;
		boundsOptions.outHeight = 0;
		if (iSource instanceof byte[]) {
			byte[] lDonneeBinaire = (byte[])iSource;
			BitmapFactory.decodeByteArray(lDonneeBinaire, 0, lDonneeBinaire.length, boundsOptions) ;
			oSize.setSize(boundsOptions.outWidth,boundsOptions.outHeight);
			// Byte input always reports success. Bytes that are not an image leave the cleared 0x0
			// size.
			return true ;
		}
		String path = iSource.toString();
		if (StringUtils.isEmpty(path))
			return false;
		// test ressource avant le probable file://
		int lResId = ResourceManager.findResourceId(path);
		if (lResId > 0) {
			BitmapFactory.decodeResource(ApplicationManager.getInstance().getResources(),
					lResId, boundsOptions);
			oSize.setSize(boundsOptions.outWidth,boundsOptions.outHeight);
			return true;
		}
		File lFile = findDensityFile(path, DrawableDimens.getDensityDpi()) ;
		if (lFile == null) {
			lFile = FilePaths.getFile(path);
			if (!lFile.exists()) {
				oSize.reset();
				return false;
			}
			// Par défaut en density 160
			if (boundsOptions.inDensity == Bitmap.DENSITY_NONE) {
				boundsOptions.inDensity = 160 ;
			}
		}
		// A density variant found above is measured in place of the plain file.
		BitmapFactory.decodeFile(lFile.getPath(), boundsOptions) ;
		oSize.setSize(boundsOptions.outWidth,boundsOptions.outHeight);
		return true ;
	}

	/**
	 * Uses a fresh copy of the default options, so the caller's result does not depend on options
	 * changed elsewhere.
	 */
	public static Drawable loadDrawable(String iFichier) {
		return loadDrawable(iFichier,getDefaultOptions());
	}
	
	/**
	 * Template for getDefaultOptions. It is only read through copy and is never handed out itself.
	 */
	private static final DecodeOptions defaultOptions = new DecodeOptions();	
	private final static BitmapFactory.Options boundsOptions = new BitmapFactory.Options() ;

	static {
		// Set once at class load, so every decode with these options reads only the header and
		// returns no pixels.
		boundsOptions.inJustDecodeBounds = true ;
	}


	/**
	 * Stays null until getCache first runs.
	 */
	private static KeyedCache<Bitmap> cache = null;


	/**
	 * Text table built once at class load by passing each entry through toChars and then
	 * decodeString. The other methods address its entries only by index.
	 */
	private static final String[] strings= {
		decodeString(toChars(""))
	    , decodeString(toChars(""))
	    , decodeString(toChars(""))
	    , decodeString(toChars(""))
	    , decodeString(toChars(""))
	    , decodeString(toChars(""))
	    , decodeString(toChars(""))
	    , decodeString(toChars(""))
	    , decodeString(toChars(""))
	    , decodeString(toChars(""))
	    , decodeString(toChars(""))
	    , decodeString(toChars(""))
	    , decodeString(toChars(""))
	    , decodeString(toChars(""))
	    , decodeString(toChars(""))
	    , decodeString(toChars(""))
	    , decodeString(toChars(""))
	  };
}

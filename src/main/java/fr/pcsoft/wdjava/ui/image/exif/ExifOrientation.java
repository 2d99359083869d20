/*
 * Reads EXIF orientation and metadata from image paths or byte arrays, and applies an orientation
 * to a Bitmap. Byte input and streams opened by ResourceManager are copied to a temporary file,
 * and that file's path is read again through readOrientationFromPath, so orientation is read by
 * ExifInterface from a file on disk. I/O failures are logged and become 0 for orientation or null
 * for ExifInterface results. rotateBitmap maps the standard EXIF orientation values onto mirror
 * and rotate calls from ImageUtils.
 */
package fr.pcsoft.wdjava.ui.image.exif;

import android.graphics.Bitmap;

import androidx.exifinterface.media.ExifInterface;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.core.utils.IoUtils;
import fr.pcsoft.wdjava.file.FilePaths;
import fr.pcsoft.wdjava.ui.utils.ImageUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class ExifOrientation
{
	/**
	 * Lookup strings used by index below: 0 and 5 are passed as log tags, 1 and 2 are the
	 * extensions accepted for direct reads, 3 is the attribute read, and 4 is passed to
	 * createTempFile.
	 */
	private final static String strings[] = new String[] { decodeString(toXorChars("")),
			decodeString(toXorChars("")),decodeString(toXorChars("")),decodeString(toXorChars("")),
			decodeString(toXorChars("")), decodeString(toXorChars("")) };


	/**
	 * Tries the path as a resource stream first; if none opens, reads the file directly, but only
	 * when its extension matches one of the two accepted values. Returns 0 when nothing matches,
	 * when the attribute is absent, or on an IOException.
	 */
	public static int readOrientationFromPath(String path)
	{
		int orientation = 0;
		try {
			InputStream is = ResourceManager.openResource(path);
			if (is != null) {
				orientation = readOrientationFromStream(new BufferedInputStream(is));
			}
			else {
				String ext = ImageUtils.getExtension(path, 1);
				if (ext != null
						&& (ext.equalsIgnoreCase(strings[2]) || ext.equalsIgnoreCase(strings[1]))) {
					// Direct file read: the path is resolved through FilePaths before
					// ExifInterface opens it.
					ExifInterface exif = new ExifInterface(FilePaths.getFile(path).getPath());
					orientation = exif.getAttributeInt(strings[3], 0);
				}
			}
		} catch (IOException e) {
			DebugLog.logError(strings[0], e);
		}
		return orientation;
	}


	/**
	 * Wraps the bytes in a buffered stream and takes the same temporary-file route as resource
	 * streams.
	 */
	public static int readOrientationFromBytes(byte imageBytes[]) {
		int orientation =0;
		try {
			orientation = readOrientationFromStream(new BufferedInputStream(new ByteArrayInputStream(imageBytes)));
		}catch (IOException e) {
			DebugLog.logError(strings[0], e);
		}
		return orientation;
	}


	/**
	 * ExifInterface gets a file path rather than the stream. The stream is copied to a temporary
	 * file, that path is read with readOrientationFromPath, and the file is deleted in finally
	 * even when the copy or the read throws.
	 */
	private static int readOrientationFromStream(InputStream is) throws IOException {
		int orientation = 0;
		File tmpFile = FilePaths.createTempFile("", strings[4], (File) null);
		try {
			IoUtils.copyToFile(is, tmpFile);
			orientation = readOrientationFromPath(tmpFile.getPath());
		}
		finally {
			if (tmpFile != null && tmpFile.exists()) tmpFile.delete();
		}
		return orientation;
	}


	/**
	 * Opens the path, parses it, and closes the stream in finally whether parsing succeeded or
	 * not; any exception gives null.
	 */
	public static ExifInterface readExifFromPath(String path)  {
		InputStream stream = null;
		try {
			stream = IoUtils.openInputStream(path, null);
			return readExifFromStream(stream);
		} catch (Exception e) {
			DebugLog.logError(e);
		}
		finally {
			IoUtils.closeQuietly((Closeable) stream);
		}
		return null;
	}


	public static ExifInterface readExifFromBytes(byte[] imageBytes) {
		return readExifFromStream(new ByteArrayInputStream(imageBytes));
	}


	/**
	 * Parses EXIF from the stream immediately; an IOException is logged and gives null. The stream
	 * is not closed here, so closing is left to the caller.
	 */
	private static ExifInterface readExifFromStream(InputStream stream) {
		try {
			ExifInterface exif = new ExifInterface(stream);
			if(exif.hasThumbnail()) {
				exif.getThumbnailBytes();
			}
			return exif;
		} catch (IOException e) {
			DebugLog.logError(strings[5], e);
		}
		return null;
	}

	/**
	 * Orientation values outside the seven handled cases, such as normal or undefined, return the
	 * source bitmap unchanged. Transpose and transverse each combine a mirror with a 270 or 90
	 * degree rotation. Callers must use the returned bitmap, since it may differ from the
	 * argument.
	 */
	public static Bitmap rotateBitmap(Bitmap sourceBitmap,int orientation) {
			switch (orientation) {
				case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: sourceBitmap = ImageUtils.mirrorHorizontally(sourceBitmap); break;
				case ExifInterface.ORIENTATION_FLIP_VERTICAL: sourceBitmap = ImageUtils.mirrorVertically(sourceBitmap); break;
				case ExifInterface.ORIENTATION_ROTATE_90: sourceBitmap = ImageUtils.rotate(sourceBitmap,90.0); break;
				case ExifInterface.ORIENTATION_ROTATE_180: sourceBitmap = ImageUtils.rotate(sourceBitmap,180.0); break;
				case ExifInterface.ORIENTATION_ROTATE_270: sourceBitmap = ImageUtils.rotate(sourceBitmap,270.0); break;
				case ExifInterface.ORIENTATION_TRANSPOSE: sourceBitmap = ImageUtils.mirrorAndRotate(sourceBitmap,1,270.0); break;
				case ExifInterface.ORIENTATION_TRANSVERSE: sourceBitmap = ImageUtils.mirrorAndRotate(sourceBitmap,1,90.0); break;
			}
			return sourceBitmap;
	}


	private static char[] toXorChars(String s) {
		char[] cArray = s.toCharArray();
		if(cArray.length<2) {
			cArray[0]^=0x6B;
		}
		return cArray;
	}

	// XOR-decodes the characters with a key that repeats every five positions
	private static String decodeString(char[] cArray) {

			for (int iCharPos=0;cArray.length>iCharPos;iCharPos++) {
				char cKey;
				switch (iCharPos % 5) {
					case 0:
						cKey = (char) 123;
						break;
					case 1:
						cKey = (char) 117;
						break;
					case 2:
						cKey = (char) 9;
						break;
					case 3:
						cKey = (char) 61;
						break;
					default:
						cKey = (char) 107;
						break;
				}
				cArray[iCharPos] = (char) (cArray[iCharPos] ^ cKey);
			}

			return new String(cArray).intern();

	}

}

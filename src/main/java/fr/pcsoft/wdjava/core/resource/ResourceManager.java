/*
 * Keeps a static registry of packaged resources and fonts and resolves names against it.
 * registerResourceId fills a map from normalized names to resource ids, and findResourceId
 * consults it, first by exact name and then by bare file name. copyResource, copyResources,
 * openResource and resolveUri all start from that lookup. lookupIdentifier and its typed wrappers
 * instead query the Android Resources table by name and type. registerFont fills a name-keyed font
 * cache that findFont searches by style. Every member is static, so a resource or font must be
 * registered before a lookup can find it.
 */
package fr.pcsoft.wdjava.core.resource;

import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.URLUtil;

import fr.pcsoft.wdjava.core.ValueConverter;
import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.errors.ContextException;
import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.utils.IoUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.core.utils.WDAppUtils;
import fr.pcsoft.wdjava.core.utils.MultiValueMap;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FilePaths;
import fr.pcsoft.wdjava.compat.PlatformCompat;
import fr.pcsoft.wdjava.ui.font.FontEntry;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

public class ResourceManager {

	/**
	 * Constant table built once in the static initializer and read only by position, so the order
	 * of entries must not change.
	 */
	private static final String[] strings;

	static {
		strings = new String[] {
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray("")),
				decodeString(toCharArray(""))
		};
	}

	//region MEDIA
	public final static String resourcePrefix = decodeString(toCharArray(""));
	/**
	 * These media constants are compared, lowercased, by isSpecialExtension when findResourceId
	 * strips a suffix segment from a name.
	 */
	public final static String suffixSeparator = decodeString(toCharArray(""));
	public final static String extensionFontA = decodeString(toCharArray(""));
	public final static String mediaExtension1 = decodeString(toCharArray(""));
	public final static String extensionFontB = decodeString(toCharArray(""));
	public final static String mediaExtension2 = decodeString(toCharArray(""));
	public final static String extensionFontC = decodeString(toCharArray(""));
	public final static String mediaExtension3 = decodeString(toCharArray(""));
	public final static String mediaExtension4 = decodeString(toCharArray(""));
	public final static String extensionFontD = decodeString(toCharArray(""));
	public final static String extensionFontE = decodeString(toCharArray(""));
	public final static String extensionFontF = decodeString(toCharArray(""));
	//endregion

	private final static String mediaPathPrefix = decodeString(toCharArray(""));
	/**
	 * Together with mediaPathPrefix, these are the destination prefixes that copyResource replaces
	 * with a real directory when the destination contains '#'.
	 */
	private final static String mediaPathSegment = decodeString(toCharArray(""));
	private final static String mediaPathSegment2 = decodeString(toCharArray(""));
	private final static String mediaPathSegment3 = decodeString(toCharArray(""));

	/**
	 * Maps normalized resource names to resource ids; it is filled only by registerResourceId and
	 * iterated in HashMap order, which is unspecified.
	 */
	private static final HashMap<String, Integer> resourceIds = new HashMap<>();
	/**
	 * Stays null until the first registerFont call, and findFont returns null while it is null.
	 */
	private static MultiValueMap<String, FontEntry> fontCache = null;

	/**
	 * The comparison is case-insensitive because the argument is lowercased and compared with each
	 * of the ten constants.
	 */
	private static boolean isSpecialExtension(String sExtension) {
		String sLower = sExtension.toLowerCase();
		if (sLower.equals(extensionFontA)
				|| sLower.equals(extensionFontB)
				|| sLower.equals(mediaExtension2)
				|| sLower.equals(mediaExtension4)
				|| sLower.equals(extensionFontE)) {
			return true;
		}
		return sLower.equals(extensionFontD)
				|| sLower.equals(extensionFontC)
				|| sLower.equals(mediaExtension1)
				|| sLower.equals(extensionFontF)
				|| sLower.equals(mediaExtension3)
	;
	}

	/**
	 * Returns an entry whose Typeface style equals style exactly. Failing that, it returns the
	 * last entry with style 0 (Typeface.NORMAL), or else the first usable entry. For styles [2, 0,
	 * 1] and a requested style of 3, the first entry is taken, then replaced by the second, which
	 * is returned.
	 */
	public final static FontEntry findFont(String font, int style, boolean handleStyle) {
		FontEntry fontFound = null;
		if (fontCache != null) {
			String fontName = StringUtils.normalizeName(font);
			List<FontEntry> listFontEntries = fontCache.getAll(fontName);
			if (listFontEntries != null) {
				Iterator<FontEntry> i = listFontEntries.iterator();
				while (i.hasNext()) {
					FontEntry fontEntry = i.next();
					boolean isSystemFont = fontEntry.isSystemFont();
					// System fonts take part only when handleStyle is true.
					if (isSystemFont && !handleStyle) {
						continue;
					}
					Typeface tmp = fontEntry.getTypeface();
					if (tmp == null) {
						// Entries whose typeface cannot be obtained are removed from the shared
						// cache, so later searches skip them.
						i.remove();
						continue;
					}
					if (fontFound == null) {
						fontFound = fontEntry;
					}
					int fontStyle = tmp.getStyle();
					if (fontStyle == style) {
						return fontEntry;
					}
					if (fontStyle == 0) {
						fontFound = fontEntry;
					}
				}
			}
		}
		return fontFound;
	}


	/**
	 * Calcule la vraie URI selon l'origine de la ressource.
	 * 
	 * @param uri
	 * @return L'URI calculée ou null si impossible
	 */
	public final static Uri resolveUri(String uri) {
		// A registered id wins over any other interpretation; otherwise the string is parsed as a
		// URI or mapped to an existing file, and null is returned when neither applies.
		Uri uriAccessible = null;

		int i = findResourceId(uri);
		if (i > 0) {
			ApplicationManager application = ApplicationManager.getInstance();
			Resources resources = application.getResources();
			uriAccessible = new Uri.Builder().scheme(strings[19]).authority(resources.getResourcePackageName(i)).appendPath(resources.getResourceTypeName(i)).appendPath(resources.getResourceEntryName(i)).build();
		} else {
			boolean networkUri = URLUtil.isNetworkUrl(uri);
			// The marker must appear after the first character, because indexOf(...) > 0 rejects a
			// match at position 0.
			if (networkUri || uri.indexOf(strings[20]) > 0) {
				uriAccessible = Uri.parse(uri);
			} else {
				File file = FilePaths.getFile(uri);
				if (file.exists()) {
					uriAccessible = WDAppUtils.getUriForFile(file);
				}
			}
		}
		return uriAccessible;
	}

	/**
	 * The resource must already be registered. An empty destination means the resource name
	 * itself. If the destination exists and is a file, nothing is copied unless bOverWrite is
	 * true.
	 */
	public final static void copyResource(String sResourceName, String sDest, boolean bOverWrite) throws FileException {
		int resourceId = findResourceId(sResourceName);
		if(resourceId == -1) {
			throw new FileException(StringResources.getMainFormatted(strings[6], sResourceName), StringResources.getMainFormatted(strings[5], new String[0]));
		}
		BufferedInputStream streamInput = null;
		BufferedOutputStream streamOutput = null;

		if(sDest.equals("")) {
			sDest = sResourceName;
		}
		else if(sDest.indexOf(35) >= 0) {
			String[] pathPrefixes = {mediaPathSegment2, mediaPathSegment3, mediaPathPrefix, mediaPathSegment};
			for(int i = 0; i < pathPrefixes.length; i = i + 1) {
				String pathPrefix = pathPrefixes[i];
				if(!sDest.startsWith(pathPrefix))
					continue;

				File file = null;
				if(i == 0) {
					file = ApplicationManager.getInstance().getDataDir();
				}
				else if(i == 1) {
					file = ApplicationManager.getInstance().getWorkDir();
				}
				else if(i == 2) {
					file = VersionUtils.getStorageDir();
				}
				else if(i == 3) {
					String szSharedObjectPath = null;
					// If the native library directory is unavailable or empty, a subdirectory of
					// the app directory is used instead.
					try {
						szSharedObjectPath = PlatformCompat.getInstance().getNativeLibraryDir();
					}
					catch(ContextException e) {
					}
					if(StringUtils.isEmpty(szSharedObjectPath)) {
						file = new File(ApplicationManager.getInstance().getAppDir(), strings[4]);
					}
					else {
						file = new File(szSharedObjectPath);
					}
				}

				String localFilePath = "";
				if(file != null) {
					localFilePath = FilePaths.normalizePath(file.getPath());
				}

				sDest = StringUtils.replace(sDest, pathPrefix, localFilePath);
				break;
			}
		}

		try {
			File file = FilePaths.getFile(sDest);
			if(file.exists()) {
				if(file.isDirectory()) {
					// Copying into an existing directory targets a file inside it, named from part
					// of the resource name.
					file = new File(file, FilePaths.extractPart(sResourceName, 12));
				}
				else {
					if(!bOverWrite) {
						return;
					}
				}
			}

			File fileParent = file.getParentFile();
			if(fileParent != null && !fileParent.exists()) {
				// Missing parent directories are created so that createNewFile and
				// FileOutputStream do not fail on a nested path.
				fileParent.mkdirs();
			}

			file.createNewFile();
			streamInput = new BufferedInputStream(openRawStream(resourceId));
			streamOutput = new BufferedOutputStream(new FileOutputStream(file));
			byte[] byteBuffer = new byte[4096];
			int readCount;
			// The copy proceeds in 4096-byte chunks and stops when read returns 0 or -1.
			while((readCount = streamInput.read(byteBuffer)) > 0) {
				streamOutput.write(byteBuffer, 0, readCount);
			}

			streamOutput.flush();
			return;
		}
		catch(IOException e) {
			throw new FileException(StringResources.getMainFormatted(strings[6], sResourceName), e.getMessage());
		}
		catch(Resources.NotFoundException e) {
			throw new FileException(StringResources.getMainFormatted(strings[6], sResourceName), StringResources.getMainFormatted(strings[5], new String[0]));
		}
		finally {
			// The output is closed before the input. Close errors are ignored so that they do not
			// hide the exception already being thrown.
			if(streamOutput != null) {
				try {
					streamOutput.close();
				}
				catch(IOException e) {
				}
			}

			if(streamInput != null) {
				try {
					streamInput.close();
				}
				catch(IOException e) {
				}
			}
		}
	}

	public final static int lookupIdentifierOrZero(String sName) {
		// Like every lookupIdentifier wrapper, this returns 0 when the name is not found.
		return lookupIdentifier(sName, strings[11]);
	}

	public final static void registerResourceId(String sResourceName, int numResourceId, String exportFullPath) {
		// The key is normalized the same way findResourceId normalizes its argument, so a lookup
		// matches regardless of how the name was written.
		resourceIds.put(StringUtils.normalizeName(sResourceName), new Integer(numResourceId));
		if(StringUtils.isEmpty(exportFullPath)) {
			return;
		}

		try {
			// A failed export is only logged, and the id stays registered.
			copyResource(sResourceName, exportFullPath, StringUtils.isEmpty(exportFullPath));
		}
		catch(FileException e) {
			DebugLog.logError(strings[1] + sResourceName, e);
		}
	}

	public final static int copyResources(String sResources, String sDest) throws FileException {
		// Char codes 42 and 63 are '*' and '?'. A name containing either is treated as a pattern,
		// and any other name is copied as a single resource.
		if(sResources.indexOf(42) >= 0 || sResources.indexOf(63) >= 0) {
			boolean bFull = sResources.equals("");
			Pattern patternRegEx = null;
			if(!bFull) {
				// Matching is case-insensitive and covers the whole name, because matches() is
				// used rather than find().
				patternRegEx = Pattern.compile(StringUtils.wildcardToRegex(sResources, true), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
			}

			int iCount = 0;
			File dirDest = FilePaths.getFile(sDest);
			if(dirDest.exists() && !dirDest.isDirectory()) {
				throw new FileException(StringResources.getMainFormatted(strings[14], sDest));
			}

			// The destination must be an existing directory or one that can be created; a plain
			// file there is rejected.
			if(!dirDest.exists() && !dirDest.mkdirs()) {
				throw new FileException(StringResources.getMainFormatted(strings[14], sDest));
			}

			Set<String> listOfRessourceName = resourceIds.keySet();
			for(String sResourceName : listOfRessourceName) {
				// Only top-level names, without '/' or '\\', are candidates for pattern copies.
				if(!isSimpleName(sResourceName)) {
					continue;
				}

				if(bFull) {
					copyResource(sResourceName, sDest, true);
					iCount = iCount + 1;
					continue;
				}


				if(patternRegEx != null) {
					Matcher matchPattern = patternRegEx.matcher(sResourceName);
					if(matchPattern.matches()) {
						// Each match overwrites its target. A FileException aborts the loop and
						// leaves earlier copies in place.
						copyResource(sResourceName, sDest, true);
						iCount = iCount + 1;
					}
				}
			}

			return iCount;
		}
		else {
			// Overwrite is forced here as well, and 1 is returned without checking how many files
			// were written.
			copyResource(sResources, sDest, true);
			return 1;
		}
	}

	public final static int findResourceId(String sResourceName) {
		if(resourceIds == null) {
			return -1;
		}

		// A leading resourcePrefix is dropped before normalizing, so prefixed and bare names
		// resolve alike.
		if(sResourceName.startsWith(resourcePrefix)) {
			sResourceName = sResourceName.substring(resourcePrefix.length());
		}

		sResourceName = StringUtils.normalizeName(sResourceName);
		int idx = sResourceName.indexOf(suffixSeparator);
		if(idx > 0) {
			int idxExt = sResourceName.indexOf('.', idx);
			if(idxExt > 0) {
				StringBuilder sbResourceName = new StringBuilder(sResourceName);
				// The segment runs from the separator up to the next '.', separator included. When
				// it is special it is deleted, so the extension that follows is joined back onto
				// the base name.
				String sExt = sbResourceName.substring(idx, idxExt);
				if(isSpecialExtension(sExt)) {
					sbResourceName.delete(idx, idxExt);
					sResourceName = sbResourceName.toString();
				}
			}
		}

		Integer iResourceId = (Integer) resourceIds.get(sResourceName);
		if(iResourceId != null) {
			return iResourceId.intValue();
		}

		// Names containing a path separator get no bare-name fallback; they must match a key
		// exactly.
		if(sResourceName.indexOf('/') != -1) {
			return -1;
		}

		if(sResourceName.indexOf('\\') != -1) {
			return -1;
		}

		Set<String> listOfRessourceName = resourceIds.keySet();
		for(String entry : listOfRessourceName) {
			// The fallback compares only the extracted part of each registered key, ignoring case.
			// When several keys match, HashMap iteration order decides which id is returned.
			if(FilePaths.extractPart(entry, 12).equalsIgnoreCase(sResourceName)) {
				iResourceId = ((Integer) resourceIds.get(entry));
				if(iResourceId != null) {
					return iResourceId.intValue();
				}
			}
		}

		return -1;
	}

	/**
	 * Joins the top-level registered names with the separator in strings[10]; the order is HashMap
	 * order. The inner loop returns once the iterator is exhausted.
	 */
	public final static String getResourceNames() {
		StringBuilder sbReturn = new StringBuilder();
		String entry;
		Iterator i = resourceIds.keySet().iterator();

		while(true) {
			while(true) {
				if(!i.hasNext()) {
					return sbReturn.toString();
				}

				entry = (String) i.next();
				if(!isSimpleName(entry)) {
					continue;
				}

				if(sbReturn.length() > 0) {
					sbReturn.append(strings[10]);
				}

				sbReturn.append(entry);
			}
		}
	}

	public final static int getStyleId(String sStyleName) {
		return lookupIdentifier(sStyleName, strings[13]);
	}

	/**
	 * Android's getIdentifier returns 0 when nothing is found. In that case the lookup is retried
	 * with a full name built from the strings[15] template, filled with the package, type and
	 * name, passing null type and package.
	 */
	private final static int lookupIdentifier(String sStyleName, String sType) {
		final ApplicationManager App = ApplicationManager.getInstance();
		final Resources resources = App.getResources();
		final String sPackageName = App.getPackageName();
		int res = resources.getIdentifier(sStyleName, sType, sPackageName);
		if(res == 0) {
			final String sObjectName = strings[15];
			String tab[] = new String[3];
			tab[0] = sPackageName;
			tab[1] = sType;
			tab[2] = sStyleName;
			res = resources.getIdentifier(StringUtils.format(sObjectName, tab), null, null);
		}
		return res;
	}

	/**
	 * The CRC32 is computed over the whole raw resource stream. It yields 0 when the stream is
	 * null or a read fails, which cannot be told apart from a real checksum of 0.
	 */
	public final static long computeCrc(int iResourceId) {
		Resources res = ApplicationManager.getInstance().getResources();
		InputStream inputStream = null;
		long crcValue = 0;
		try {
			inputStream = res.openRawResource(iResourceId);
			if(inputStream != null) {
				final CRC32 crc32 = new CRC32();
				final byte[] buffer = new byte[4096];
				int iLength;
				while(true) {
					iLength = inputStream.read(buffer);
					if(iLength < 0) {
						break;
					}
					crc32.update(buffer, 0, iLength);
				}
				crcValue = crc32.getValue();
			}
		}
		catch(IOException ignore) {

		}
		finally {
			IoUtils.closeQuietly((Closeable) inputStream);
		}

		return crcValue;
	}

	public static InputStream openResourceStream(String sFile, boolean bSystemResource) {
		if(StringUtils.isEmpty(sFile)) {
			return null;
		}
		sFile = ValueConverter.toResourceName(sFile, null);
		if(!bSystemResource) {
			// Non-system names get the strings[21] suffix appended before lookup, in the same type
			// that getRawResourceId uses.
			sFile = sFile + strings[21];
		}
		ApplicationManager application = ApplicationManager.getInstance();

		Resources res = application.getResources();
		int resId = res.getIdentifier(sFile, strings[16], application.getPackageName());
		if(resId > 0) {
			return res.openRawResource(resId);
		}
		return null;
	}

	@SuppressWarnings("deprecation")
	public final static Drawable getDrawable2(String sName) {
		int res = getDrawableId(sName);
		// A missing drawable only trips the debug assertion. At run time the caller gets null.
		DebugLog.assertNotEquals(res, 0L, strings[3] + sName);
		if(res > 0) {
			// The single-argument getDrawable is deprecated and uses no theme.
			return ApplicationManager.getInstance().getResources().getDrawable(res);
		}
		return null;
	}

	public final static void registerFont(String fontName, String fontFile, int fontOptions) {
		if(fontCache == null) {
			fontCache = new MultiValueMap<String, FontEntry>();
		}
		// Repeated registrations under the same normalized name accumulate as separate entries,
		// which findFont then chooses between by style.
		fontCache.add(StringUtils.normalizeName(fontName), new FontEntry(fontName, fontFile, fontOptions));
	}

	public static InputStream openRawStream(int id) throws IOException {
		InputStream stream;
		// Negative ids, such as the -1 from findResourceId, are rejected before Resources is
		// touched.
		if(id < 0) {
			throw new IOException(strings[17]);
		}

		try {
			stream = ApplicationManager.getInstance().getResources().openRawResource(id);
		}
		catch(Exception e) {
			// Any failure is rethrown as an IOException carrying only the id, so callers handle
			// just one exception type.
			throw new IOException(strings[18] + id);
		}
		return stream;
	}

	public final static InputStream openResource(String sResourceName) {
		int resId = findResourceId(sResourceName);
		// An id of 0 also passes this check. Open failures are logged and turned into null.
		if(resId >= 0) {
			try {
				return ApplicationManager.getInstance().getResources().openRawResource(resId);
			}
			catch(Exception e) {
				DebugLog.logError(strings[7] + sResourceName, e);
				return null;
			}
		}
		return null;
	}

	public final static int getIdentifierOfType8(String sName) {
		return lookupIdentifier(sName, strings[8]);
	}

	public final static int getIdentifierOfType2(String sName) {
		return lookupIdentifier(sName, strings[2]);
	}

	public final static int getDrawableId(String sName) {
		return lookupIdentifier(sName, strings[9]);
	}

	public final static int getIdentifierOfType12(String sName) {
		return lookupIdentifier(sName, strings[12]);
	}

	public final static int getIdentifierOfType0(String sName) {
		return lookupIdentifier(sName, strings[0]);
	}

	public final static int getRawResourceId(String sName) {
		return lookupIdentifier(sName, strings[16]);
	}

	// Reverses the XOR obfuscation applied to the string constants
	private static String decodeString(char[] text) {
		// Each character is XORed with one of five key characters, cycling by index modulo 5. The
		// array is changed in place, and the interned result is returned.
		for(int i = 0, len = text.length; len > i; i++) {
			int keyIndex = i % 5;
			char key;
			switch(keyIndex) {
				case 0:
					key = 'c';
					break;
				case 1:
					key = '+';
					break;
				case 2:
					key = 'U';
					break;
				case 3:
					key = 'j';
					break;
				case 4:
					key = (char) 0x1b;
					break;
				default:
					key = (char) 0x1b;
					break;
			}
			text[i] = (char)(text[i] ^ key);
		}
		return new String(text).intern();
	}
	
	/**
	 * Returns the string's characters as the array that decodeString modifies; a one-character
	 * input has its only character XORed with 27 first.
	 */
	private static char[] toCharArray(String text) {
		char[] chars = text.toCharArray();
		if(chars.length < 2) {
			chars[0] = (char)(chars[0] ^ 27);
		}
		return chars;
	}
	
	/**
	 * A simple name has neither '/' nor '\\'; copyResources and getResourceNames use it to keep
	 * nested resource names out.
	 */
	private static boolean isSimpleName(String sResourrceName){
		return sResourrceName.indexOf('/') < 0 && sResourrceName.indexOf('\\') < 0;
	}
}

/*
 * Serves process-wide localized strings from a current locale, which is chosen from a numeric
 * language id, and from lazily loaded ResourceBundles for several string families. Each getter
 * normalizes the key with stripHashPrefix and returns an empty string when the key is missing.
 * initResources sets the locale from the application and then lets loadBundles replace the
 * formatted and main bundles with property data read from a binary project file. setLocale
 * discards every cached bundle except the French and English ones when the locale changes or file
 * bundles were loaded, so the next getter reloads them. All state is static and unsynchronized.
 */
package fr.pcsoft.wdjava.core.locale;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.application.Platform;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.resource.ResourceManager;
import fr.pcsoft.wdjava.core.utils.IoUtils;
import fr.pcsoft.wdjava.core.utils.LocaleUtils;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.core.utils.VersionUtils;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FilePaths;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class StringResources {

    public static final Locale FRENCH_LOCALE;
    public static final Locale ENGLISH_LOCALE;
    public static final Locale ALTERNATE_LOCALE;
    private static final String bundleBaseName;
    private static final String localizedBaseName;
    private static final String formattedBundleName;
    private static final String mainBundleName;
    private static final String secondaryBundleName;
    private static final String pluralBundleName;
    private static final String generalBundleName;
    /**
     * Null until getCurrentLocale or setLocale first runs; getCurrentLocale then defaults it to
     * French.
     */
    private static Locale currentLocale;
    /**
     * Cached per locale by selectBundle and kept across locale changes, since setLocale never
     * clears them.
     */
    private static ResourceBundle frenchBundle;
    private static ResourceBundle englishBundle;
    /**
     * Chosen once for the current locale by getString2 and kept until setLocale clears it.
     */
    private static ResourceBundle defaultBundle;
    /**
     * Filled either from the project file by loadBundles or lazily from the classpath by
     * getFormatted.
     */
    private static ResourceBundle formattedBundle;
    private static ResourceBundle mainBundle;
    private static ResourceBundle secondaryBundle;
    private static ResourceBundle pluralBundle;
    private static ResourceBundle generalBundle;
    /**
     * Type codes of bundle entries in the project file; loadBundles compares against the same
     * values written as literals.
     */
    private static final int BUNDLE_FORMATTED = 3;
    private static final int BUNDLE_MAIN = 4;
    private static final int BUNDLE_FORMATTED_ANDROID = 5;
    private static final int BUNDLE_MAIN_ANDROID = 6;
    /**
     * Set once loadBundles installs a bundle, so that the next setLocale clears the file bundles
     * even if the locale is unchanged.
     */
    private static boolean bundlesLoaded = false;

    /**
     * Reads the file at path, or a packaged resource of that name copied to a temporary file, and
     * checks its header. It then walks an entry table and parses each entry matching the platform
     * as a PropertyResourceBundle. Any IOException, including a header mismatch or a truncated
     * file, is rethrown as FileException code 2.
     */
    public static final void loadBundles(String path)
            throws FileException
    {
        File file = FilePaths.getFile(path);
        try
        {
            if (!file.exists())
            {
                // Not on disk: extract the packaged resource to a temporary file
                InputStream stream = ResourceManager.openResource(path);
                if (stream == null) {
                    throw new FileException(1, getMainFormatted(
                            strings[2],
                            new String[] { file.getPath() }));
                }
                // The temporary copy is deleted when the JVM exits.
                file = File.createTempFile(strings[3], strings[7]);
                file.deleteOnExit();
                IoUtils.copyToFile(stream, file);
            }
            LittleEndianReader reader = new LittleEndianReader(file, "");
            // The header is checked in order: a big-endian int, four skipped bytes, a
            // little-endian value, eight skipped bytes, then a value that must be at least 2301.
            // Any mismatch aborts the load.
            if (reader.readInt() != 1346589440) {
                throw new IOException(strings[5]);
            }
            reader.skipBytes(4);
            if (reader.readLeInt() != 1048577) {
                throw new IOException(strings[9]);
            }
            reader.skipBytes(8);
            if (reader.readLeInt() < 2301) {
                throw new IOException(strings[8]);
            }
            // Skips a block whose length is stored just before it. The position after that block
            // is sectionStart, the base for every later offset.
            reader.skipBytes(reader.readLeInt());
            long sectionStart = reader.getFilePointer();
            reader.skipBytes(8);
            // Jumps to sectionStart plus a 64-bit offset stored 8 bytes into the section. Example:
            // sectionStart 100 and offset 400 seek to 500.
            reader.seek(reader.readLeLong() + sectionStart);
            reader.skipBytes(12);
            // The stored length of this block counts its own 4-byte field, which readLeInt has
            // already consumed, hence the subtraction of 4.
            reader.skipBytes(reader.readLeInt() - 4);
            int entryCount = reader.readLeInt();
            for (int i = 0; i < entryCount; i++)
            {
                // Each entry header holds its total size, a bundle type, a data offset relative to
                // sectionStart, and the data length.
                long entryStart = reader.getFilePointer();
                int entrySize = reader.readLeInt();
                int bundleType = reader.readLeInt();
                long dataOffset = reader.readLeLong();
                long dataLength = reader.readLeLong();
                PropertyResourceBundle bundle = null;
                // Android reads bundle types 5 and 6, other platforms types 3 and 4
                if (((VersionUtils.getPlatform() == Platform.ANDROID) && ((bundleType == 6) || (bundleType == 5))) || ((VersionUtils.getPlatform() != Platform.ANDROID) && ((bundleType == 4) || (bundleType == 3))))
                {
                    reader.seek(sectionStart + dataOffset);
                    // The data length is narrowed to int, so the whole bundle is read into memory
                    // in one array.
                    byte[] data = new byte[(int) dataLength];
                    reader.read(data);
                    ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
                    InputStreamReader streamReader = new InputStreamReader(
                            byteStream,
                            (VersionUtils.getPlatform() == Platform.ANDROID) ? strings[6] : strings[4]);
                    bundle = new PropertyResourceBundle(streamReader);
                    byteStream.close();
                }
                if (bundle != null)
                {
                    bundlesLoaded = true;
                    // Types 3 and 5 become formattedBundle, and types 4 and 6 become mainBundle. A
                    // later entry of the same kind overwrites an earlier one.
                    if (bundleType == 3) {
                        formattedBundle = bundle;
                    } else if ((bundleType == 4) || (bundleType == 6)) {
                        mainBundle = bundle;
                    } else if (bundleType == 5) {
                        formattedBundle = bundle;
                    }
                }
                // Seeking to entryStart plus entrySize resumes the table after any jump to bundle
                // data, and also skips non-matching entries. No seek is needed after the last
                // entry.
                if (i < entryCount - 1) {
                    reader.seek(entryStart + entrySize);
                }
            }
        }
        catch (IOException e)
        {
            throw new FileException(2, getMainFormatted(strings[1], new String[0]));
        }
    }

    public static void initResources()
    {
        ApplicationManager application = ApplicationManager.getInstance();
        // The locale is set before loading because setLocale clears bundles when bundlesLoaded is
        // true; loading first would let this call wipe them.
        setLocale(application.getLanguage());
        String wdmFile = application.getProjectInfo().getFichierWDM();
        try
        {
            if (!StringUtils.isEmpty(wdmFile)) {
                loadBundles(wdmFile);
            }
        }
        catch (FileException e)
        {
            // Load failures are only logged. Getters then fall back to classpath bundles loaded
            // lazily.
            DebugLog.logError(strings[0] + wdmFile, e);
        }
    }

    /**
     * Ids 5 and 9 map to French and ids 7 and 45 to the alternate locale. Every other id,
     * including zero or a negative one, maps to English.
     */
    public static Locale localeForId(int languageId)
    {
        switch (languageId)
        {
            case 45:
                return ALTERNATE_LOCALE;
            case 5:
            case 9:
                return FRENCH_LOCALE;
            case 7:
                return ALTERNATE_LOCALE;
        }
        return ENGLISH_LOCALE;
    }

    /**
     * Defaults to French without calling setLocale, so ApplicationManager is not told about the
     * default.
     */
    public static Locale getCurrentLocale()
    {
        if (currentLocale == null) {
            currentLocale = FRENCH_LOCALE;
        }
        return currentLocale;
    }

    /**
     * Locales are compared by reference: only the FRENCH_LOCALE instance itself selects the French
     * bundle, and any other locale gets the English one.
     */
    private static ResourceBundle selectBundle(Locale locale)
    {
        if (locale == FRENCH_LOCALE)
        {
            if (frenchBundle == null) {
                frenchBundle = ResourceBundle.getBundle(localizedBaseName, FRENCH_LOCALE);
            }
            return frenchBundle;
        }
        if (englishBundle == null) {
            englishBundle = ResourceBundle.getBundle(localizedBaseName, ENGLISH_LOCALE);
        }
        return englishBundle;
    }

    public static String getString2(String key)
    {
        try
        {
            if (defaultBundle == null) {
                defaultBundle = selectBundle(getCurrentLocale());
            }
            return defaultBundle.getString(stripHashPrefix(key));
        }
        catch (MissingResourceException e) {}
        return "";
    }

    public static String getStringForLocale(String key, Locale locale)
    {
        try
        {
            return selectBundle(locale).getString(stripHashPrefix(key));
        }
        catch (MissingResourceException e) {}
        return "";
    }

    /**
     * Drops one leading '#' and then trims surrounding whitespace, so "#KEY " becomes "KEY". An
     * empty key is returned as is.
     */
    private static final String stripHashPrefix(String key)
    {
        if ((key.length() > 0) && (key.charAt(0) == '#')) {
            key = key.substring(1);
        }
        return key.trim();
    }

    public static String getFormatted(String key, String... args)
    {
        try
        {
            if (formattedBundle == null) {
                formattedBundle = ResourceBundle.getBundle(formattedBundleName, getCurrentLocale());
            }
            String value = formattedBundle.getString(stripHashPrefix(key));
            // Placeholders are substituted only when arguments are passed; otherwise the raw
            // pattern is returned.
            return args.length > 0 ? StringUtils.format(value, args) : value;
        }
        catch (MissingResourceException e) {}
        return "";
    }

    public static void setLocale(int languageId)
    {
        Locale locale = localeForId(languageId);
        // Bundles are cleared, and ApplicationManager updated, only when a previously set locale
        // differs or file bundles are loaded. Example: setLocale(9) followed by setLocale(5) both
        // give French, so the second call clears nothing unless file bundles were loaded.
        if (((currentLocale != null) && (!locale.equals(currentLocale))) || (bundlesLoaded))
        {
            formattedBundle = null;
            mainBundle = null;
            defaultBundle = null;
            pluralBundle = null;
            generalBundle = null;
            secondaryBundle = null;
            bundlesLoaded = false;
            ApplicationManager.getInstance().setLanguage(languageId);
        }
        currentLocale = locale;
    }

    public static String getPluralFormatted(String key, String... args)
    {
        try
        {
            if (pluralBundle == null) {
                pluralBundle = ResourceBundle.getBundle(pluralBundleName, getCurrentLocale());
            }
            String formatPattern = pluralBundle.getString(
                    stripHashPrefix(key));
            // Unlike getFormatted, the pattern always goes through StringUtils.format, even with
            // no arguments.
            return StringUtils.format(formatPattern, args);
        }
        catch (MissingResourceException e) {}
        return "";
    }

    public static String getMainFormatted(String key, String... args)
    {
        try
        {
            if (mainBundle == null) {
                mainBundle = ResourceBundle.getBundle(mainBundleName, getCurrentLocale());
            }
            String value = mainBundle.getString(stripHashPrefix(key));
            return args.length > 0 ? StringUtils.format(value, args) : value;
        }
        catch (MissingResourceException e) {}
        return "";
    }

    public static String getSecondary(String key)
    {
        try
        {
            if (secondaryBundle == null) {
                secondaryBundle = ResourceBundle.getBundle(secondaryBundleName,
                        getCurrentLocale());
            }
            return secondaryBundle.getString(stripHashPrefix(key));
        }
        catch (MissingResourceException e) {}
        return "";
    }

    public static final int getCurrentLocaleId()
    {
        // The id is derived from the locale, not stored. Ids 5 and 9 both map to French, so at
        // least one of them cannot come back unchanged.
        return LocaleUtils.toLanguageId(getCurrentLocale());
    }

    public static String getGeneral(String key)
    {
        try
        {
            if (generalBundle == null) {
                generalBundle = ResourceBundle.getBundle(generalBundleName, getCurrentLocale());
            }
            return generalBundle.getString(stripHashPrefix(key));
        }
        catch (MissingResourceException e) {}
        return "";
    }

    /**
     * Messages and temporary-file name parts used by loadBundles and initResources.
     */
    private static final String[] strings;

    /**
     * Each char is XORed with a five-character mask chosen by position, and the result is
     * interned.
     */
    private static String decode(char[] chars)
    {
        int i = 0;
        int length = chars.length;
        while (length > i)
        {
            char c = chars[i];
            int slot = i % 5;
            char mask = slot == 0 ? 'O' : slot == 1 ? 'f' : slot == 2 ? 'I' : slot == 3 ? 'b' : ' ';
            chars[i] = ((char)(c ^ mask));
            i++;
        }
        return new String(chars).intern();
    }

    /**
     * Arrays shorter than two chars get their first char XORed with 0x20 before decode runs.
     */
    private static char[] toChars(String value)
    {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] = ((char)(chars[0] ^ 0x20));
        }
        return chars;
    }

    static
    {
        try
        {
            FRENCH_LOCALE = Locale.FRENCH;
            ENGLISH_LOCALE = Locale.ENGLISH;
            ALTERNATE_LOCALE = new Locale(decode(toChars("")));

            strings = new String[] { decode(toChars("")),
                    decode(toChars("")), decode(toChars("")),
                    decode(toChars("")), decode(toChars("")),
                    decode(toChars("")), decode(toChars("")),
                    decode(toChars("")),
                    decode(toChars("")),
                    decode(toChars("")) };
        }
        catch (MissingResourceException e)
        {
            throw e;
        }
        // Android uses a different base name, and every bundle family name below is formed by
        // appending a suffix to it.
        bundleBaseName = VersionUtils.getPlatform() == Platform.ANDROID ? decode(toChars("")) : decode(toChars(""));

        mainBundleName = bundleBaseName + decode(toChars(""));
        formattedBundleName = bundleBaseName + decode(toChars(""));
        localizedBaseName = bundleBaseName + decode(toChars(""));
        secondaryBundleName = bundleBaseName + decode(toChars(""));
        pluralBundleName = bundleBaseName + decode(toChars(""));
        generalBundleName = bundleBaseName + decode(toChars(""));
    }
}

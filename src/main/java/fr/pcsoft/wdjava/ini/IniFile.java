/*
 * Reads and writes INI-style files as named sections kept in insertion order. The static
 * writeValue and readValue each build a fresh IniFile, load the file, apply one operation and
 * release the instance with clear(), so no instance outlives a call. Section names are matched
 * case-insensitively after trimming through normalizeKey, while each IniSection keeps its original
 * spelling for output. Per-key storage, parsing and writing inside a section belong to IniSection.
 */
package fr.pcsoft.wdjava.ini;

import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.ValueHolder;
import fr.pcsoft.wdjava.core.utils.IoUtils;
import fr.pcsoft.wdjava.file.FileEncoding;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FilePaths;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.LinkedHashMap;

public class IniFile
{
	static private final String sectionSeparator = decrypt(toChars(""));
	
	/**
	 * Maps the normalized section name to its IniSection; the LinkedHashMap preserves order for
	 * saving and toText. Set to null by clear().
	 */
	private LinkedHashMap		sections;

	/**
	 * An empty key deletes the whole section, an empty value deletes only the key, and anything
	 * else creates the section if needed and stores the value. The file is rewritten only when
	 * result is true, and an IOException yields false.
	 */
	public static boolean writeValue(String pSection, WDObjet pCle, WDObjet pValeur, String pIniFilePath)
	{
		boolean result = false;
		File fichier = FilePaths.getFile(pIniFilePath);
		if (pSection == null || pSection.equalsIgnoreCase(""))
		{
			return result;
		}

		IniFile ini = null;

		try
		{
			// Creating a missing file lets load start from an empty file instead of failing.
			if (fichier.exists() || fichier.createNewFile())
			{
				ini = new IniFile();
				ini.load(fichier);

				String strCle = pCle.getString();
				String strVal = pValeur.getString();

				if (pCle.isNull() || strCle.compareTo("") == 0)
				{
					// supprime la section
					ini.removeSection(pSection);
					result = true;
				}
				else
				{
					if (pValeur.isNull() || strVal.compareTo("") == 0)
					{
						ini.removeKey(pSection, strCle);
						result = true;
					}
					else
					{
						// hasSection short-circuits, so addSection, which returns false for an
						// existing section, only runs for a new one.
						if (ini.hasSection(pSection) || ini.addSection(pSection))
						{
							result = ini.setValue(pSection, strCle, strVal);
						}
					}
				}
				if (result)
				{
					ini.saveFile(fichier);
				}
			}
			else
			{
				result = false;
			}
		}
		catch (IOException e)
		{
			result = false;
		}
		finally
		{
			// Sections are released even when loading or saving throws.
			if (ini != null)
			{
				ini.clear();
			}
		}
		return result;
	}

	/**
	 * With an empty section and an empty key, it returns the section names from toText. With only
	 * the key empty, it returns the whole section content. Otherwise it returns the value. The
	 * default is returned whenever the path or key is null, the file is missing, loading fails, or
	 * the section or key is absent.
	 */
	public static String readValue(String pSection, String pCle, String pDefaultValue, String pIniFilePath)
	{
		String s = pDefaultValue;

		if (pIniFilePath == null || pCle == null)
		{
			return s;
		}

		File fichier = FilePaths.getFile(pIniFilePath);
		if (fichier.exists())
		{
			IniFile ini = new IniFile();

			try
			{
				try
				{
					ini.load(fichier);
				}
				catch (IOException e1)
				{
					return s;
				}

				if (pSection.compareTo("") == 0 && pCle.compareTo("") == 0)
				{
					s = ini.toText();
				}
				else
				{
					if (pCle.compareTo("") == 0)
					{
						s = ini.hasSection(pSection) ? ini.getSection(pSection).getContent() : pDefaultValue;
					}
					else
					{
						s = ini.hasSection(pSection) ? (ini.hasKey(pSection, pCle) ? ini.getValue(pSection, pCle)
								: pDefaultValue) : pDefaultValue;
					}
				}
			}
			finally
			{
				ini.clear();
			}
		}
		return s;
	}

	/**
	 * For example, " General " becomes "general", so "[General]" and "[GENERAL]" resolve to the
	 * same section.
	 */
	static String normalizeKey(String pKey)
	{
		String result = pKey.toLowerCase();
		result = result.trim();
		return result;
	}

	public IniFile()
	{
		sections = new LinkedHashMap();
	}

	public void saveToPath(String pPath) throws IOException
	{
		saveFile(new File(pPath));
	}

	public void save(OutputStream pOutputStream) throws IOException
	{
		writeTo(new OutputStreamWriter(pOutputStream));
	}

	public void saveFile(File f) throws IOException
	{
		OutputStream os = new FileOutputStream(f);
		save(os);
		os.close();
	}

	/**
	 * Each section is written as its header line followed by its entries. The finally block closes
	 * both writers, so the stream given to save is closed as well.
	 */
	public void writeTo(OutputStreamWriter pTargetWriter) throws IOException
	{
		PrintWriter writer = null;
		try
		{
			writer = new PrintWriter(pTargetWriter, true);

			for (Iterator sectionIterator = sections.values().iterator(); sectionIterator.hasNext();)
			{
				IniSection section = (IniSection) sectionIterator.next();
				writer.println(IniSection.headerOf(section));
				section.save(writer);
			}
		}
		finally
		{
			if (writer != null)
			{
				writer.close();
			}
			if (pTargetWriter != null)
				pTargetWriter.close();
		}
	}

	public boolean hasKey(String pSectionName, String pKey)
	{
		if (this.hasSection(pSectionName))
		{
			return getSection(pSectionName).hasKey(pKey);
		}
		return false;
	}

	public String getValue(String pSectionName, String pKey)
	{
		if (hasSection(pSectionName))
		{
			IniSection section = getSection(pSectionName);
			if (section.hasKey(pKey))
			{
				return section.getValue(pKey);
			}
		}
		return null;
	}

	public boolean setValue(String pSectionName, String pKey, String pValue)
	{
		if (this.hasSection(pSectionName))
		{
			IniSection section = getSection(pSectionName);
			return section.putValue(pKey, pValue);
		}
		return false;
	}

	public boolean removeKey(String pSectionName, String pKey)
	{
		if (this.hasSection(pSectionName))
		{
			IniSection section = getSection(pSectionName);
			return section.removeKey(pKey);
		}
		return false;
	}

	/**
	 * The map key is normalized, but IniSection receives the original name. A duplicate returns
	 * false without replacing the existing section.
	 */
	public boolean addSection(String pSectionName)
	{
		String key = normalizeKey(pSectionName);
		if (hasSection(key))
		{
			return false;
		}
		this.sections.put(key, new IniSection(pSectionName));
		return true;
	}

	public boolean hasSection(String pSectionTitle)
	{
		pSectionTitle = normalizeKey(pSectionTitle);
		return this.sections.containsKey(pSectionTitle);
	}

	public boolean removeSection(String pSectionTitle)
	{
		pSectionTitle = normalizeKey(pSectionTitle);
		boolean result = false;
		if (hasSection(pSectionTitle))
		{
			this.sections.remove(pSectionTitle);
			result = true;
		}
		return result;
	}

	/**
	 * The reader uses the detected encoding, falling back to the platform default. A line starting
	 * with '[' and containing ']' names a section (the text up to the first ']'), and
	 * IniSection.load then reads from the same reader. Lines before the first header are skipped,
	 * and a repeated header reuses the existing section because addSection ignores duplicates.
	 */
	public void load(File pIniFile) throws IOException
	{
		BufferedReader reader = null;
		try
		{
			
			ValueHolder<FileEncoding> charsetDetected=new ValueHolder<FileEncoding>();
			InputStream bis;
			try
			{
				bis=IoUtils.openInputStream(pIniFile, charsetDetected);
			}
			catch(FileException e)
			{
				throw new IOException(e.getMessage());
			}

			String sectionTitle = null;
			String line = null;
			FileEncoding charsetName=charsetDetected.get();
			if(charsetName!=null) {
				reader = new BufferedReader(new InputStreamReader(bis, charsetName.getCharsetName()));
			}
			else {
				reader = new BufferedReader(new InputStreamReader(bis));
			}
			while (reader.ready())
			{
				line = reader.readLine().trim();
				if (line.length() > 0)
				{
					if (line.charAt(0) == '[')
					{
						int positionCrochet = line.indexOf(']');
						if (positionCrochet >= 0)
						{
							sectionTitle = line.substring(1, positionCrochet);
							this.addSection(sectionTitle);
						}
					}
				}
				if (sectionTitle != null)
				{
					IniSection section = this.getSection(sectionTitle);
					section.load(reader);
				}
			}
		}
		finally
		{
			if (reader != null)
				reader.close();
		}
	}

	/**
	 * Each section is released and the map is dropped. After this, any method that touches
	 * sections fails, so the instance must not be reused.
	 */
	public void clear()
	{
		if (sections != null)
		{
			Iterator sectionIterator = sections.values().iterator();
			while (sectionIterator.hasNext())
			{
				IniSection section = (IniSection) sectionIterator.next();
				if (section != null)
				{
					section.release();
				}
			}
			sections.clear();
			sections = null;
		}
	}

	private IniSection getSection(String pSectionName)
	{
		return (IniSection) this.sections.get(normalizeKey(pSectionName));
	}

	/**
	 * Lists only the section names, in file order, each followed by sectionSeparator.
	 */
	public String toText()
	{
		StringBuffer sb = new StringBuffer("");
		Iterator sectionIterator = this.sections.values().iterator();
		while (sectionIterator.hasNext())
		{
			IniSection section = (IniSection) sectionIterator.next();
			sb.append(section.getName()).append(sectionSeparator);
		}
		return sb.toString();
	}
	
	private static String decrypt(char[] pChars) {
		for(int i=0,size=pChars.length;size>i;i++) {
			pChars[i]^=i%5==0
				?5
				:i%5==1
					?68
					:i%5==2
						?88
						:i%5==3
							?0x18
							:6;
		}
		return new String(pChars).intern();
	}

	private static char[] toChars(String pText) {
		final char[] result=pText.toCharArray();
		if (result.length<2) {
			result[0]^=6;
		}
		return result;
	}
}

/*
 * Collects the font and image sections that PdfDocument registers, and writes them as one resource
 * dictionary mapping each section to an indirect reference. PdfDocument writes each section
 * through its addObject as soon as addFont or addImage accepts it, so the section index is set
 * before writeBody runs during writeDocument. The list is created on the first add and dropped
 * again by reset.
 */
package fr.pcsoft.wdjava.print.pdf;

import fr.pcsoft.wdjava.core.debug.DebugLog;

import java.io.IOException;
import java.util.LinkedList;

public class PdfResources extends PrintSection {
	private static final String[] encodedStrings = {PdfResources.decode(PdfResources.seed("")),
			PdfResources.decode(PdfResources.seed("")),
			PdfResources.decode(PdfResources.seed("")),
			PdfResources.decode(PdfResources.seed("")),
			PdfResources.decode(PdfResources.seed("")),
			PdfResources.decode(PdfResources.seed("")),
			PdfResources.decode(PdfResources.seed("")),
			PdfResources.decode(PdfResources.seed(""))};

	/**
	 * Registered sections in insertion order; null until the first add and again after reset.
	 */
	private LinkedList<PrintSection> objects = null;

	/**
	 * KeyValueSection and StreamSection entries go into separate builders in one pass. Each
	 * non-empty group is then written as a nested dictionary after its own key line, followed by
	 * the line from encodedStrings[7]. With no sections, only an empty dictionary is written.
	 */
	@Override
	protected void writeBody(PdfDocument document) throws IOException {
		int index;
		PdfStream writer = document.getWriter();
		writer.writeDictStart();
		if (this.objects != null) {
			StringBuilder builder1 = null;
			StringBuilder builder2 = null;
			for (PrintSection section : this.objects) {
				// An index of 5 yields an entry with "5 5" between the fixed texts; an index of 0
				// means the section was never written, which the assertions report.
				index = section.getSectionIndex();
				if (section instanceof KeyValueSection) {
					if (builder1 == null) {
						builder1 = new StringBuilder();
					}
					DebugLog.assertNotEquals(index, 0L, encodedStrings[2]);
					builder1.append(encodedStrings[1]);
					builder1.append(index);
					builder1.append(' ');
					builder1.append(index);
					builder1.append(encodedStrings[5]);
				}
				if (section instanceof StreamSection) {
					if (builder2 == null) {
						builder2 = new StringBuilder();
					}
					DebugLog.assertNotEquals(index, 0L, encodedStrings[3]);
					builder2.append(encodedStrings[4]);
					builder2.append(index);
					builder2.append(' ');
					builder2.append(index);
					builder2.append(encodedStrings[5]);
				}
			}
			if (builder1 != null) {
				writer.writeLine(encodedStrings[6]);
				writer.writeDictStart();
				writer.writeText(builder1.toString());
				writer.writeDictEnd();
			}
			if (builder2 != null) {
				writer.writeLine(encodedStrings[0]);
				writer.writeDictStart();
				writer.writeText(builder2.toString());
				writer.writeDictEnd();
			}
			writer.writeLine(encodedStrings[7]);
		}
		writer.writeDictEnd();
	}

	/**
	 * LinkedList.add always returns true, so addXObject and addFont always report success and
	 * nothing here rejects duplicates; PdfDocument.addImage avoids duplicates by calling
	 * findResource first.
	 */
	private final boolean addObject(PrintSection object) {
		if (this.objects == null) {
			this.objects = new LinkedList();
		}
		return this.objects.add(object);
	}

	/**
	 * Only KeyValueSection entries are searched; names match ignoring case, and the first match
	 * wins.
	 */
	final KeyValueSection findResource(String fontName) {
		if (this.objects == null) {
			return null;
		}
		for (PrintSection section : this.objects) {
			if (!(section instanceof KeyValueSection)) continue;
			KeyValueSection section2 = (KeyValueSection) section;
			if (!section2.getSectionName().equalsIgnoreCase(fontName)) continue;
			return section2;
		}
		return null;
	}

	@Override
	public void reset() {
		// Each section is reset before the list is dropped, so a later add starts a fresh list.
		if (this.objects != null) {
			for (PrintSection section : this.objects) {
				section.reset();
			}
			this.objects.clear();
			this.objects = null;
		}
	}

	boolean addXObject(KeyValueSection dict) {
		return this.addObject(dict);
	}

	final boolean addFont(StreamSection section) {
		return this.addObject(section);
	}

	private static String decode(char[] chars) {
		int index = 0;
		for (int size = chars.length; size > index; ++index) {
			char ch = chars[index];
			switch (index % 5) {
				case 0:
					ch ^= (char) 23;
					break;
				case 1:
					ch ^= (char) 111;
					break;
				case 2:
					ch ^= (char) 25;
					break;
				case 3:
					ch ^= (char) 105;
					break;
				default:
					ch ^= (char) 11;
					break;
			}
			chars[index] = ch;
		}
		return new String(chars).intern();
	}

	private static char[] seed(String data) {
		char[] chars = data.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= (char) 11;
		}
		return chars;
	}
}

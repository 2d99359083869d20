/*
 * List of strings for agenda text fields. It serializes with the shared text converter, writes
 * itself into a WDObjet property by joining the items with a fixed separator, and reads back from
 * a WDObjet string split on commas.
 */
package fr.pcsoft.wdjava.agenda;

import fr.pcsoft.wdjava.core.EWDPropriete;
import fr.pcsoft.wdjava.core.WDObjet;
import fr.pcsoft.wdjava.core.utils.StringUtils;

abstract class TextList extends DelimitedList<String> {
	private static final String separator = decrypt(prepareChars(""));
	
	@Override
	protected void writeTo(WDObjet récepteur) {
		EWDPropriete propriété = getProperty();
		if (propriété != null) {
	        StringBuilder builder = new StringBuilder();
	        
	        for (String item : items) {
	            if (builder.length() > 0) builder.append(separator);
	            builder.append(item);
	        }
	
	        récepteur.setProp(propriété, builder.toString());
		}
	}

	@Override
	protected ValueConverter<String> getConverter() {
	    return WDICalendar.TEXT_CONVERTER;
	}
	
	@Override
	public void readFrom(WDObjet émetteur) {
		String valeur = émetteur.getString();
		if (StringUtils.isEmpty(valeur)) return;
		
		String[] items = StringUtils.split(valeur, ",");
		if (items != null && items.length > 0) {
			for (String s : items) {
				add(s);
			}
		}
	}

	public TextList(String raw, AgendaConfig key) {
	    super(raw, key);
	}
	
	public TextList() { }

	private static String decrypt(char[] chars) {
		for (int i = 0, len = chars.length; len > i; ++i) {
			chars[i] = (char) (chars[i] ^ (i % 5 != 0 ? (i % 5 != 1 ? (i % 5 != 2 ? (i % 5 != 3 ? 90 : 96) : 47) : 112) : 62));
		}
		return new String(chars).intern();
	}

	private static char[] prepareChars(String seed) {
		char[] chars = seed.toCharArray();
		if (chars.length < 2) {
			chars[0] = (char) (chars[0] ^ 90);
		}
		return chars;
	}
}

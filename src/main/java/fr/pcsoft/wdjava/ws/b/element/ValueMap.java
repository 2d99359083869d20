/*
 * Holds an optional map from external qualified names to internal ones and answers lookups by
 * qualified name or by plain string. The map is set once and kept by reference. It is cleared on
 * release, which also empties the caller's map object.
 */
package fr.pcsoft.wdjava.ws.b.element;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.xml.QualifiedName;

import java.util.Map;

public class ValueMap implements Releasable {
	private Map<QualifiedName,QualifiedName> map=null;
	private static final String label=decode(prepare(""));

	public void release() {
		if (this.map!=null) {
			this.map.clear();
			this.map=null;
		}
	}

	public final QualifiedName lookup(QualifiedName external) {
		// Returns null when no map was set or the key has no entry.
		return (this.map!=null?this.map.get(external):null);
	}

	public final void setMap(Map<QualifiedName,QualifiedName> Map) {
		// Checks through DebugLog that no map was set before.
		DebugLog.assertNull(this.map,ValueMap.label);
		this.map = Map;
	}
	public final QualifiedName lookupByName(String externalName){
		return this.lookup(new QualifiedName(externalName));
	}

	/**
	 * Déchiffre une chaîne masquée par un XOR sur une clé de 5 valeurs.
	 */
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; i < length; i++) {
			int key;
			switch (i % 5) {
			case 0: key = 22; break;
			case 1: key = 58; break;
			case 2: key = 74; break;
			case 3: key = 89; break;
			default: key = 8; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 8;
		}
		return chars;
	}
}

/*
 * Answers isSecureSettingEnabled from an integer location mode in secure settings, not from the
 * base string check. The setting key and log message come from _psParamName, built by this class's
 * own position-keyed XOR decrypt.
 */
package fr.pcsoft.wdjava.compat;

import android.provider.Settings;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;

public class SecureSettingsSupport extends JellyBeanMr1Support {
	private static final String[] _psParamName = {decrypt(stringToChars("")),decrypt(stringToChars(""))};

	public SecureSettingsSupport() {
	
	}
	
	@Override
	public boolean isSecureSettingEnabled() {
		boolean bValue=true;
		// Starting at LOCATION_MODE_OFF means that a missing setting, which is logged below,
		// reports false.
		int mode=Settings.Secure.LOCATION_MODE_OFF;
		try {
			mode=Settings.Secure.getInt(ApplicationManager.getInstance().getContentResolver(), _psParamName[0]);
		} catch (Settings.SettingNotFoundException e) {
			DebugLog.logError(_psParamName[1],e);
		}
		// Any mode other than off counts as enabled, for example high accuracy or battery saving.
		bValue= (mode!=Settings.Secure.LOCATION_MODE_OFF);
		return bValue;
	}
	
	// Implementation de la decryption d'une chaine de caractères
	private static char[] stringToChars(String s) {
		char[] c=s.toCharArray();
		if (c.length<2)	c[0]^=0x74;
		return c;
	}
	
	private static String decrypt(char[] pc) {
		for(int i=0,n=pc.length;n>i;i++) {
			int k=116;
			switch(i%5) {
			case 0: k= 0x45; break;
			case 1: k= 0x53; break;
			case 2: k= 0x70; break;
			case 3: k= 0x19; break;
			}
			pc[i]=(char)(pc[i]^k);
		}
		return (new String(pc)).intern();
	}
}

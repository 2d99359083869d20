/*
 * Answers checkActivityFlag by calling a no-argument method, named by encodedName, found by
 * reflection on the activity's runtime class. Any lookup, invocation or cast failure yields false,
 * which is also the base class result.
 */
package fr.pcsoft.wdjava.compat;

import android.app.Activity;

import java.lang.reflect.Method;

public class NougatSupport extends LollipopSupport {

	private static final String encodedName = decrypt(stringToChars(""));

	public NougatSupport() {
	
	}
	
	@Override
	public boolean checkActivityFlag(Activity act) {
		boolean isInMultiWindow=false;
		try {
			Method pMethodeTest= act.getClass().getMethod(encodedName);
			// The return value is cast to Boolean; a null or non-Boolean result throws and is
			// caught below as false.
			isInMultiWindow=(Boolean)pMethodeTest.invoke(act);
		}
		catch (Exception e) {
			return false;
		}
		return isInMultiWindow;

	}

	// Implementation de la decryption d'une chaine de caractères
	private static char[] stringToChars(String s) {
		char[] c=s.toCharArray();
		if (c.length<2)	c[0]^=0x12;
		return c;
	}
	
	private static String decrypt(char[] pc) {
		for(int i=0,n=pc.length;n>i;i++) {
			int k=18;
			switch(i%5) {
			case 0: k= 0x2a; break;
			case 1: k= 0x18; break;
			case 2: k= 0x50; break;
			case 3: k= 31; break;
			}
			pc[i]=(char)(pc[i]^k);
		}
		return (new String(pc)).intern();
	}
}

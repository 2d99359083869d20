/*
 * Turns a BiometricPrompt outcome into a code and message for BiometricHelper.sendResult, then
 * clears BiometricHelper.pendingCallback. Success sends 0 with an empty message, errors send 1, 2
 * or 3, and a single non-matching attempt sends nothing because the prompt keeps running.
 */
package fr.pcsoft.wdjava.device;

import androidx.biometric.BiometricPrompt;

import fr.pcsoft.wdjava.core.locale.StringResources;

final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback
{
	private static final String[] cSt;

	static
	{
		cSt = new String[]{unmask(prepare("")), unmask(prepare("")), unmask(prepare(""))};
	}

	@Override
	public void onAuthenticationError(int errorCode, CharSequence errString)
	{
		super.onAuthenticationError(errorCode, errString);
		// Code 1 with the system-supplied text is the fallback for any error code not listed
		// below.
		int ecode = 1;
		CharSequence msg = errString;
		switch (errorCode) {
			case BiometricPrompt.ERROR_HW_UNAVAILABLE:
				ecode = 2;
				break;
			case BiometricPrompt.ERROR_USER_CANCELED:
				// A user cancellation keeps code 1 but replaces the system text with a localized
				// one.
				msg = StringResources.getMainFormatted(cSt[1],new String[0]);
				break;
			case BiometricPrompt.ERROR_HW_NOT_PRESENT:
				ecode = 2;
				break;
			case BiometricPrompt.ERROR_NEGATIVE_BUTTON:
				msg = "";
				ecode = 3;
				break;
			default:
				break;
		}

		// The message is always the localized prefix, then cSt[0], then msg, so the negative
		// button produces the prefix and separator with nothing after them.
		BiometricHelper.sendResult(ecode,StringResources.getMainFormatted(cSt[2],new String[0]) + cSt[0] + msg);
		BiometricHelper.pendingCallback = null;
	}

	@Override
	public void onAuthenticationFailed()
	{
		super.onAuthenticationFailed();
	}

	@Override
	public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result)
	{
		super.onAuthenticationSucceeded(result);
		BiometricHelper.sendResult(0,"");
		BiometricHelper.pendingCallback = null;
	}

	/**
	 * XORs each character in place with a key that repeats every five positions, then interns the
	 * result.
	 */
	private static String unmask(char[] chars)
	{
		for (int n = 0; n < chars.length; n++)
		{
			int key;
			switch (n % 5)
			{
				case 0: key = 67; break;
				case 1: key = 52; break;
				case 2: key = 7; break;
				case 3: key = 17; break;
				default: key = 1;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	private static char[] prepare(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= 1;
		}
		return chars;
	}
}

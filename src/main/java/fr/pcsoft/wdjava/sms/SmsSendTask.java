/*
 * Sends an SMS and completes with the send-status result code as an Integer. execute builds a
 * pending intent on BROADCAST_ACTION and registers an SmsStatusReceiver for that action. It then
 * picks the SMS manager for the default subscription on Android 5.1 and later. Finally it sends
 * the text as one message or in parts, depending on how many parts divideMessage returns.
 */
package fr.pcsoft.wdjava.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.system.AndroidVersion;
import fr.pcsoft.wdjava.core.utils.ResultTask;
import fr.pcsoft.wdjava.core.utils.VersionUtils;

import java.util.ArrayList;

final class SmsSendTask extends ResultTask<Integer> {
	final String message;
	final String phoneNumber;
	private static final String BROADCAST_ACTION = decipher(
			prepareChars(""));

	@Override
	protected void execute() {
		String str = BROADCAST_ACTION;

		Context context = ApplicationManager.getInstance().getContext();
		Intent intent = new Intent(str);
		// Mended: flags 0 throws from Android 12 on (targetSdk 34); the system only sets the result code.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				0, intent, PendingIntent.FLAG_IMMUTABLE);
		SmsStatusReceiver receiver = new SmsStatusReceiver(this);

		SmsManager smsManager;

		// The subscription-specific manager methods exist only from Android 5.1 (API 22), so older
		// versions use the default manager.
		if (VersionUtils.isAtLeast(AndroidVersion.LOLLIPOP_MR1)) {
			smsManager = SmsManager
					.getSmsManagerForSubscriptionId(SmsManager
							.getDefaultSmsSubscriptionId());
		} else {
			smsManager = SmsManager.getDefault();
		}

		ApplicationManager.getInstance().registerReceiver(receiver,
				new IntentFilter(str), true);

		ArrayList<String> parts = smsManager
				.divideMessage(this.message);
		// A message that fits in one part goes through sendTextMessage. For example, three parts
		// give sentIntents [null, null, pendingIntent].
		if (parts.size() > 1) {
			int i = parts.size();

			// only the last part reports the sending result
			ArrayList<PendingIntent> sentIntents = new ArrayList(i);
			// The nulls give the list its full size, so the set on its last index is valid.
			for (int j = 0; j < parts.size(); j++) {
				sentIntents.add(null);
			}

			sentIntents.set(sentIntents.size() - 1, pendingIntent);

			smsManager.sendMultipartTextMessage(this.phoneNumber, null,
					parts, sentIntents, null);
		} else {
			smsManager.sendTextMessage(this.phoneNumber, null, this.message,
					pendingIntent, null);
		}
	}

	/**
	 * SmsStatusReceiver calls this before it calls complete, so the result is set before the task
	 * completes.
	 */
	static void deliverResult(SmsSendTask aOwner, Integer aResult) {
		aOwner.setResult(aResult);
	}

	SmsSendTask(String aMessage, String aPhoneNumber) {
		this.message = aMessage;
		this.phoneNumber = aPhoneNumber;
	}

	/**
	 * XORs each char in place with a key chosen by index modulo 5 and returns the interned string.
	 */
	private static String decipher(char[] anArray) {
		int chars = anArray.length;
		for (int index = 0; chars > index; index++) {
			char value = anArray[index];

			switch (index % 5) {
			case 0: {
				value ^= '~';
				break;
			}

			case 1: {
				value ^= '{';
				break;
			}

			case 2: {
				value ^= 'A';
				break;
			}

			case 3: {
				value ^= 0x7F;
				break;
			}

			default: {
				value ^= 0x41;
			}
			}

			anArray[index] = value;
		}
		return new String(anArray).intern();
	}

	private static char[] prepareChars(String stringA)

	{
		char[] charArray = stringA.toCharArray();

		if (charArray.length < 2) {
			charArray[0] ^= 0x41;
			
		}

		return charArray;
	}
}

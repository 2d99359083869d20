/*
 * Sends one SMS as a ResultTask and reports the send result code back through a broadcast. execute
 * creates a pending intent for a broadcast action, registers a SmsResultReceiver for that action,
 * then sends either one text or a multipart message. The receiver later calls deliverResult and
 * complete on this task. ASCII-only text goes out as a single message except on one device model;
 * all other text is split, and on that model a reflective send is tried first.
 */
package fr.pcsoft.wdjava.sms;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import fr.pcsoft.wdjava.core.application.ApplicationManager;
import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.utils.DeviceModel;
import fr.pcsoft.wdjava.core.utils.ResultTask;
import fr.pcsoft.wdjava.core.utils.VersionUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

final class SmsMultipartTask extends ResultTask {
	final String message;
	final String phoneNumber;
	/**
	 * Index 3 is the broadcast action and index 0 is passed to the error log. Index 1 names the
	 * class loaded by reflection, index 4 a no-arg static method on it whose result is the sender,
	 * and index 2 the send method looked up on that sender.
	 */
	private static final String[] STRINGS = {
			decipher(prepareChars("")),
			decipher(prepareChars("")),
			decipher(prepareChars("")),
			decipher(prepareChars("")),
			decipher(prepareChars(""))
	};

	@Override
	protected void execute() {
		String str = STRINGS[3];

		Context context = ApplicationManager.getInstance().getContext();
		Intent intent = new Intent(str);
		// Mended: flags 0 throws from Android 12 on (targetSdk 34); the system only sets the result code.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				0, intent, PendingIntent.FLAG_IMMUTABLE);
		SmsResultReceiver resultReceiver = new SmsResultReceiver(this);

		// The receiver is registered before sending so that a result broadcast always has a
		// listener.
		ApplicationManager.getInstance().registerReceiver(resultReceiver,
				new IntentFilter(str), true);

		SmsManager smsManager = SmsManager.getDefault();

		// non-ASCII messages always go through the multipart path
		boolean isAscii = true; 
		try {
		for (int i = 0, len = this.message.length(); (i < len) && (isAscii); i++) {
			isAscii &= this.message.charAt(i) <= '\177';
		}
		} catch (Exception ex) {
			throw ex;
		} 

		boolean isGalaxySII = VersionUtils.isDevice(DeviceModel.GALAXY_SII);

		// ASCII text takes this single-message path without going through divideMessage.
		if ((isAscii) && (!isGalaxySII)) {
			smsManager.sendTextMessage(this.phoneNumber, null,
					this.message, pendingIntent, null);
		} else {
			ArrayList<String> parts = smsManager
					.divideMessage(this.message);
			int k = parts.size();
			// only the last part reports the sending result
			ArrayList<PendingIntent> sentIntents = new ArrayList(k);
			try {
			// The list is filled with nulls because capacity k still leaves size 0, and set on the
			// last index needs existing elements.
			for (int j = 0; j < parts.size(); j++) {
				sentIntents.add(null);
			}
			} catch (Exception ex) {
				throw ex;
			}

			sentIntents.set(sentIntents.size() - 1, pendingIntent);
			if (isGalaxySII) {
				try {
					// The reflective send takes nine arguments, and the last four are passed as
					// false, 0, 0 and 0.
					Class managerClass = Class.forName(STRINGS[1]);
					Object manager = managerClass.getMethod(STRINGS[4])
							.invoke(null, new Object[0]);
					Class[] parameterTypes = {
							String.class, String.class, ArrayList.class,
							ArrayList.class, ArrayList.class, Boolean.TYPE,
							Integer.TYPE, Integer.TYPE, Integer.TYPE};

					Method sendMethod = manager.getClass().getMethod(
							STRINGS[2], parameterTypes);
					Object[] arguments = {this.phoneNumber, null,
							parts, sentIntents, null, Boolean
									.valueOf(false), Integer.valueOf(0),
							Integer.valueOf(0), Integer.valueOf(0)};

					sendMethod.invoke(manager, arguments);
				} catch (Exception exception) {
					DebugLog.logError(STRINGS[0], exception);
					smsManager.sendMultipartTextMessage(this.phoneNumber,
							null, parts, sentIntents, null);
				}
			} else {
				smsManager.sendMultipartTextMessage(this.phoneNumber, null,
						parts, sentIntents, null);
			}
		}
	}

	SmsMultipartTask(String aMessage, String aPhoneNumber) {
		this.message = aMessage;
		this.phoneNumber = aPhoneNumber;
	}

	/**
	 * SmsResultReceiver calls this with the boxed result code before it calls complete on the
	 * task.
	 */
	static void deliverResult(SmsMultipartTask aOwner, Object aObject) {
		aOwner.setResult(aObject);
	}

	/**
	 * Uses the same in-place XOR over index modulo 5 as the other classes, with its own five keys.
	 */
	private static String decipher(char[] anArray) {
		int chars = anArray.length;
		for (int index = 0; chars > index; index++) {
			char value = anArray[index];

			switch (index % 5) {
			case 0: {
				value ^= '@';
				break;
			}

			case 1: {
				value ^= '7';
				break;
			}

			case 2: {
				value ^= '"';
				break;
			}

			case 3: {
				value ^= '!';
				break;
			}

			default: {
				value ^= 0x20;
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
			charArray[0] ^= 0x20;
			
		}

		return charArray;
	}
}

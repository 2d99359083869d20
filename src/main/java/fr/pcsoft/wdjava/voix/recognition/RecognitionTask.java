/*
 * Runs a speech-recognition activity and gets its outcome back through a broadcast. execute puts
 * two extras on the caller's intent, the second being the prompt text, and starts the activity for
 * result. It then registers a SpeechResultReceiver for an action from the string table. The
 * receiver later calls deliverResult or deliverError and completes the task. The string table is
 * built once, at class load, by decode(toChars(...)).
 */
package fr.pcsoft.wdjava.voix.recognition;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.Context;
import android.os.Build;

import fr.pcsoft.wdjava.core.utils.ResultTask;

final class RecognitionTask
		extends ResultTask<Object>
{
	final Intent intent;
	
	final String text;
	
	final Activity activity;
	
	@Override
	protected void execute()
	{
		// The first key takes a fixed value from the same table, and the prompt goes under the
		// second key.
		intent.putExtra(strings[0],
		                strings[3]);
		intent.putExtra(strings[1],
		                text);
		SpeechResultReceiver receiver = new SpeechResultReceiver(this);
		// 4102 is the request code given to the activity; the outcome is read from the broadcast,
		// not from a result callback.
		activity.startActivityForResult(intent,
		                                4102);
		IntentFilter filter = new IntentFilter(strings[2]);
		// From API 33 the flagged overload is used, and RECEIVER_NOT_EXPORTED keeps other apps
		// from delivering this action to the receiver.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			activity.registerReceiver(receiver,
			                          filter,
			                          Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			activity.registerReceiver(receiver,
			                          filter);
		}
	}
	
	// Accès au résultat depuis le récepteur du broadcast
	void deliverResult(Object result)
	{
		setResult(result);
	}
	
	void deliverError(Exception error)
	{
		setError(error);
	}
	
	RecognitionTask(Intent intent,String text,Activity activity)
	{
		this.intent = intent;
		this.text = text;
		this.activity = activity;
	}
	
	private static String decode(final char[] chars)
	{
		final int iNbChar = chars.length;
		for(int i = 0;iNbChar > i;i++)
		{
			// Each char is XORed in place with a mask picked by its index modulo 5; for example,
			// index 7 gives 7 % 5 = 2, so mask 66.
			int iMask = (i % 5);
			switch(iMask)
			{
				case 0:
					iMask = 115;
					break;
				case 1:
					iMask = 108;
					break;
				case 2:
					iMask = 66;
					break;
				case 3:
					iMask = 108;
					break;
				default:
					iMask = 99;
					break;
			}
			chars[i] = (char)(chars[i] ^ iMask);
		}
		return new String(chars).intern();
	}
	
	private static char[] toChars(final String s)
	{
		final char[] values = s.toCharArray();
		// A one-char string also gets its only char XORed with 0x63 before decode applies its own
		// mask.
		if(values.length < 2)
		{
			values[0] = (char)(values[0] ^ 0x63);
		}
		return values;
	}
	
	private final static String[] strings = new String[] { decode(toChars("")), decode(toChars("")),
	decode(toChars("")),
	decode(toChars(""))
	};
}

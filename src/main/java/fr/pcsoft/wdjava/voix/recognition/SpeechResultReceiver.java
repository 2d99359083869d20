/*
 * Turns the broadcast that carries a recognition outcome into the result or error of one
 * RecognitionTask. On success, the recognized strings go first to VoiceRecognizer.dispatchResults,
 * so a matching command's callback runs. They are then joined into the task's result. No-match and
 * the four error codes become MediaExceptions, and cancellation gives an empty result. The finally
 * block unregisters the receiver and completes the task, so one receiver serves one broadcast.
 */
package fr.pcsoft.wdjava.voix.recognition;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import fr.pcsoft.wdjava.core.locale.StringResources;
import fr.pcsoft.wdjava.core.utils.StringUtils;
import fr.pcsoft.wdjava.media.MediaException;

import java.util.ArrayList;

class SpeechResultReceiver
		extends BroadcastReceiver
{
	private final RecognitionTask task;
	
	/**
	 * Index 1 is the result-code key and index 3 is the results-list key. Index 0 is the join
	 * separator. Indices 2 and 4 name the error and no-match messages.
	 */
	private final static String[] strings = new String[] { decode(toChars("")),
	decode(toChars("")),
	decode(toChars("")), decode(toChars("")), decode(toChars(""))
	};
	
	@Override
	public void onReceive(Context x,
	                      Intent i)
	{
		try
		{
			// If the extra is absent, the default 0 equals Activity.RESULT_CANCELED, so the task
			// gets an empty string.
			int resultCode = i.getIntExtra(strings[1],
			                               0);
			// A code not listed here sets neither result nor error before the task is completed.
			switch(resultCode)
			{
				case Activity.RESULT_OK:
					ArrayList<String> results = i.getStringArrayListExtra(strings[3]);
					String[] aResults = null;
					// A null or empty list leaves aResults null, and dispatchResults then returns
					// without running any command.
					if(results != null && !results.isEmpty())
					{
						aResults = new String[results.size()];
						results.toArray(aResults);
					}
					VoiceRecognizer.dispatchResults(aResults);
					task.deliverResult(StringUtils.join(aResults,
					                                    strings[0]));
					break;
				case RecognizerIntent.RESULT_NO_MATCH:
					task.deliverError(new MediaException(StringResources.getMainFormatted(strings[4],
					                                                         new String[] {})));
					break;
				case RecognizerIntent.RESULT_AUDIO_ERROR:
				case RecognizerIntent.RESULT_CLIENT_ERROR:
				case RecognizerIntent.RESULT_NETWORK_ERROR:
				case RecognizerIntent.RESULT_SERVER_ERROR:
					// The code appears in the message and is also stored on the exception.
					task.deliverError(new MediaException(StringResources.getMainFormatted(strings[2],
					                                                         String.valueOf(resultCode)),
					                                     resultCode));
					break;
				case Activity.RESULT_CANCELED:
					task.deliverResult("");
					break;
			}
		}
		finally
		{
			// The receiver is unregistered and the task completed even if a command callback or
			// delivery throws.
			task.activity.unregisterReceiver(this);
			task.complete();
		}
	}
	
	SpeechResultReceiver(RecognitionTask recognitionTask)
	{
		task = recognitionTask;
	}
	
	/**
	 * Décodage d'une chaine de caractères cryptée dans le tableau des chaines de caractères de la classe.
	 * 
	 * @param chars
	 *            Les caractères de la chaine à décrypter.
	 * @return la chaine de caractères décodée.
	 */
	private static String decode(final char[] chars)
	{
		final int iNbChar = chars.length;
		for(int i = 0; iNbChar > i; i++)
		{
			// The five masks repeat by index; for example, index 6 gives 6 % 5 = 1, so mask 79.
			int iMask = (i % 5);
			switch(iMask)
			{
				case 0:
					iMask = 42;
					break;
				case 1:
					iMask = 79;
					break;
				case 2:
					iMask = 61;
					break;
				case 3:
					iMask = 52;
					break;
				default:
					iMask = 22;
					break;
			}
			chars[i] = (char)(chars[i] ^ iMask);
		}
		return new String(chars).intern();
	}
	
	/**
	 * Produit les caractères d'initialisation d'une chaîne constante.
	 * 
	 * @param s
	 *            la chaîne constante à convertir en tableau.
	 * @return le tableau de caractères de la chaîne initialise.
	 */
	private static char[] toChars(final String s)
	{
		final char[] values = s.toCharArray();
		// Only a single-char string gets this extra XOR with 0x16.
		if(values.length < 2)
		{
			values[0] = (char)(values[0] ^ 0x16);
		}
		return values;
	}
}

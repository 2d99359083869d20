/*
 * Handles the send-status broadcast for one SmsMultipartTask. It gives the broadcast's result code
 * to the task, unregisters itself from the context, and then completes the task.
 */
package fr.pcsoft.wdjava.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsResultReceiver extends BroadcastReceiver {
	final SmsMultipartTask owner;

	@Override
	public void onReceive(Context context, Intent intent) {
		int resultCode = getResultCode();
		SmsMultipartTask.deliverResult(this.owner, new Integer(resultCode));

		context.unregisterReceiver(this);
		this.owner.complete();
	}

	SmsResultReceiver(SmsMultipartTask aOwner) {
		this.owner = aOwner;
	}
}

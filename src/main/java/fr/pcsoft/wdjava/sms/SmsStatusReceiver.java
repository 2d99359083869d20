/*
 * Passes the send-status broadcast's result code to its SmsSendTask, unregisters itself, and then
 * completes the task, so the result is set before completion.
 */
package fr.pcsoft.wdjava.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsStatusReceiver extends BroadcastReceiver {
	final SmsSendTask owner;

	@Override
	public void onReceive(Context context, Intent intent) {
		int resultCode = getResultCode();
		SmsSendTask.deliverResult(this.owner, resultCode);

		context.unregisterReceiver(this);
		this.owner.complete();
	}

	SmsStatusReceiver(SmsSendTask aOwner) {
		this.owner = aOwner;
	}
}

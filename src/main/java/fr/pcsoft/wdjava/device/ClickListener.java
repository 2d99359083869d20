/*
 * Maps button clicks on the fingerprint dialog to FingerprintAuth results.
 */
package fr.pcsoft.wdjava.device;

import android.content.DialogInterface;

class ClickListener implements DialogInterface.OnClickListener {
    final FingerprintAuth this$0;

    ClickListener(FingerprintAuth fingerprintAuth) {
        this.this$0 = fingerprintAuth;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // -3 is DialogInterface.BUTTON_NEUTRAL, which reports state 3 with an empty message and
        // then cancels the owner. -2 is BUTTON_NEGATIVE, which cancels the dialog itself. Any
        // other button is ignored.
        if (i != -3) {
            if (i == -2) {
                dialogInterface.cancel();
                return;
            }
            return;
        }
        this.this$0.dispatchResult(3, "");
        this.this$0.cancel();
    }
}

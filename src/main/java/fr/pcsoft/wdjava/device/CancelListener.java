/*
 * Handles cancellation of the fingerprint dialog for a FingerprintAuth. The owner is sent state 1
 * with a localized message built from cancelMessage, and only after that is it told to cancel.
 */
package fr.pcsoft.wdjava.device;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
    private static final String cancelMessage = decode(prepare(""));
    /**
     * The FingerprintAuth that receives both the result and the cancel request; it is set once, in
     * the constructor.
     */
    final FingerprintAuth this$0;

    CancelListener(FingerprintAuth fingerprintAuth) {
        this.this$0 = fingerprintAuth;
    }

    @Override // android.content.DialogInterface.OnCancelListener
    public void onCancel(DialogInterface dialogInterface) {
        // Report first, cancel second is the order kept here. ClickListener's neutral button ends
        // the request in the same order.
        this.this$0.dispatchResult(1, fr.pcsoft.wdjava.core.locale.StringResources.getMainFormatted(cancelMessage, new String[0]));
        this.this$0.cancel();
    }

    // Reverses the XOR obfuscation of a string with a five-character rotating key
    private static String decode(char[] cArr) {
        int length = cArr.length;
        for (int i = 0; length > i; i++) {
            char c = cArr[i];
            cArr[i] = (char) (c ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 'A' : '\"' : '>' : '\f' : 31));
        }
        return new String(cArr).intern();
    }

    private static char[] prepare(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length < 2) {
            charArray[0] = (char) ('A' ^ charArray[0]);
        }
        return charArray;
    }
}

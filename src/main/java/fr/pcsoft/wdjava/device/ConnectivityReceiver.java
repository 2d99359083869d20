package fr.pcsoft.wdjava.device;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ConnectivityReceiver extends BroadcastReceiver {
    private static final String[] strings = {decode(prepare("")), decode(prepare(""))};

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // Mended: the actions were compared with ==, which never matches an action read from a
        // broadcast, so the mode was never re-applied.
        if (strings[0].equals(intent.getAction()) || strings[1].equals(intent.getAction())) {
            PowerHelper.setVeilleAll(PowerHelper.isCharging(context) ? PowerHelper.wakeLockEnabled : PowerHelper.dimEnabled);
        }
    }

    // Reverses the XOR obfuscation of a string with a five-character rotating key
    private static String decode(char[] cArr) {
        int length = cArr.length;
        for (int i = 0; length > i; i++) {
            char c = cArr[i];
            cArr[i] = (char) (c ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 'O' : 30 : 'u' : 26 : 26));
        }
        return new String(cArr).intern();
    }

    private static char[] prepare(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length < 2) {
            charArray[0] = (char) (charArray[0] ^ 'O');
        }
        return charArray;
    }
}

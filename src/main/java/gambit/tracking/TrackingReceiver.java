/*
 * Broadcast receiver that hands each broadcast it gets, unchanged, to Flurry's install receiver.
 */
package gambit.tracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.flurry.android.FlurryInstallReceiver;

public class TrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A fresh Flurry receiver is made per broadcast, so no state carries over.
        new FlurryInstallReceiver().onReceive(context, intent);
    }

    private native void onGetReferrel(String referrer);
}

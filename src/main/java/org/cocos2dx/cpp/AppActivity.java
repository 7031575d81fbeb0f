/*
 * Launches the game: onCreate sets up Firebase, then Notify, then starts a remote config fetch
 * that reports back to this activity through its two contract callbacks, each of which only writes
 * one log line under the gambit tag.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.FirebaseApp;

import gambit.firebase.IRemoteConfigContract;
import gambit.firebase.RemoteConfig;
import gambit.notifications.Notify;

/**
 * The start activity: readies the notifications and fetches the remote config.
 */
public class AppActivity extends Activity implements IRemoteConfigContract {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FirebaseApp.initializeApp(this);
        Notify.init(this, this, "gambit");
        RemoteConfig.getInstance().fetch(3600, this);
    }

    @Override
    public void onRemoteConfigFetchComplete() {
        // AppActivityTest counts these lines by tag and level.
        Log.i("gambit", "Remote config fetched");
    }

    @Override
    public void onRemoteConfigFetchError() {
        Log.w("gambit", "Remote config fetch failed");
    }
}

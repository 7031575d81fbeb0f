/*
 * Wraps Firebase Remote Config in one lazily created shared instance. The constructor turns
 * developer mode off and loads defaults from an XML resource, so the getters return those defaults
 * until a fetch succeeds. On success, fetch activates the fetched values before calling the
 * listener, so values read inside onRemoteConfigFetchComplete are already the new ones. The typed
 * getters read a value by key.
 */
package gambit.firebase;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.melvitix.shiny.jewels.R;

public class RemoteConfig {

    static RemoteConfig instance = null;
    FirebaseRemoteConfig mFirebaseRemoteConfig;

    public static RemoteConfig getInstance() {
        if (instance == null) {
            instance = new RemoteConfig();
        }
        return instance;
    }

    RemoteConfig() {
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
            .setDeveloperModeEnabled(false)
            .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        mFirebaseRemoteConfig.setDefaults(R.xml.default_remote_config);
    }

    /**
     * cacheExpiration is in seconds; values cached within that age are reused rather than fetched
     * again.
     */
    public void fetch(long cacheExpiration, final IRemoteConfigContract listener) {
        mFirebaseRemoteConfig.fetch(cacheExpiration).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    RemoteConfig.this.mFirebaseRemoteConfig.activateFetched();
                    listener.onRemoteConfigFetchComplete();
                } else {
                    // On failure nothing is activated, so the getters keep returning earlier or
                    // default values.
                    listener.onRemoteConfigFetchError();
                }
            }
        });
    }

    public long getLongValue(String key) {
        return mFirebaseRemoteConfig.getValue(key).asLong();
    }

    public String getStringValue(String key) {
        return mFirebaseRemoteConfig.getValue(key).asString();
    }

    public boolean getBooleanValue(String key) {
        return mFirebaseRemoteConfig.getValue(key).asBoolean();
    }

    public float getFloatValue(String key) {
        // The double is narrowed to float, so 0.1 comes back as 0.1f.
        return (float)mFirebaseRemoteConfig.getValue(key).asDouble();
    }
}

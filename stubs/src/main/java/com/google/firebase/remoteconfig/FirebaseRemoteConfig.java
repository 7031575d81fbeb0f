// Stand-in for Firebase Remote Config's client. Its server is a document of key=value lines
// (java.util.Properties) at the URL that the system property remoteconfig.url names.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;
    private final Properties defaults = new Properties();
    private Properties fetched = new Properties();
    private Properties active = fetched;
    private String fetchedFrom;
    private long fetchedAtMillis;

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        // They hold nothing that this stand-in uses.
    }

    public void setDefaults(int resourceId) {
        XmlResourceParser parser = FirebaseApp.getInstance().getApplicationContext().getResources().getXml(resourceId);
        try {
            String key = null;
            for (int event = parser.next(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "key".equals(parser.getName())) {
                    key = parser.nextText();
                } else if (event == XmlPullParser.START_TAG && "value".equals(parser.getName())) {
                    defaults.setProperty(key, parser.nextText());
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /** A fetch of the same document younger than cacheExpirationSeconds is reused. */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        // This stub fetches synchronously on the calling thread, unlike Firebase, which fetches
        // over the network in the background and completes its Task later.
        String url = System.getProperty("remoteconfig.url");
        long now = System.currentTimeMillis();
        if (url != null && url.equals(fetchedFrom) && now - fetchedAtMillis < cacheExpirationSeconds * 1000) {
            return new Task<>(true);
        }
        Properties values = new Properties();
        try (InputStream in = new URL(url).openStream()) {
            values.load(in);
        } catch (IOException e) {
            return new Task<>(false);
        }
        fetched = values;
        fetchedFrom = url;
        fetchedAtMillis = now;
        return new Task<>(true);
    }

    /**
     * Always returns true in this stub, unlike Firebase, which returns false when no fetched
     * config is waiting or it was already activated.
     */
    public boolean activateFetched() {
        active = fetched;
        return true;
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        return new FirebaseRemoteConfigValue(active.getProperty(key, defaults.getProperty(key, "")));
    }
}

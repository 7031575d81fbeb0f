/*
 * Robolectric tests of the app's start path against the stub Firebase Remote Config, whose server
 * is a key=value file named by the remoteconfig.url system property. Each test writes its own
 * document and launches AppActivity, whose onCreate fetches it; assertions then go through
 * RemoteConfig, the AppActivity log callbacks and a manifest-declared install referrer receiver.
 */
package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import gambit.firebase.RemoteConfig;
import gambit.notifications.Notify;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Starts the app with remoteconfig.url at a new document, so that no earlier fetch is reused. */
    private AppActivity start(String document) throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), document);
        // The property must be set before setup() runs onCreate, because the stub reads it on each
        // fetch.
        System.setProperty("remoteconfig.url", file.toURI().toString());
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** The start, as the README runs it. */
    @Test
    public void startReadiesNotificationsAndFetchesRemoteConfig() throws Exception {
        AppActivity activity = start("greeting=hello\nlevels=12\n");
        Notify.addNotification("Title", "Text", 5000L, 1);

        assertNotNull(shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm());
        assertEquals("hello", RemoteConfig.getInstance().getStringValue("greeting"));
        assertEquals(12L, RemoteConfig.getInstance().getLongValue("levels"));
    }

    @Test
    public void fetchCallsBackOnceAndAFailedFetchKeepsTheActiveValues() throws Exception {
        AppActivity activity = start("name=gem\n");
        // With a missing file and an expiry of 0 this second fetch is attempted and fails, so the
        // stub keeps its earlier fetched values.
        System.setProperty("remoteconfig.url", "file:/missing");
        RemoteConfig.getInstance().fetch(0, activity);

        var callbacks = ShadowLog.getLogsForTag("gambit");
        // Exactly two lines, INFO from the start fetch then WARN from this one, show that each
        // fetch calls back once.
        assertEquals(2, callbacks.size());
        assertEquals(Log.INFO, callbacks.get(0).type);
        assertEquals(Log.WARN, callbacks.get(1).type);
        assertEquals("gem", RemoteConfig.getInstance().getStringValue("name"));
    }

    @Test
    public void gettersAnswerTheFetchedValuesElseTheEmptyDefault() throws Exception {
        start("a=7\ns=gem\non=true\noff=false\nf=-1.5\n");
        RemoteConfig config = RemoteConfig.getInstance();
        assertEquals(7L, config.getLongValue("a"));
        assertEquals("gem", config.getStringValue("s"));
        assertTrue(config.getBooleanValue("on"));
        assertFalse(config.getBooleanValue("off"));
        assertEquals(-1.5f, config.getFloatValue("f"), 0f);
        // A key in neither the document nor the defaults reads as the empty string, and that empty
        // value as 0.
        assertEquals("", config.getStringValue("never"));
        assertEquals(0L, config.getLongValue("never"));
    }

    @Test
    public void installReferrerBroadcastReachesFlurryThroughTheManifest() throws Exception {
        AppActivity activity = start("");
        activity.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=jewels"));
        // sendBroadcast only queues delivery on the main looper; idling it runs the receiver
        // before the file is read.
        shadowOf(Looper.getMainLooper()).idle();

        File kept = new File(activity.getFilesDir(), ".flurryinstallreceiver.");
        assertEquals("utm_source=jewels", new String(Files.readAllBytes(kept.toPath())));
    }
}

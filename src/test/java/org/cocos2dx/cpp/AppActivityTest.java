package org.cocos2dx.cpp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}

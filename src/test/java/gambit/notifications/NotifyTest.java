/*
 * Robolectric tests of Notify's alarm scheduling and of the GameNotification and
 * DisplayNotification services that post from an alarm's intent. Each test first builds
 * AppActivity, whose onCreate readies Notify, then schedules id 1 twice and id 2 with a null
 * title. Tests start the services by hand with the intents the alarms would fire, then inspect the
 * shadowed notification and alarm managers, relying on alarm indices 0, 1 and 2 holding ids 1, 2
 * and 3.
 */
package gambit.notifications;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Vibrator;
import android.util.Log;

import com.melvitix.shiny.jewels.R;

import java.time.Duration;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class NotifyTest {

    private AppActivity activity;
    private ShadowAlarmManager alarms;
    private ShadowNotificationManager notifications;

    @Before
    public void startApp() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        alarms = shadowOf(activity.getSystemService(AlarmManager.class));
        notifications = shadowOf(activity.getSystemService(NotificationManager.class));
        // The later call for id 1 must replace this one, leaving two alarms, with id 1 carrying
        // Title.
        Notify.addNotification("Old", "Text", 5000L, 1);
        Notify.addNotification("Title", "Text", 5000L, 1);
        // A null title is expected to fall back to the app_name string.
        Notify.addNotification(null, "Later", 6000L, 2);
    }

    /** A copy of the intent that alarm i fires, as Android hands it to the service. */
    private Intent fired(int i) {
        // Copying matters because a test may add extras, as the unknown-activity case does, and
        // that must not change the alarm's saved intent for later calls.
        return new Intent(shadowOf(alarms.getScheduledAlarms().get(i).operation).getSavedIntent());
    }

    private Service start(Class<? extends Service> service, Intent intent) {
        return Robolectric.buildService(service, intent).create().startCommand(0, 1).get();
    }

    @Test
    public void addNotificationSchedulesAWakeUpAlarmPerId() {
        // An empty title falls back to app_name just as null does, checked through fired(2).
        Notify.addNotification("", "Text", 7000L, 3);

        assertEquals(AlarmManager.RTC_WAKEUP, alarms.peekNextScheduledAlarm().type);
        assertEquals(5000L, alarms.peekNextScheduledAlarm().triggerAtTime);
        Intent intent = fired(0);
        assertEquals(1, intent.getIntExtra("NotifID", 0));
        assertEquals(R.drawable.notification_icon, intent.getIntExtra("NotifIcon", 0));
        assertEquals("Title", intent.getStringExtra("NotifTitle"));
        assertEquals("Text", intent.getStringExtra("NotifText"));
        assertEquals(AppActivity.class.getName(), intent.getStringExtra("AppActivity"));
        String appName = activity.getString(R.string.app_name);
        assertEquals(appName, fired(1).getStringExtra("NotifTitle"));
        assertEquals(appName, fired(2).getStringExtra("NotifTitle"));
    }

    @Test
    public void firedAlarmPostsASilentNotificationThatOpensTheApp() {
        // Posting id 2 first shows that the id-1 lookup below finds a notification by its NotifID,
        // not by posting order.
        start(GameNotification.class, fired(1));
        Intent intent = fired(0);
        // The alarm's intent must resolve through the manifest to GameNotification, or the alarm
        // would start nothing.
        assertEquals(GameNotification.class.getName(), activity.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        Service service = start(GameNotification.class, intent);

        Notification posted = notifications.getNotification(1);
        assertEquals(R.drawable.notification_icon, posted.getSmallIcon().getResId());
        assertEquals("Title", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Text", posted.extras.getString(Notification.EXTRA_TEXT));
        // Defaults of 0 and no vibrate pattern make the game notification silent, unlike
        // DisplayNotification's.
        assertEquals(0, posted.defaults);
        assertNull(posted.vibrate);
        // Tapping opens the activity named in the AppActivity extra and passes the NotifID along.
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(AppActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(1, tap.getIntExtra("NotifID", 0));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void displayNotificationAddsSoundAndVibrationAndSkipsAnUnknownActivity() {
        start(DisplayNotification.class, fired(0));
        Notification posted = notifications.getNotification(1);
        assertEquals(Notification.DEFAULT_SOUND, posted.defaults);
        assertArrayEquals(new long[] {100, 250, 100, 500}, posted.vibrate);

        // An extra naming a class that does not exist must post nothing for id 2, log an error
        // under gambit and still stop the service.
        Service service = start(DisplayNotification.class, fired(1).putExtra("AppActivity", "org.cocos2dx.cpp.Missing"));
        assertNull(notifications.getNotification(2));
        assertTrue(ShadowLog.getLogsForTag("gambit").stream().anyMatch(log -> log.type == Log.ERROR));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void removeNotificationCancelsOnlyThatIdsNotificationAndAlarm() {
        start(GameNotification.class, fired(0));
        // Removing id 1 must cancel both its posted notification and its alarm, leaving id 2's
        // alarm alone at index 0.
        Notify.removeNotification(1);

        assertNull(notifications.getNotification(1));
        assertEquals(1, alarms.getScheduledAlarms().size());
        assertEquals(2, fired(0).getIntExtra("NotifID", 0));
    }

    @Test
    public void vibrateAndUptimeFollowTheDevice() {
        Notify.vibrate(300);
        assertEquals(300L, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());

        // Uptime follows the shadowed system clock in milliseconds, so advancing 5 seconds adds
        // exactly 5000.
        long before = Notify.getUptimeMillis();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        assertEquals(before + 5000L, Notify.getUptimeMillis());
    }
}

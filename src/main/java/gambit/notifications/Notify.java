/*
 * Static helper that schedules and cancels notifications through the alarm service. init must run
 * first. It stores the activity, context and tag, and fetches the services the other methods use.
 * addNotification sets a wakeup alarm whose pending intent starts the service named by
 * GameNotification's action, carrying the notification extras. removeNotification clears both a
 * shown notification and the pending alarm for an ID.
 */
package gambit.notifications;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;

import com.melvitix.shiny.jewels.R;

public class Notify {

	private static String TAG;
	public static int notification_icon = 0;
	
	private static Activity activity;
	private static Context context;
	private static AlarmManager alarmManager;
	private static NotificationManager notificationManager;
	private static Intent notificationMask;
	
	public static void init(Activity act, Context cont, String tag)
	{
		activity = act;
		context = cont;
		TAG = tag;
		
		alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
	    notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
	    
	    notificationMask = new Intent(GameNotification.class.getName());
	}
	
	public static void vibrate(int ms)
	{
		Vibrator vi = (Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE);
        vi.vibrate(ms);
	}
	
	public static long getUptimeMillis() {
		// Returns elapsed realtime, which counts time spent in deep sleep, unlike
		// SystemClock.uptimeMillis.
		return SystemClock.elapsedRealtime();
	}
	
	public static void addNotification(String title, String text, long when_ms, int id) {
		String packageName = activity.getPackageName();

		Intent i = new Intent(GameNotification.class.getName());
		i.putExtra("NotifID", id);
		i.putExtra("NotifIcon", R.drawable.notification_icon);
		i.putExtra("NotifText", text);
		i.putExtra("AppActivity", "org.cocos2dx.cpp.AppActivity");
		// A null or empty title falls back to the app_name string resource.
		if (title != null && title.length() > 0)
		{
			i.putExtra("NotifTitle", title);
		}
		else
		{
			Resources res = activity.getResources();
			i.putExtra("NotifTitle", res.getText(res.getIdentifier("app_name", "string", packageName)));
		}

		// With the ID as the request code and FLAG_UPDATE_CURRENT, scheduling the same ID again
		// updates the extras and replaces the earlier alarm.
		PendingIntent pendingIntent = PendingIntent.getService(context, id, i, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// RTC_WAKEUP means when_ms is wall-clock epoch milliseconds, and the alarm wakes the
		// device.
		alarmManager.set(AlarmManager.RTC_WAKEUP, when_ms, pendingIntent);
		Log.i(TAG, "Alarm is set with id "+id+" at "+when_ms);
	}
	
	public static void removeNotification(int id) {
		Log.i(TAG, "Cancelling note with id "+id);
		notificationManager.cancel(id);
		// The mask has no extras, but pending-intent matching ignores extras, so the same action
		// and ID find the alarm set in addNotification.
		alarmManager.cancel(
			    PendingIntent.getService(context, id, notificationMask, 0));
		
		Log.i(TAG, "Done!");
	}
	
}

/*
 * A service that builds and posts one notification per start command. It reads the ID, icon,
 * title, text and the class name of the activity to open on tap from the starting intent's extras.
 * The tap intent carries the same ID back to that activity. After building, onStartCommand reads
 * three protected hooks for defaults, sound and vibration, which subclasses override. The service
 * stops itself after each command.
 */
package gambit.notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

public class DisplayNotification extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	public class LocalBinder extends Binder {
		DisplayNotification getService() {
			return DisplayNotification.this;
		}
	}

	private final IBinder mBinder = new LocalBinder();

	
    /**
     * Returns null below API 16, where Notification.Builder.build is unavailable, and the caller
     * then posts nothing.
     */
    private Notification createNotification(Context context, int icon, CharSequence tickerText, long when, CharSequence contentTitle, CharSequence contentText, PendingIntent contentIntent)
    {
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
    		return new Notification.Builder(context)
    								.setWhen(when)
    								.setSmallIcon(icon)
    								.setTicker(tickerText)
    								.setContentTitle(contentTitle)
    								.setContentText(contentText)
    								.setContentIntent(contentIntent)
    								.build();
    	return null;
    }
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startID) {
		// getInt returns 0 for a missing key, so a missing ID or icon becomes 0.
		int notifID = intent.getExtras().getInt("NotifID");
		int notifIcon = intent.getExtras().getInt("NotifIcon");
		String title = intent.getExtras().getString("NotifTitle");
		String text = intent.getExtras().getString("NotifText");
		String activity_name = intent.getExtras().getString("AppActivity");
		try {
			// An unknown class name makes loadClass throw, and the catch below then skips posting.
			Intent i = new Intent(this.getBaseContext(), getClassLoader().loadClass(activity_name ));
			i.putExtra("NotifID",notifID);

			// Using notifID as the request code keeps the tap intents for different IDs apart.
			PendingIntent detailsIntent = PendingIntent.getActivity(this, notifID,i, 0);
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Notification notif = createNotification(this, notifIcon,
					title,
					System.currentTimeMillis(),
					title,
					text,
					detailsIntent);
			if (notif != null)
			{
				// OR keeps any defaults already set and adds the subclass's flags.
				notif.defaults |= getDefaults();

				String soundFilePath = getSoundFilePath();
				// A null path keeps whatever sound the defaults give.
				if (soundFilePath != null) {
					notif.sound = Uri.parse(soundFilePath);
				}

				long[] vibroPattern = getVibroPattern();
				if (vibroPattern != null) {
					notif.vibrate = vibroPattern;
				}
				// Posting again with the same ID replaces the notification already shown.
				nm.notify(notifID, notif);
			}
	    } catch (Exception e) {
	    	Log.e("gambit", "There was an error while showing notification. Possibly GameActivity was not found");
	    }
	    // Stops whether or not posting succeeded.
	    stopSelf();
	    return START_STICKY_COMPATIBILITY;
	}

	protected long[] getVibroPattern()
	{
		return new long[] {100,250,100,500};
	}

	protected int getDefaults()
	{
		return Notification.DEFAULT_SOUND;
	}

	protected String getSoundFilePath()
	{
		return null;
	}
}

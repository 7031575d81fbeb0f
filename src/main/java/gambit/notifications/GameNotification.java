/*
 * Subclass that posts with no default flags and no vibration.
 */
package gambit.notifications;

public class GameNotification extends DisplayNotification
{
	protected long[] getVibroPattern()
	{
		return null;
	}

	protected int getDefaults()
	{
		return 0;
	}
}

/*
 * Timer task that sends the user event, with the shared AnalyticsManager.params map, on each run.
 */
package analytics;

import java.util.TimerTask;

final class UserEventTask extends TimerTask {
	final AnalyticsManager analytics;
	UserEventTask(AnalyticsManager analytics) {
		this.analytics = analytics;
	}

	@Override
	public final void run() {
		AnalyticsManager.getInstance().trackEvent2(EventNames.userEvent(), AnalyticsManager.params);
	}
}

/*
 * Heartbeat task: each run sends appLive with the current liveCount as "live", then sets liveCount
 * back to 1.
 */
package analytics;

import java.util.HashMap;
import java.util.Map;
import java.util.TimerTask;

final class LiveEventTask extends TimerTask {
	@Override
	public final void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("live", AnalyticsManager.liveCount + "");
		AnalyticsManager.liveCount = 1;
		AnalyticsManager.getInstance().trackEvent2(EventNames.appLive(), params);
	}
}

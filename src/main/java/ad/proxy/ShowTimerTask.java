/*
 * Timer task that, when it fires, posts an EmptyRunnable onto its proxy activity's UI thread.
 */
package ad.proxy;

import java.util.TimerTask;

final class ShowTimerTask extends TimerTask {

	final AdProxy proxy;

	ShowTimerTask(AdProxy proxy) {
		this.proxy = proxy;
	}

	@Override
	public final void run() {
		proxy.activity.runOnUiThread(new EmptyRunnable(this));
	}
}

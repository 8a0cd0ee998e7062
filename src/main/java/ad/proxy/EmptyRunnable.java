/*
 * Runnable that ShowTimerTask posts to the UI thread; it keeps that task.
 */
package ad.proxy;

final class EmptyRunnable implements Runnable {

	final ShowTimerTask task;

	EmptyRunnable(ShowTimerTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
	}
}

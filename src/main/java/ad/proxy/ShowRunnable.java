package ad.proxy;

final class ShowRunnable implements Runnable {

	final int from;
	final AdProxy proxy;

	ShowRunnable(AdProxy proxy, int from) {
		this.proxy = proxy;
		this.from = from;
	}

	@Override
	public final void run() {
		// Runs on the UI thread with the from value given to tryShow.
		proxy.show(from);
	}
}

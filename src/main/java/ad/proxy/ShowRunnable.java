package ad.proxy;

final class ShowRunnable implements Runnable {

	final int index;
	final AdProxy proxy;

	ShowRunnable(AdProxy proxy, int index) {
		this.proxy = proxy;
		this.index = index;
	}

	@Override
	public final void run() {
		// Runs on the UI thread. index carries the from value given to tryShow.
		proxy.show(index);
	}
}

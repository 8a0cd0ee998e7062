/*
 * Three ad triggers with fixed int codes 0, 1 and 2, returned by getValue.
 */
package ad.trigger;

public enum AdTrigger {
	SplashEnd(0), Resume(1), NextLevel(2);
	
	private int value;

	private AdTrigger(int value) {
		this.value = value;
	}

	public final int getValue() {
		return value;
	}
}

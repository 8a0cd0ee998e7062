package app.ads.max;

/**
 * AdEntry contains a pair of information for ad configuration:
 * the ad id and the ad platform.
 */
final class AdEntry {

	/**
	 * Both stay null until set; parseAds sets "" for a missing key.
	 */
	private String adId;
	private String adPlatform;

	public final String getAdId() {
		return adId;
	}

	public final void setAdId(String adId) {
		this.adId = adId;
	}

	public final String getAdPlatform() {
		return adPlatform;
	}

	public final void setAdPlatform(String adPlatform) {
		this.adPlatform = adPlatform;
	}

}

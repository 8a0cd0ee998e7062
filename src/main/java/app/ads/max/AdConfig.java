/*
 * Loads an encrypted JSON asset that describes ad units, then gives the rest of the package one
 * list of ad entries per ad slot. loadAdInfo decrypts and parses the asset into the shared static
 * adInfo. init must run after it: it picks the test or live block and fills the five static lists
 * through parseAds. All state is static, so every caller sees the lists from the most recent init.
 */
package app.ads.max;

import android.content.Context;

import analytics.EventNames;
import app.util.AesCipher;
import app.util.AppUtils;
import app.util.AssetReader;
import app.util.Logger;

import java.lang.ref.SoftReference;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig {

	/**
	 * Starts true, but init overwrites it, and it stays true only when init is passed debug on a
	 * debuggable app.
	 */
	public static boolean useTestAds = true;
	/**
	 * Collects the id of every entry whose platform is Unity across all parseAds calls; nothing
	 * here clears it, so each extra init appends the same ids again.
	 */
	private static List<String> unityAdIds = new LinkedList<String>();
	private static Map<String, Object> extras = new HashMap<String, Object>();
	private static List<String> pendingIds = new LinkedList<String>();
	private static JSONObject adInfo;

	private static List<AdEntry> rewardVideoAds;

	private static List<AdEntry> interstitialSplashAds;
	private static List<AdEntry> interstitialResumeAds;
	private static List<AdEntry> interstitialGameEndAds;
	private static List<AdEntry> bannerAds;

	private final Context context;
	private static AdConfig instance;
	private static SoftReference<Context> contextRef;

	/**
	 * Only the first caller's context is kept; once the instance exists, later arguments are
	 * ignored.
	 */
	public static AdConfig getInstance(Context context) {
		if (instance == null) {
			synchronized (AdConfig.class) {
				instance = new AdConfig(context);
			}
		}
		return instance;
	}

	private AdConfig(Context context) {
		this.context = context;
	}

	/**
	 * Any decryption or JSON failure is printed and swallowed, leaving adInfo as it was and the
	 * app name unset.
	 */
	public void loadAdInfo() {
		String json = AssetReader.readAsset(context, "adInfo.json");
		try {
			json = AesCipher.decrypt(json);
			adInfo = new JSONObject(json);
			String appName;
			// A missing or JSON-null appName falls back to the app label; otherwise the configured
			// name is lowercased, e.g. "MyGame" becomes "mygame".
			if (adInfo.isNull("appName")) {
				appName = AppUtils.getAppLabel(context);
			} else {
				appName = adInfo.optString("appName", "").toLowerCase();
			}
			Logger.debug("AdConfig", "appName---->" + appName);
			EventNames.setAppName(appName);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requires loadAdInfo to have filled adInfo first. The debug flag counts only on a debuggable
	 * build, so init(ctx, true) on a release build still reads the live "adInfo" block.
	 */
	public static void init(Context context, boolean debug) {
		contextRef = new SoftReference<Context>(context);
		useTestAds = debug;

		if (!AppUtils.isDebuggable(contextRef.get())) {
			useTestAds = false;
		}

		JSONObject jsonObject = null;
		if (useTestAds) {
			jsonObject = adInfo.optJSONObject("adInfo_test");
		} else {
			jsonObject = adInfo.optJSONObject("adInfo");
		}

		// A missing slot key gives a null array, which parseAds turns into an empty list rather
		// than null.
		JSONArray splashArray = jsonObject.optJSONArray("interstitialSplash");
		JSONArray resumeArray = jsonObject.optJSONArray("interstitialResume");
		JSONArray gameEndArray = jsonObject.optJSONArray("interstitialGameend");
		JSONArray rewardVideoArray = jsonObject.optJSONArray("rewardVideo");
		JSONArray bannerArray = jsonObject.optJSONArray("bannerAd");
		interstitialSplashAds = parseAds(splashArray);
		interstitialResumeAds = parseAds(resumeArray);
		interstitialGameEndAds = parseAds(gameEndArray);
		rewardVideoAds = parseAds(rewardVideoArray);
		bannerAds = parseAds(bannerArray);
	}

	static List<AdEntry> getRewardVideoAds() {
		return rewardVideoAds;
	}

	static List<AdEntry> getSplashAds() {
		return interstitialSplashAds;
	}

	static List<AdEntry> getResumeAds() {
		return interstitialResumeAds;
	}

	static List<AdEntry> getGameEndAds() {
		return interstitialGameEndAds;
	}

	/**
	 * Builds one AdEntry per array element, reading adId and adPlatform with optString, so missing
	 * keys become empty strings.
	 */
	private static List<AdEntry> parseAds(JSONArray array) {
		List<AdEntry> list = new LinkedList<AdEntry>();
		if (array == null) {
			return list;
		}

		for (int i = 0; i < array.length(); i++) {
			JSONObject adJson = array.optJSONObject(i);
			AdEntry entry = new AdEntry();

			entry.setAdId(adJson.optString("adId"));
			entry.setAdPlatform(adJson.optString("adPlatform"));

			list.add(entry);

			if (entry.getAdPlatform().equalsIgnoreCase("Unity")) {
				unityAdIds.add(entry.getAdId());
			}
		}

		return list;
	}

	/**
	 * InterstitialAdSet compares the APPLOVIN label, ignoring case, with each entry's adPlatform
	 * string.
	 */
	public enum AdPlatform {
		UNKNOW("Unknow"), UNITY_ADS("Unity Ads"), FACEBOOK("Facebook"), IRONSROUCE("IronSource"), APPLOVIN("AppLovin");

		private String label;

		private AdPlatform(String label) {
			this.label = label;
		}

		public final String getLabel() {
			return label;
		}
	}

}

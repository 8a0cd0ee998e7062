/* Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here: only the member this project calls. */
package com.applovin.sdk;

public final class AppLovinMediationProvider {
    public static final String MAX = "max";
}

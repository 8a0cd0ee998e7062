/* Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here: a filled ad of one unit. */
package com.applovin.mediation;

public interface MaxAd {
    String getAdUnitId();

    String getNetworkName();
}

/* Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here: the reward handed to onUserRewarded; the project reads none of its members. */
package com.applovin.mediation;

public interface MaxReward {
}

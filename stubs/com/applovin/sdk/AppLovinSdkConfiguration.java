/* Stand-in for the AppLovin MAX SDK, an ad service that is not rebuilt here: the configuration handed to the init callback; no consent dialog is known to apply. */
package com.applovin.sdk;

public final class AppLovinSdkConfiguration {
    public enum ConsentDialogState { UNKNOWN }

    public ConsentDialogState getConsentDialogState() {
        return ConsentDialogState.UNKNOWN;
    }
}

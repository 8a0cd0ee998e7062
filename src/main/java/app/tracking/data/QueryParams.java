/*
 * Holds three attribution flags as plain booleans, each with a getter and a setter, and has no
 * other logic; a new instance has all three false. Per AppsFlyerProxyTest, buildQueryParams gives
 * false, true, false before any attribution answer and sets appsFlyerReturn once one arrives.
 */
package app.tracking.data;

/**
 * Attribution flags read back from Prefs by AppsFlyerProxy.buildQueryParams.
 */
public final class QueryParams {
    private boolean appsFlyerReturn;
    private boolean organic;
    private boolean safeChannel;

    public final boolean isAppsFlyerReturn() {
        return appsFlyerReturn;
    }

    public final void setAppsFlyerReturn(boolean appsFlyerReturn) {
        this.appsFlyerReturn = appsFlyerReturn;
    }

    public final boolean isOrganic() {
        return organic;
    }

    public final void setOrganic(boolean organic) {
        this.organic = organic;
    }

    public final boolean isSafeChannel() {
        return safeChannel;
    }

    public final void setSafeChannel(boolean safeChannel) {
        this.safeChannel = safeChannel;
    }
}

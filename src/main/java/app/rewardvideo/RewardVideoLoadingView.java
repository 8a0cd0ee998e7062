/*
 * Shows and hides a loading window for reward videos and reports whether it is visible.
 */
package app.rewardvideo;

public interface RewardVideoLoadingView {
    void showLoadingRewardVideoWindow();

    void hideLoadingRewardVideoWindow();

    boolean isShowing();
}

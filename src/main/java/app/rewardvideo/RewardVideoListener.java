/*
 * Receives the two reward-video outcomes: the video closing and its reward being granted.
 */
package app.rewardvideo;

public interface RewardVideoListener {
    void rewardVideoClose();

    void rewardVideoReward();
}

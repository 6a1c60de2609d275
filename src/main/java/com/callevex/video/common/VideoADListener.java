package com.callevex.video.common;

/**
 * The outcome of a reward video: the player earned the reward, or did not.
 */
public interface VideoADListener {
    void onReward();

    void onNoReward();
}

package com.callevex.splash;

/**
 * Told when the self-promotion dialog has no ad to show.
 */
public interface SpotListener {
    void error();
}

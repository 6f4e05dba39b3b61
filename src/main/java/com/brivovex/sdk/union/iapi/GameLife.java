/*
 * Declares resume and pause notifications for a game.
 */
package com.brivovex.sdk.union.iapi;

public interface GameLife {
    void onGameResume();

    void onGamePause();
}

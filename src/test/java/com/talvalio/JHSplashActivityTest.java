/*
 * Checks that JHSplashActivity calls its onJHSplashFinish hook during onCreate, so that a subclass
 * can take over and move straight on to the game.
 */
package com.talvalio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.cocos2dx.cpp.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JHSplashActivityTest {

    /** A game's splash: once the base has run, it goes on to the game. */
    public static class GameSplash extends JHSplashActivity {
        /**
         * Counts the hook calls, so the test can require exactly one.
         */
        int finished;

        @Override
        public void onJHSplashFinish() {
            finished++;
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    @Test
    public void subclassTakesOverRightAfterOnCreate() {
        // Only create() is driven, so everything the assertions see must have happened inside
        // onCreate.
        GameSplash splash = Robolectric.buildActivity(GameSplash.class).create().get();
        assertEquals(1, splash.finished);
        assertTrue(splash.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}

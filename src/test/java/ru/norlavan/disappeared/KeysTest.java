/*
 * Drives the client through key bindings and presses, then checks the printed overlay, screen,
 * sound and frame lines and the config values the keys flip. Each test starts from
 * StandInClient.reset(), so toggles from an earlier test don't carry over. Runs within one test
 * share state, which is why a later press sees the result of an earlier one.
 */
package ru.norlavan.disappeared;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.norlavan.disappeared.StandInClient.run;

/**
 * The mod's key mappings, pressed in game through the stand-in client.
 */
class KeysTest {
    @BeforeEach
    void reset() {
        StandInClient.reset();
    }

    @Test
    void mainScreenKeyOpensMainScreen() {
        assertTrue(run("key I").contains("[screen] MainGui opened"));
    }

    @Test
    void toggleSoundKeyFlipsSoundsAndShowsState() {
        // The toggle-sound action is bound to S before the press. The overlay shows the state
        // after flipping from the default, which is on.
        String out = run("bind disappeared.keys.toggle_sound S", "key S");
        assertTrue(out.contains("[overlay] Disappeared sounds: OFF"), out);
        assertFalse(Constants.CONFIG.ENABLE_SOUNDS.getValue());
        assertTrue(run("key S").contains("[overlay] Disappeared sounds: ON"));
    }

    @Test
    void toggleGhostKeyStopsGhosts() {
        assertTrue(run("bind disappeared.keys.toggle_animation G", "key G").contains("[overlay] Disappeared ghosts: OFF"));
        // With ghosts off, a killed player leaves nothing for the frame to draw.
        assertTrue(run("spawn player Bob 10 64 0", "remove Bob killed", "frame").contains("[frame] nothing submitted"));
    }

    @Test
    void toggleModKeyNeedsAltThenClearsGhostsAndStopsSounds() {
        run("spawn player Bob 10 64 0", "remove Bob killed");
        // Plain C without Alt must not toggle, so no overlay line is printed.
        assertFalse(run("key C").contains("[overlay]"));
        String out = run("key C alt", "frame");
        assertTrue(out.contains("[overlay] Disappeared: OFF"), out);
        assertTrue(out.contains("[sound] stopped"), out);
        assertTrue(out.contains("[frame] nothing submitted"), out);
        // While the mod is off, a new death still draws nothing. Pressing Alt+C again turns the
        // mod back on.
        assertTrue(run("spawn player Ann 10 64 0", "remove Ann killed", "frame").contains("[frame] nothing submitted"));
        assertTrue(run("key C alt").contains("[overlay] Disappeared: ON"));
    }

    @Test
    void debugKeyInDevelopmentSpawnsGhostOfThePlayer() {
        // F7 places a ghost named "Player" at the client player's spot, here the origin at height
        // 64.
        assertTrue(run("key F7", "frame").contains("[frame] entity \"Player\" at (0.0, 64.0, 0.0)"));
    }
}

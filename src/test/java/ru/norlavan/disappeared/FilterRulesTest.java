/*
 * Drives CommonClass.appear and disappear, mostly through StandInClient commands, to check which
 * entities get a ghost or a sound, how the DISTANCES history changes, and the volume of the
 * disappearing sound. A ghost counts as drawn only when a rendered frame names the entity.
 * GhostEffect.clearAll runs beforehand, so only the action under test can leave a ghost to draw.
 */
package ru.norlavan.disappeared;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.norlavan.disappeared.animation.GhostEffect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.norlavan.disappeared.CommonClass.DISTANCES;
import static ru.norlavan.disappeared.Constants.CONFIG;
import static ru.norlavan.disappeared.StandInClient.addSound;
import static ru.norlavan.disappeared.StandInClient.run;
import static ru.norlavan.disappeared.StandInClient.runUntil;

/**
 * Which entities get a ghost or a sound when they appear or disappear, the distance history behind
 * the work radius, and the volume of a disappearing sound. The player stands at (0, 64, 0) and the
 * history starts as [30], so the work radius is 25.
 */
class FilterRulesTest {
    @BeforeEach
    void reset() {
        StandInClient.reset();
    }

    /** Spawns the entity, drops its appearance ghost, then tells whether removing it draws a ghost. */
    private static boolean disappearDrawn(String type, String name, double x, String reason) {
        run("spawn " + type + " " + name + " " + x + " 64 0");
        GhostEffect.clearAll();
        return run("remove " + name + " " + reason, "frame").contains("entity \"" + name + "\"");
    }

    private static boolean appearDrawn(String type, String name, double x) {
        GhostEffect.clearAll();
        return run("spawn " + type + " " + name + " " + x + " 64 0", "frame").contains("entity \"" + name + "\"");
    }

    /**
     * Builds an entity by hand instead of with the spawn command, so its level and removal state
     * can be set directly. It is placed 10 blocks from the player, inside the work radius.
     */
    private static <E extends LivingEntity> E entity(E entity, String name) {
        entity.setCustomName(Component.literal(name));
        entity.setPos(10, 64, 0);
        entity.setLevel(Minecraft.getInstance().level);
        return entity;
    }

    /**
     * Checks both ghost lists directly, for entities that were never rendered through a frame.
     */
    private static boolean noGhosts() {
        return GhostEffect.GHOSTS_TO_RENDER.isEmpty() && GhostEffect.REVERSED_GHOSTS_TO_RENDER.isEmpty();
    }

    @Test
    void onlyMobsAndPlayersOtherThanTheLocalPlayerGetGhostsAndOnlyPlayersWhenOnlyPlayersIsSet() {
        // Before any spawn a frame draws nothing, so the local player loaded on join gets no
        // ghost.
        assertTrue(run("frame").contains("[frame] nothing submitted"), "the local player loaded on join");
        assertTrue(appearDrawn("player", "P1", 10) && appearDrawn("mob", "M1", 10));
        assertTrue(disappearDrawn("player", "P2", 10, "killed") && disappearDrawn("mob", "M2", 10, "killed"));
        // Armor stands are neither mob nor player and get no ghost either way.
        assertFalse(appearDrawn("armor_stand", "S1", 10) || disappearDrawn("armor_stand", "S2", 10, "killed"));
        GhostEffect.clearAll();
        // A bare LivingEntity passed straight to appear and disappear also gets no ghost.
        LivingEntity other = entity(new LivingEntity(), "Other");
        CommonClass.appear(other);
        other.setRemoved(Entity.RemovalReason.KILLED);
        CommonClass.disappear(other);
        assertTrue(noGhosts(), "neither mob nor player");

        // With ONLY_PLAYERS set, mobs are skipped and players still get ghosts.
        CONFIG.ONLY_PLAYERS.setValue(true);
        assertFalse(appearDrawn("mob", "M3", 10) || disappearDrawn("mob", "M4", 10, "killed"));
        assertTrue(appearDrawn("player", "P3", 10) && disappearDrawn("player", "P4", 10, "killed"));
    }

    @Test
    void entitiesBeyondTheRadiusInvisibleOrInAnotherLevelGetNoGhost() {
        // The radius of 25 is inclusive: an entity at 25 blocks is drawn and one at 26 is not.
        assertTrue(appearDrawn("player", "Edge", 25) && disappearDrawn("player", "Edge2", 25, "killed"));
        assertFalse(appearDrawn("player", "Far", 26) || disappearDrawn("player", "Far2", 26, "killed"));

        run("spawn player Inv 10 64 0", "invisible Inv");
        GhostEffect.clearAll();
        // An entity made invisible after spawning draws no ghost when it is removed.
        assertTrue(run("remove Inv killed", "frame").contains("[frame] nothing submitted"));
        Player hidden = entity(new Player(), "Hidden");
        hidden.setInvisible(true);
        CommonClass.appear(hidden);
        Player elsewhere = entity(new Player(), "Elsewhere");
        // A player in a level other than the client's current one is ignored.
        elsewhere.setLevel(new ClientLevel("nether"));
        CommonClass.appear(elsewhere);
        assertTrue(noGhosts());

        // After a level switch, removing an entity spawned in the previous level draws nothing.
        run("spawn player Left 10 64 0", "level nether", "remove Left killed");
        assertTrue(noGhosts(), "removed in the old level");
    }

    @Test
    void onlyKilledDiscardedOrChangedDimensionEntitiesDisappear() {
        // Removals that are killed, discarded or changed_dimension draw a ghost. Chunk and player
        // unloads do not.
        for (String reason : List.of("killed", "discarded", "changed_dimension")) {
            assertTrue(disappearDrawn("player", "Q_" + reason, 10, reason), reason);
        }
        for (String reason : List.of("unloaded_to_chunk", "unloaded_with_player")) {
            assertFalse(disappearDrawn("player", "Q_" + reason, 10, reason), reason);
        }
        GhostEffect.clearAll();
        // An entity that was never removed has no removal reason and gets nothing.
        CommonClass.disappear(entity(new Player(), "NoReason"));
        assertTrue(noGhosts(), "no removal reason");
    }

    @Test
    void deadEntityGetsGhostWithoutSoundOnlyWhenAnimationAfterDeathIsSet() {
        addSound("tone.ogg", "x.ogg");
        run("reload", "spawn player Dead 10 64 0", "health Dead 0");
        GhostEffect.clearAll();
        // The dead entity still gets a ghost, but the only disappearing sound comes from Live at
        // x=12.
        String out = runUntil("[sound]", "remove Dead killed", "frame", "spawn player Live 12 64 0", "remove Live killed");
        // Output from wait 300 is added, so a late sound from Dead would be caught by the check
        // below.
        out += run("wait 300");
        assertTrue(out.contains("[frame] entity \"Dead\""), out);
        assertTrue(out.contains("disappearing_sound_event at (12.0, 64.0, 0.0)"), out);
        assertFalse(out.contains("disappearing_sound_event at (10.0, 64.0, 0.0)"), out);

        // With PLAY_ANIMATION_AFTER_DEATH off, a dead entity draws no ghost.
        CONFIG.PLAY_ANIMATION_AFTER_DEATH.setValue(false);
        run("spawn player Dead2 10 64 0", "health Dead2 0");
        GhostEffect.clearAll();
        assertTrue(run("remove Dead2 killed", "frame").contains("[frame] nothing submitted"));
    }

    @Test
    void fakeServerWithCheckServerOnOrDisabledModTurnsTheModOff() {
        CONFIG.CHECK_SERVER.setValue(true);
        // With CHECK_SERVER on, an anonymous IntegratedServer subclass is treated as a fake server
        // and the mod stays silent. A plain IntegratedServer is accepted.
        Minecraft.getInstance().setSingleplayerServer(new IntegratedServer() {
        });
        assertFalse(appearDrawn("player", "A1", 10) || disappearDrawn("player", "D1", 10, "killed"));
        Minecraft.getInstance().setSingleplayerServer(new IntegratedServer());
        assertTrue(appearDrawn("player", "A2", 10) && disappearDrawn("player", "D2", 10, "killed"), "a plain server is real");
        // With CHECK_SERVER off, the same kind of subclass no longer stops the mod.
        CONFIG.CHECK_SERVER.setValue(false);
        Minecraft.getInstance().setSingleplayerServer(new IntegratedServer() {
        });
        assertTrue(appearDrawn("player", "A3", 10) && disappearDrawn("player", "D3", 10, "killed"), "check_server off");

        // ENABLE_MOD false stops ghosts both on appearing and on disappearing.
        CONFIG.ENABLE_MOD.setValue(false);
        assertFalse(appearDrawn("player", "A4", 10) || disappearDrawn("player", "D4", 10, "killed"));
    }

    @Test
    void historyRecordsRoundedPlayerDistancesFlooredAtThirtyButNoMobs() {
        run("spawn player A 47.6 64 0", "spawn player B 0 64 40.4", "spawn player C 12 64 0", "spawn mob M 50 64 0",
                "spawn player D 0 64 500");
        // Each player adds its rounded distance, floored at 30: 47.6 becomes 48, 40.4 becomes 40,
        // 12 becomes 30, and 500 stays. The mob adds nothing, and the leading 30 is the starting
        // entry.
        assertEquals(List.of(30.0, 48.0, 40.0, 30.0, 500.0), DISTANCES);
    }

    @Test
    void workRadiusIsTheMostFrequentDistanceMinusFiveAndLevelChangeClearsTheHistory() {
        assertEquals(25, CommonClass.getWorkRadius());
        run("spawn player A 48 64 0", "spawn player B 0 64 48");
        // The history is now [30, 48, 48]. 48 is the most frequent, and minus five gives 43.
        assertEquals(43, CommonClass.getWorkRadius());
        run("level nether");
        assertTrue(DISTANCES.isEmpty());
        // An empty history gives a radius of 55.
        assertEquals(55, CommonClass.getWorkRadius());
    }

    @Test
    void historyKeepsTheFifteenNewestAndIsWipedWhenLongerThanTwenty() {
        // The starting 30 plus 15 spawns would make 16 entries. The oldest is dropped, leaving 31
        // to 45.
        for (int i = 1; i <= 15; i++) run("spawn player P" + i + " " + (30 + i) + " 64 0");
        assertEquals(15, DISTANCES.size());
        assertEquals(31.0, DISTANCES.getFirst());
        assertEquals(45.0, DISTANCES.getLast());

        DISTANCES.clear();
        // From 20 entries, adding one drops only the oldest. The list stays at 20 instead of
        // shrinking to 15.
        for (int i = 1; i <= 20; i++) DISTANCES.add(100.0 + i);
        run("spawn player Q 60 64 0");
        List<Double> expected = new ArrayList<>();
        for (int i = 2; i <= 20; i++) expected.add(100.0 + i);
        expected.add(60.0);
        assertEquals(expected, DISTANCES, "20 entries are trimmed, not wiped");
        // This pushes the list to 21, so the next spawn wipes it before recording 70.
        DISTANCES.addFirst(100.0);
        run("spawn player R 70 64 0");
        assertEquals(List.of(70.0), DISTANCES);
    }

    @Test
    void soundVolumeFollowsClampedAttenuationMasterVolumeAndDistanceTerm() {
        addSound("tone.ogg", "x.ogg");
        run("reload");
        // 0.5 (file volume) * 0.25 (master 25) * (2 - sqrt(10 / 120)) + 0.03 * 10 / 56 = 0.2193
        assertTrue(runUntil("[sound]", "spawn player Near 10 64 0", "remove Near killed").contains(" volume 0.219 "));
        CONFIG.MASTER_VOLUME.setValue(100);
        // Three players at 200 make 200 the most frequent distance, which lifts the work radius to
        // 195 so that a removal at 190 still counts.
        run("spawn player F1 200 64 0", "spawn player F2 0 64 200", "spawn player F3 0 64 -200");
        // 0.5 * 1 * (2 - sqrt(1.5)), the ratio 190 / 120 being capped at 1.5, + 0.03 * 190 / 56 = 0.4894
        assertTrue(runUntil("[sound]", "spawn player Far 190 64 0", "remove Far killed").contains(" volume 0.489 "));
    }
}

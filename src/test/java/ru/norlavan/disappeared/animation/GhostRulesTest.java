/*
 * Exercises GhostEffect's two static lists, forward and reversed ghosts, by submitting players
 * directly and reading the lists or the printed frame. MAX_GHOSTS caps each list on its own, and
 * lifetimes of zero or less are not added. Ghosts expire once their lifetime passes. A reversed
 * ghost is removed from its list while a forward ghost of the same entity lives, and ghosts 300
 * blocks from the client player are dropped. clearAll runs after reset so each test starts with
 * empty lists. The last case checks how castToTranslucent swaps render types.
 */
package ru.norlavan.disappeared.animation;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.norlavan.disappeared.StandInClient;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.norlavan.disappeared.Constants.CONFIG;
import static ru.norlavan.disappeared.StandInClient.run;
import static ru.norlavan.disappeared.animation.GhostEffect.GHOSTS_TO_RENDER;
import static ru.norlavan.disappeared.animation.GhostEffect.REVERSED_GHOSTS_TO_RENDER;
import static ru.norlavan.disappeared.animation.GhostEffect.submitGhost;
import static ru.norlavan.disappeared.animation.GhostEffect.submitReversedGhost;

/**
 * The ghost sets: how many ghosts they take, how long ghosts live and which of them a frame draws.
 */
class GhostRulesTest {
    /**
     * Lifetime long enough that no ghost expires during a test.
     */
    private static final long LONG = 1_000_000;

    @BeforeEach
    void reset() {
        StandInClient.reset();
        GhostEffect.clearAll();
    }

    /**
     * Players named so frame output tells ghosts apart, placed at height 64 on z=0 in the current
     * level.
     */
    private static Player player(String name, double x) {
        Player player = new Player();
        player.setCustomName(Component.literal(name));
        player.setPos(x, 64, 0);
        player.setLevel(Minecraft.getInstance().level);
        return player;
    }

    /**
     * Counts matches by splitting. The -1 limit keeps trailing empty parts, so a match at the very
     * end still counts; two matches give three parts, so the count is 2.
     */
    private static int count(String out, String name) {
        return out.split("entity \"" + name + "\"", -1).length - 1;
    }

    @Test
    void eachSetIsCappedSeparatelyANegativeCapIsUnlimitedAndNonPositiveLifetimesAreIgnored() {
        CONFIG.MAX_GHOSTS.setValue(2);
        for (int i = 0; i < 3; i++) {
            submitGhost(player("F" + i, 5), LONG);
            submitReversedGhost(player("R" + i, 5), LONG, false);
        }
        // Three of each were submitted under a cap of 2, and each list keeps 2 regardless of the
        // other.
        assertEquals(2, GHOSTS_TO_RENDER.size());
        assertEquals(2, REVERSED_GHOSTS_TO_RENDER.size());
        CONFIG.MAX_GHOSTS.setValue(-1);
        for (int i = 0; i < 3; i++) {
            submitGhost(player("G" + i, 5), LONG);
            submitReversedGhost(player("S" + i, 5), LONG, false);
        }
        // A negative cap trims nothing: the 2 already kept plus 3 new gives 5.
        assertEquals(5, GHOSTS_TO_RENDER.size());
        assertEquals(5, REVERSED_GHOSTS_TO_RENDER.size());

        GhostEffect.clearAll();
        submitGhost(player("Zero", 5), 0);
        submitGhost(player("Negative", 5), -1);
        submitReversedGhost(player("ZeroR", 5), 0, false);
        assertTrue(GHOSTS_TO_RENDER.isEmpty() && REVERSED_GHOSTS_TO_RENDER.isEmpty());
    }

    @Test
    void ghostsExpireAfterTheirDuration() {
        submitGhost(player("Brief", 5), 1);
        submitReversedGhost(player("BriefR", 5), 1, false);
        submitGhost(player("Lasting", 5), LONG);
        submitReversedGhost(player("LastingR", 5), LONG, false);
        // Two ticks pass before the frame, longer than the lifetime of 1 given to the Brief
        // ghosts.
        String out = run("tick 2", "frame");
        // The closing quote in count's pattern stops "Lasting" from also matching "LastingR".
        assertTrue(count(out, "Lasting") == 1 && count(out, "LastingR") == 1, out);
        assertFalse(out.contains("\"Brief\"") || out.contains("\"BriefR\""), out);
    }

    @Test
    void reversedGhostIsHiddenOnlyWhileAForwardGhostOfTheSameEntityLives() {
        Player both = player("Both", 5);
        Player brief = player("Brief", 6);
        submitReversedGhost(both, LONG, false);
        submitGhost(both, LONG);
        submitReversedGhost(brief, LONG, false);
        // Brief's forward ghost expires within the two ticks, while Both's forward ghost outlives
        // the test.
        submitGhost(brief, 1);
        String out = run("tick 2", "frame");
        // Only Both's forward ghost is drawn, because its reversed ghost was taken out of the
        // list.
        assertEquals(1, count(out, "Both"), out);
        assertTrue(REVERSED_GHOSTS_TO_RENDER.stream().noneMatch(ghost -> ghost.entity == both));
        assertEquals(1, count(out, "Brief"), "the expired forward ghost no longer hides it: " + out);
    }

    @Test
    void ghostsThreeHundredBlocksFromThePlayerAreDropped() {
        submitGhost(player("Fwd", 0), LONG);
        submitReversedGhost(player("Rev", 0), LONG, false);
        // At 299.9 blocks both ghosts still draw, so the drop happens at a distance of 300.
        String near = run("move 299.9 64 0", "frame");
        assertTrue(near.contains("\"Fwd\"") && near.contains("\"Rev\""), near);
        // After dropping at 300 the ghosts stay gone when the player moves back, so they were
        // removed, not just skipped for one frame.
        String out = run("move 300 64 0", "frame", "move 0 64 0", "frame");
        assertFalse(out.contains("\"Fwd\"") || out.contains("\"Rev\""), out);
    }

    @Test
    void castToTranslucentRebuildsTexturedTypesAndReturnsOthersUnchanged() {
        // A render type whose toString carries a texture location. castToTranslucent builds a
        // translucent type on that same texture.
        RenderType cutout = new RenderType("entity_cutout", null) {
            @Override
            public String toString() {
                return "RenderType[entity_cutout:CompositeState[location=minecraft:textures/entity/pig.png, cull=true]]";
            }
        };
        assertEquals("RenderType[entity_translucent_cull_item_target, location=minecraft:textures/entity/pig.png]",
                GhostEffect.disappeared$castToTranslucent(cutout).toString());
        RenderType solid = RenderTypes.solidMovingBlock();
        // A type the method does not rebuild comes back as the same instance.
        assertSame(solid, GhostEffect.disappeared$castToTranslucent(solid));
    }
}

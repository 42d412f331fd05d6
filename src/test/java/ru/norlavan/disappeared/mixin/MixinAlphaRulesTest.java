/*
 * Calls the ghost alpha logic of EntityRenderStateMixin, PoseStackMixin and
 * SubmitNodeCollectionMixin as ordinary objects and methods. Each ghost's creation time is set by
 * reflection, so its age against Util.getMillis() sets the alpha. A forward ghost fades from 1 to
 * 0 over its duration and a reversed one from 0 to 1. An expired ghost reads its end value, and
 * one created in the future reads its start value. The colour test reaches the private
 * modifyTintedColorArg by reflection and checks that only the alpha byte changes.
 */
package ru.norlavan.disappeared.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.Model;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.util.Util;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import ru.norlavan.disappeared.StandInClient;
import ru.norlavan.disappeared.animation.ghost.Ghost;
import ru.norlavan.disappeared.animation.ghost.IGhostRenderState;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The mixins' alpha rules, called as plain Java (the stand-in applies no mixins).
 */
class MixinAlphaRulesTest {
    /**
     * Duration in ms long enough that a ghost aged 0 stays alive for the whole test.
     */
    private static final long LONG = 100_000;

    @BeforeEach
    void reset() {
        StandInClient.reset();
    }

    /** A ghost created ageMs before now (a negative age puts its creation ahead of the clock). */
    private static Ghost<?, ?> ghost(long durationMs, boolean reverse, boolean musicMob, long ageMs) throws ReflectiveOperationException {
        Player player = new Player();
        player.setLevel(Minecraft.getInstance().level);
        Ghost<?, ?> ghost = new Ghost<>(player, durationMs, reverse, musicMob);
        // The creation time is overwritten after construction, so the age is exact rather than
        // tied to when the constructor ran.
        Field created = Ghost.class.getField("timeCreatedMs");
        created.setAccessible(true);
        created.setLong(ghost, Util.getMillis() - ageMs);
        return ghost;
    }

    private static List<IGhostRenderState> states() {
        // Both mixins implement IGhostRenderState, so every case runs the same checks on each.
        return List.of(new EntityRenderStateMixin(), new PoseStackMixin());
    }

    @Test
    void ghostAlphaFadesOutForwardFadesInReversedAndIgnoresACreationTimeAhead() throws Exception {
        for (IGhostRenderState state : states()) {
            String name = state.getClass().getSimpleName();
            // With no ghost set the alpha is 0.
            assertEquals(0f, state.disappeared$getGhostAlpha(), name);
            state.disappeared$setGhost(ghost(LONG, false, false, LONG / 4));
            // A forward ghost a quarter through its life: 1 - 25000/100000 = 0.75. A reversed
            // ghost at the same age gives 0.25.
            assertEquals(0.75f, state.disappeared$getGhostAlpha(), 0.01f, name);
            state.disappeared$setGhost(ghost(LONG, true, false, LONG / 4));
            assertEquals(0.25f, state.disappeared$getGhostAlpha(), 0.01f, name);
            state.disappeared$setGhost(ghost(100, false, false, 500));
            // Aged 500 ms against a 100 ms duration, a forward ghost is past its end and reads 0,
            // while a reversed one reads 1.
            assertEquals(0f, state.disappeared$getGhostAlpha(), name);
            state.disappeared$setGhost(ghost(100, true, false, 500));
            assertEquals(1f, state.disappeared$getGhostAlpha(), name);
            state.disappeared$setGhost(ghost(100, false, false, -LONG));
            // Created 100000 ms ahead of the clock, a ghost reads as at its start: 1 forward, 0
            // reversed.
            assertEquals(1f, state.disappeared$getGhostAlpha(), name);
            state.disappeared$setGhost(ghost(100, true, false, -LONG));
            assertEquals(0f, state.disappeared$getGhostAlpha(), name);
        }
    }

    @Test
    void isGhostOnlyWithinTheDuration() throws Exception {
        for (IGhostRenderState state : states()) {
            String name = state.getClass().getSimpleName();
            assertFalse(state.disappeared$isGhost(), name);
            state.disappeared$setGhost(ghost(LONG, false, false, 0));
            // A ghost aged 0 with the long duration counts as a ghost. One aged 500 ms against 100
            // ms does not.
            assertTrue(state.disappeared$isGhost(), name);
            state.disappeared$setGhost(ghost(100, true, false, 500));
            assertFalse(state.disappeared$isGhost(), name);
        }
    }

    @Test
    void tintedColourKeepsRgbScalesAlphaByTheGhostAndFloorsMusicMobs() throws Exception {
        // The parameter types must match the private method exactly. The first int is the packed
        // colour whose top byte is alpha.
        Method method = SubmitNodeCollectionMixin.class.getDeclaredMethod("modifyTintedColorArg",
                int.class, Model.class, Object.class, PoseStack.class, RenderType.class, int.class);
        method.setAccessible(true);
        // An empty anonymous subclass supplies an instance for the reflective call.
        SubmitNodeCollectionMixin mixin = new SubmitNodeCollectionMixin() {
        };
        EntityRenderStateMixin state = new EntityRenderStateMixin();
        // With no ghost, or with an expired one, the colour passes through unchanged.
        assertEquals(0x80123456, (int) method.invoke(mixin, 0x80123456, null, state, null, null, 0), "no ghost");
        state.disappeared$setGhost(ghost(100, false, false, 500));
        assertEquals(0x80123456, (int) method.invoke(mixin, 0x80123456, null, state, null, null, 0), "expired ghost");

        state.disappeared$setGhost(ghost(LONG, false, false, 0));
        // At age 0 a forward ghost's alpha is 1, leaving the colour as it was.
        assertEquals(0x80123456, (int) method.invoke(mixin, 0x80123456, null, state, null, null, 0), "ghost alpha 1");
        state.disappeared$setGhost(ghost(LONG, false, false, LONG / 2));
        // Halfway through, an alpha byte of 0xFF scales to about 127 while the low 24 bits stay
        // 0x123456.
        int half = (int) method.invoke(mixin, 0xFF123456, null, state, null, null, 0);
        assertEquals(0x123456, half & 0xFFFFFF);
        assertEquals(127, half >>> 24, 1);
        state.disappeared$setGhost(ghost(LONG, true, false, 0));
        // A reversed ghost at age 0 has alpha 0, which clears the alpha byte.
        assertEquals(0x00123456, (int) method.invoke(mixin, 0xFF123456, null, state, null, null, 0), "ghost alpha 0");
        state.disappeared$setGhost(ghost(LONG, true, true, 0));
        // A music mob's alpha is held at a floor, so the reversed ghost's 0 becomes alpha byte
        // 0xB0. A forward music-mob ghost at alpha 1 is above the floor and keeps 0xFF.
        assertEquals(0xB0123456, (int) method.invoke(mixin, 0xFF123456, null, state, null, null, 0), "music mob floor");
        state.disappeared$setGhost(ghost(LONG, false, true, 0));
        assertEquals(0xFF123456, (int) method.invoke(mixin, 0xFF123456, null, state, null, null, 0), "music mob above floor");
    }
}

/*
 * Adds ghost state to every EntityRenderState, so the model submit hooks can tell from a render
 * state alone whether an entity is fading and how opaque it is.
 */
package ru.norlavan.disappeared.mixin;

import java.util.UUID;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.util.Util;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

import ru.norlavan.disappeared.animation.ghost.Ghost;
import ru.norlavan.disappeared.animation.ghost.IGhostRenderState;

@Mixin(EntityRenderState.class)
public class EntityRenderStateMixin implements IGhostRenderState {
    @SuppressWarnings("AddedMixinMembersNamePattern")
    @Unique
    Ghost<?, ?> disappeared$ghost = null;
    @Unique
    public UUID disappeared$uuid;

    @Override
    public float disappeared$getGhostAlpha() {
        // Alpha is rounded to whole 0-255 steps: with durationMs 1000 and 250 ms elapsed, progress
        // 0.25 gives round(0.75 * 255) = 191, so 0.749; a reverse ghost would give 0.251 instead
        // and fade in.
        if (disappeared$ghost == null) return 0;
        long currentTimeMs = Util.getMillis();
        float elapsed = currentTimeMs - disappeared$ghost.timeCreatedMs;
        // A creation time ahead of the clock counts as zero elapsed.
        elapsed = Math.max(0, elapsed);
        float fadeProgress = Math.min(1.0f, (elapsed / disappeared$ghost.durationMs));
        int alpha = Math.round((disappeared$ghost.reverse ? fadeProgress : (1.0f - fadeProgress)) * 255.0f);
        return (alpha / 255f);
    }

    @Override
    public boolean disappeared$isGhost() {
        // Counts as a ghost only until durationMs has passed, inclusive; after that the submit
        // hooks leave the entity as it is.
        return disappeared$ghost != null && Util.getMillis() - disappeared$ghost.timeCreatedMs <= disappeared$ghost.durationMs;
    }

    @Override
    public void disappeared$setGhost(Ghost<?, ?> ghost) {
        disappeared$ghost = ghost;
    }

    @Override
    public Ghost<?, ?> disappeared$getGhost() {
        return disappeared$ghost;
    }
}

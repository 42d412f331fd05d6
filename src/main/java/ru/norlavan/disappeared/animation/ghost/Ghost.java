/*
 * Captures a frozen snapshot of an entity for ghost rendering: its renderer, a render state built
 * at creation, its position, UUID and creation time. The second constructor also sets the reverse
 * and music-mob flags. Ordering compares UUIDs only.
 */
package ru.norlavan.disappeared.animation.ghost;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.util.Util;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.NonNull;

public class Ghost<E extends Entity, S extends EntityRenderState> implements Comparable<Ghost<?, ?>> {
    public final E entity;
    public final S renderState;
    public final EntityRenderer<? super E, S> entityRenderer;

    public final Vec3 pos;
    public final UUID uuid;
    public final long timeCreatedMs;
    public final long durationMs;
    public boolean isMusicMob;

    public boolean reverse; //appears if true, disappears if false

    public Ghost(E entity, long durationMs) {
        assert Minecraft.getInstance().player != null;
        final EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        this.entity = entity;
        // Unchecked cast; S is taken on trust from whatever renderer the dispatcher returns.
        this.entityRenderer = (EntityRenderer<? super E, S>) dispatcher.getRenderer(entity);
        // Built with partial tick 0; for living entities some fields are overwritten below.
        this.renderState = entityRenderer.createRenderState(entity, 0F);

        pos = entity.position();
        uuid = entity.getUUID();
        timeCreatedMs = Util.getMillis();
        this.durationMs = durationMs;
        this.reverse = false;
        this.isMusicMob = false;

        // Assumes a living entity's renderer yields a LivingEntityRenderState, otherwise the cast
        // throws ClassCastException; walk animation is sampled at partial tick 1.
        if (entity instanceof LivingEntity livingEntity) {
            ((LivingEntityRenderState) renderState).walkAnimationPos = livingEntity.walkAnimation.position(1F);
            ((LivingEntityRenderState) renderState).walkAnimationSpeed = livingEntity.walkAnimation.speed(1F);
            ((LivingEntityRenderState) renderState).ageInTicks = livingEntity.tickCount;
            ((LivingEntityRenderState) renderState).pose = livingEntity.getPose();
        }
    }

    public Ghost(E entity, long durationMs, boolean reverse, boolean isMusicMob) {
        // Runs the full snapshot first, then sets the flags.
        this(entity, durationMs);
        this.reverse = reverse;
        this.isMusicMob = isMusicMob;
    }

    @Override
    public int compareTo(@NonNull Ghost o) {
        // Two ghosts of the same entity compare as 0, though equals still uses identity.
        return uuid.compareTo(o.uuid);
    }
}

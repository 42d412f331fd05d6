/*
 * Holds fading-out ghosts and reversed ghosts, which follow their live entity, in two concurrent
 * sets and draws them each frame. The submit methods add ghosts under the configured cap. render
 * prunes expired or distant ghosts and drops reversed ghosts whose entity already has a normal
 * ghost. It then submits the rest that are in the player's level through the entity render
 * dispatcher, tags each with IGhostRenderState and adds a spinning note block above music mobs.
 */
package ru.norlavan.disappeared.animation;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import ru.norlavan.disappeared.Constants;
import ru.norlavan.disappeared.animation.ghost.Ghost;
import ru.norlavan.disappeared.animation.ghost.IGhostRenderState;

public class GhostEffect {
    /**
     * Ghost defines no equals, so both sets key on object identity: submitting the same entity
     * twice stores two entries.
     */
    public static final Set<Ghost<?, ?>> GHOSTS_TO_RENDER = ConcurrentHashMap.newKeySet();
    public static final Set<Ghost<?, ?>> REVERSED_GHOSTS_TO_RENDER = ConcurrentHashMap.newKeySet();

    public static void render(PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // Expired ghosts leave the sets only here, so until the next frame they still count toward
        // MAX_GHOSTS in the submit methods.
        GHOSTS_TO_RENDER.removeIf(GhostEffect::removeIf);
        REVERSED_GHOSTS_TO_RENDER.removeIf(GhostEffect::removeIf);

        //if ghost already in ghosts to render - dont render it
        REVERSED_GHOSTS_TO_RENDER.removeIf(reversedGhost ->
                GHOSTS_TO_RENDER.stream()
                        .anyMatch(ghost -> ghost.uuid.equals(reversedGhost.uuid))
        );

        for (Ghost<?, ?> ghostUnit : GHOSTS_TO_RENDER) {
            // Ghosts in another level are skipped but kept; they leave only through expiry or the
            // distance check.
            if (!ghostUnit.entity.level().equals(Minecraft.getInstance().player.level())) continue;
            renderGhost(ghostUnit, poseStack, collector, camera);
        }
        for (Ghost<?, ?> ghostUnit : REVERSED_GHOSTS_TO_RENDER) {
            if (!ghostUnit.entity.level().equals(Minecraft.getInstance().player.level())) continue;
            renderGhost(ghostUnit, poseStack, collector, camera);
        }
    }

    /**
     * Distance is measured from the position captured at creation, not the entity's current one.
     * Example: created at 1000 ms with durationMs 500, the ghost stays at 1500 (elapsed 500 is not
     * greater) and goes at 1501.
     */
    private static boolean removeIf(Ghost<?, ?> g) {
        final double distance = g.pos.distanceTo(Minecraft.getInstance().player.position());
        if (distance >= 300) return true;
        return Util.getMillis() - g.timeCreatedMs > g.durationMs;
    }

    private static <E extends Entity, S extends EntityRenderState> void renderGhost(Ghost<E, S> ghostUnit, PoseStack poseStack, SubmitNodeCollector collector, CameraRenderState camera) {
        // Non-living entities stay in the set but are never drawn.
        if (!(ghostUnit.entity instanceof LivingEntity)) return;

        final float partialTicks = Minecraft.getInstance().getDeltaTracker().getGameTimeDeltaPartialTick(true);
        final EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();

        assert Minecraft.getInstance().player != null;

        //reverse ghosts follow the live entity, so their render state is rebuilt every frame
        EntityRenderState entityRenderState = (ghostUnit.reverse)? ghostUnit.entityRenderer.createRenderState(ghostUnit.entity, partialTicks) : ghostUnit.renderState;

        // Tags the render state with its ghost; for a non-reversed ghost this writes into the
        // snapshot held by the Ghost itself.
        if (entityRenderState instanceof LivingEntityRenderState livingEntityRenderState
                && livingEntityRenderState instanceof IGhostRenderState livingGhostState) {
            livingGhostState.disappeared$setGhost(ghostUnit);
        }

        //the pose stack carries the ghost too, for parts rendered without the entity render state
        if (poseStack instanceof IGhostRenderState ghostRenderState) {
            ghostRenderState.disappeared$setGhost(ghostUnit);
        }

        if (ghostUnit.reverse) {
            entityRenderState.y = ghostUnit.entity.getY();
        }

        // dispatcher.submit takes camera-relative offsets: an entity at x 105.5 with the camera at
        // x 100 gives x 5.5.
        final double x = entityRenderState.x - camera.pos.x;
        final double y = entityRenderState.y - camera.pos.y;
        final double z = entityRenderState.z - camera.pos.z;

        //render this ghost
        dispatcher.submit(entityRenderState, camera, x, y, z, poseStack, collector);

        if (ghostUnit.isMusicMob) {
            poseStack.pushPose();
            poseStack.translate(x, y + entityRenderState.boundingBoxHeight + 0.5, z);
            // Spins at 0.1 degrees per millisecond, one full turn every 3.6 seconds: at 3600 ms
            // the angle wraps back to 0.
            final float rotation = (Util.getMillis() + partialTicks) * 0.1F % 360F;
            poseStack.mulPose(Axis.YP.rotationDegrees(rotation));
            collector.submitCustomGeometry(poseStack, RenderTypes.solidMovingBlock(), new NoteBlockGeometry());
            poseStack.popPose();
        }
    }

    public static void clearAll() {
        GHOSTS_TO_RENDER.clear();
        REVERSED_GHOSTS_TO_RENDER.clear();
    }

    public static void submitReversedGhost(Entity entity, long lifetimeMs, boolean isMusicMob) {
        final int MAX_GHOSTS = Constants.CONFIG.MAX_GHOSTS.getValue().intValue();
        // The cap counts each set separately; a negative MAX_GHOSTS means no cap, zero admits
        // none, and non-positive lifetimes are ignored.
        if ((REVERSED_GHOSTS_TO_RENDER.size() < MAX_GHOSTS || MAX_GHOSTS < 0) && lifetimeMs > 0) {
            REVERSED_GHOSTS_TO_RENDER.add(new Ghost<>(entity, lifetimeMs, true, isMusicMob));
        }
    }


    public static void submitGhost(Entity entity, long lifetimeMs) {
        final int MAX_GHOSTS = Constants.CONFIG.MAX_GHOSTS.getValue().intValue();

        if ((GHOSTS_TO_RENDER.size() < MAX_GHOSTS || MAX_GHOSTS < 0) && lifetimeMs > 0) {
            GHOSTS_TO_RENDER.add(new Ghost<>(entity, lifetimeMs));
        }
    }

    /**
     * Recovers the texture from the RenderType's string form and returns a translucent entity type
     * for it; with no location= entry the input is returned unchanged.
     */
    public static RenderType disappeared$castToTranslucent(RenderType prevType) {
        Pattern LOCATION_PATTERN = Pattern.compile("location=([^,\\s\\]]+)");
        Matcher matcher = LOCATION_PATTERN.matcher(prevType.toString());

        if (!matcher.find()) {
            return prevType;
        } else {
            // The capture stops at a comma, whitespace or ']': for
            // location=minecraft:textures/a.png] it yields minecraft:textures/a.png.
            final Identifier texture = Identifier.parse(matcher.group(1));
            return RenderTypes.entityTranslucentCullItemTarget(texture);
        }

    }
}

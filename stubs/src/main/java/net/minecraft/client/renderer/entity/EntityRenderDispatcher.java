// Stand-in for Minecraft's EntityRenderDispatcher: one renderer for living entities and one for the
// rest; submit records the entity drawn into the frame's collection.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;

import net.minecraft.client.renderer.SubmitNodeCollection;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class EntityRenderDispatcher {
    private final EntityRenderer<LivingEntity, LivingEntityRenderState> livingRenderer = new EntityRenderer<>(LivingEntityRenderState::new);
    private final EntityRenderer<Entity, EntityRenderState> entityRenderer = new EntityRenderer<>(EntityRenderState::new);

    public <T extends Entity> EntityRenderer<? super T, ?> getRenderer(T entity) {
        // Chooses only by living or not, where the game looks up a renderer by entity type.
        return entity instanceof LivingEntity ? castLiving() : entityRenderer;
    }

    @SuppressWarnings("unchecked")
    private <T extends Entity> EntityRenderer<? super T, ?> castLiving() {
        return (EntityRenderer<? super T, ?>) (EntityRenderer<?, ?>) livingRenderer;
    }

    public void submit(EntityRenderState state, CameraRenderState camera, double x, double y, double z, PoseStack poseStack, SubmitNodeCollector collector) {
        // Draws nothing and ignores camera, x, y, z and poseStack; the game renders the state at
        // that offset from the camera.
        if (collector instanceof SubmitNodeCollection collection) {
            collection.record(String.format(Locale.ROOT, "entity \"%s\" at (%.1f, %.1f, %.1f)",
                    state.nameTag == null ? "?" : state.nameTag.getString(), state.x, state.y, state.z));
        }
    }
}

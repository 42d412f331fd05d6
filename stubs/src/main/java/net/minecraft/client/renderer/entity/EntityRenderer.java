// Stand-in for Minecraft's EntityRenderer: extracts position, height and name into a render state.
package net.minecraft.client.renderer.entity;

import java.util.function.Supplier;

import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

public class EntityRenderer<T extends Entity, S extends EntityRenderState> {
    private final Supplier<S> stateFactory;

    public EntityRenderer(Supplier<S> stateFactory) {
        this.stateFactory = stateFactory;
    }

    /**
     * Ignores partialTick and takes the current position; the game interpolates between the
     * previous and current positions.
     */
    public S createRenderState(T entity, float partialTick) {
        S state = stateFactory.get();
        state.x = entity.getX();
        state.y = entity.getY();
        state.z = entity.getZ();
        state.boundingBoxHeight = entity.getBbHeight();
        state.nameTag = entity.getName();
        return state;
    }
}

/*
 * Holds the set of active ghosts and, before entities are drawn each frame, removes expired ones.
 * Each remaining ghost is drawn at its stored position with an alpha that falls linearly from 255
 * toward 0 over its duration. Drawing goes through a per-ghost UniversalAlphaProvider that wraps
 * the frame's vertex consumers. Each matrix push is paired with a pop in finally, so an exception
 * in one renderer is logged and the stack stays balanced for the next ghost.
 */
package ru.norlavan.disappeared.client.ghost;

import java.util.HashSet;
import java.util.Set;

import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.minecraft.class_10017;
import net.minecraft.class_1297;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_4587;
import net.minecraft.class_4597;
import net.minecraft.class_638;
import net.minecraft.class_761;

import ru.norlavan.disappeared.Disappeared;

public class GhostEffect {

    /**
     * Membership follows GhostEntity.equals, which compares UUIDs, so a second ghost for an entity
     * that already has one is not added while the first remains.
     */
    public static final Set<GhostEntity<?, ?>> ghosts = new HashSet<>();

    public static void init() {
        WorldRenderEvents.BEFORE_ENTITIES.register(
                        context -> {
                            if (ghosts.isEmpty()) {
                                return;
                            }

                            long now = System.currentTimeMillis();
                            class_4587 matrices = context.matrixStack();
                            class_243 camPos = context.camera().method_19326();
                            class_638 world = class_310.method_1551().field_1687;

                            if (matrices == null || world == null) return;

                            // Remove expired ghosts
                            ghosts.removeIf(ghost -> now - ghost.startTime > ghost.duration);

                            for (GhostEntity<?, ?> ghost : ghosts) {
                                // Fade out over the ghost's lifetime
                                float age = (float) (now - ghost.startTime) / ghost.duration;
                                // Halfway through, age 0.5 gives alpha 127; values of 5 or less,
                                // reached in roughly the last 2% of the lifetime, are skipped
                                // without drawing.
                                int alphaInt = (int) (Math.max(0, 1f - age) * 255f);
                                if (alphaInt <= 5) continue;

                                matrices.method_22903();
                                try {
                                    double x = ghost.pos.field_1352 - camPos.field_1352;
                                    // The 0.001 offset lifts the ghost slightly above its stored
                                    // position.
                                    double y = ghost.pos.field_1351 - camPos.field_1351 + 0.001D;
                                    double z = ghost.pos.field_1350 - camPos.field_1350;

                                    matrices.method_22904(x, y, z);

                                    // Instantiate ONE provider per ghost
                                    UniversalAlphaProvider alphaProvider =
                                            new UniversalAlphaProvider(context.consumers(), alphaInt);

                                    // Get light once per ghost
                                    int light = class_761.method_23794(world, class_2338.method_49638(ghost.pos));
                                    // The light value is sampled once at the ghost's block and
                                    // combined with the constant before every layer of the ghost
                                    // is drawn with it.
                                    int ghostLight = light | 0xF000F0;

                                    // Render
                                    renderGhost(ghost, matrices, alphaProvider, ghostLight);
                                } catch (Exception e) {
                                    Disappeared.LOGGER.error("Error rendering ghost", e);
                                } finally {
                                    matrices.method_22909();
                                }
                            }
                        });
    }

    /**
     * The unchecked generics let one call pass a ghost's own state to its own renderer's
     * method_3936.
     */
    @SuppressWarnings("unchecked")
    private static <T extends class_1297, S extends class_10017> void renderGhost(
            GhostEntity<T, S> ghost,
            class_4587 matrices,
            class_4597 provider,
            int light
    ) {
        ghost.renderer.method_3936(ghost.state, matrices, provider, light);
    }
}

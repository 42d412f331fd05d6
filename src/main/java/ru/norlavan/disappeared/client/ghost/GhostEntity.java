/*
 * Snapshots an entity when it disappears, keeping its renderer, a render state filled from the
 * entity, its position, UUID and timing, so GhostEffect can keep drawing it after the entity is
 * gone. Equality, hashing and ordering use only the UUID.
 */
package ru.norlavan.disappeared.client.ghost;

import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_10017;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_310;
import net.minecraft.class_897;
import net.minecraft.class_898;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("unchecked")
public class GhostEntity<T extends class_1297, S extends class_10017> implements Comparable<GhostEntity<?, ?>> {

    public final S state;
    public final class_897<? super T, S> renderer;
    public final class_243 pos;
    public final UUID uuid;
    public final long spawnTime;
    public final long maxLifetimeTicks;
    public final long startTime;
    public final long duration;

    /**
     * Timing fields are set before the state is filled; if the dispatcher or its field_4686 is
     * null, the state from method_55269 is kept unfilled. maxLifetimeTicks uses integer division,
     * e.g. 1500 ms gives 1 * 20 = 20 and anything under 1000 ms gives 0.
     */
    public GhostEntity(T entity, class_897<?, ?> renderer, long durationMs) {
        this.uuid = entity.method_5667();
        this.pos = entity.method_19538();
        this.spawnTime = entity.method_37908().method_8510();
        this.maxLifetimeTicks = durationMs / 1000L * 20L;
        this.startTime = System.currentTimeMillis();
        this.duration = durationMs;
        this.renderer = (class_897<? super T, S>) renderer;
        this.state = (S) this.renderer.method_55269();
        class_898 dispatcher = class_310.method_1551().method_1561();
        if (dispatcher == null || dispatcher.field_4686 == null) return;
        this.renderer.method_62354(entity, this.state, 0.0F);
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || getClass() != o.getClass()) return false;
        GhostEntity<?, ?> that = (GhostEntity<?, ?>) o;
        return Objects.equals(uuid, that.uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uuid);
    }

    @Override
    public int compareTo(@NotNull GhostEntity o) {
        return this.uuid.compareTo(o.uuid);
    }
}

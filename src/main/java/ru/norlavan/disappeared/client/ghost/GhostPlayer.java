/*
 * Snapshot of a player taken at construction: position, textures, UUID and the world time from
 * method_8510. When the renderer is a class_1007, it also holds a render state filled from the
 * player. Two clocks are kept: startTime in wall-clock milliseconds and spawnTime in world time,
 * with maxLifetime derived from duration. Equality, hashing and ordering all use the UUID only, so
 * sets and sorted collections hold at most one ghost per player.
 */
package ru.norlavan.disappeared.client.ghost;

import java.util.Objects;
import java.util.UUID;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_10055;
import net.minecraft.class_1007;
import net.minecraft.class_243;
import net.minecraft.class_742;
import net.minecraft.class_8685;
import net.minecraft.class_897;

import org.jetbrains.annotations.NotNull;

@Environment(EnvType.CLIENT)
public class GhostPlayer implements Comparable<GhostPlayer> {
    public final class_10055 state;
    public final class_897<class_742, class_10055> renderer;
    public final class_243 pos;
    public final long startTime;
    public final long duration;
    public final UUID uuid;
    public final long spawnTime;
    public final long maxLifetime;
    public final class_8685 textures;


    /**
     * maxLifetime divides duration by 1000 using integer division before multiplying by 20. So
     * 2500 gives 40, and any value under 1000 gives 0.
     */
    public GhostPlayer(class_742 player, class_897<?, ?> renderer, long duration) {
        this.state = new class_10055();

        this.pos = player.method_19538();
        this.textures = player.method_52814();
        this.startTime = System.currentTimeMillis();
        this.duration = duration;
        // The unchecked cast accepts any renderer. Only the class_1007 branch below uses it here.
        this.renderer = (class_897<class_742, class_10055>) renderer;
        this.uuid = player.method_5667();
        this.spawnTime = player.method_37908().method_8510();
        this.maxLifetime = (duration / 1000) * 20;

        // Any other renderer type leaves state as freshly constructed.
        if (renderer instanceof class_1007 playerRenderer) {
            try {
                playerRenderer.method_62604(player, state, 0.0f);
            } catch (NullPointerException npe) {
                npe.printStackTrace();
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        // Using getClass rather than instanceof keeps a subclass from equaling a GhostPlayer with
        // the same UUID.
        if (o == null || getClass() != o.getClass()) return false;

        GhostPlayer that = (GhostPlayer) o;
        return Objects.equals(uuid, that.uuid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(uuid);
    }

    @Override
    public int compareTo(@NotNull GhostPlayer o) {
        // Ordering agrees with equals, so a TreeSet and a HashSet treat the same ghosts as
        // duplicates.
        return uuid.compareTo(o.uuid);
    }
}

// Stand-in for Minecraft's Entity: position, UUID, level, removal reason and invisibility, set by
// the stand-in client. It extends its numbered twin so older classes compile against the same events.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.class_1297;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Entity extends class_1297 {
    public int tickCount;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private Level level;
    private String name = "entity";
    private RemovalReason removalReason;
    private boolean invisible;

    public Vec3 position() {
        return position;
    }

    public double getX() {
        return position.x;
    }

    public double getY() {
        return position.y;
    }

    public double getZ() {
        return position.z;
    }

    public void setPos(double x, double y, double z) {
        position = new Vec3(x, y, z);
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public void setCustomName(Component name) {
        this.name = name.getString();
    }

    public RemovalReason getRemovalReason() {
        return removalReason;
    }

    public void setRemoved(RemovalReason reason) {
        removalReason = reason;
    }

    public boolean isAlive() {
        return removalReason == null;
    }

    public boolean isInvisible() {
        return invisible;
    }

    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /**
     * Ignores the player here; Minecraft also checks spectators and team visibility.
     */
    public boolean isInvisibleTo(Player player) {
        return invisible;
    }

    public boolean isSpectator() {
        return false;
    }

    /**
     * Always STANDING here; Minecraft reads the pose from synced entity data.
     */
    public Pose getPose() {
        return Pose.STANDING;
    }

    /**
     * Fixed at 1.8 here; Minecraft returns the entity's dimension height.
     */
    public float getBbHeight() {
        return 1.8F;
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_TO_CHUNK, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}

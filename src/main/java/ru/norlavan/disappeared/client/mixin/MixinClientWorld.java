/*
 * Hooks two class_638 methods at their start. One stores each removal reason in
 * ClientEventHandler.reason. The other raises ClientEventHandler.isWorldClosing so the unload
 * listener stays silent while the world closes.
 */
package ru.norlavan.disappeared.client.mixin;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1297;
import net.minecraft.class_638;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.norlavan.disappeared.client.events.ClientEventHandler;

@Environment(EnvType.CLIENT)
@Mixin(class_638.class)
public class MixinClientWorld {

    // Удаление сущности
    @Inject(at = @At("HEAD"), method = "method_2945(ILnet/minecraft/class_1297$class_5529;)V")
    private void onRemoveEntity(int entityId, class_1297.class_5529 removalReason, CallbackInfo ci) {
        // Overwritten on every removal, so it holds only the most recent reason.
        ClientEventHandler.reason = removalReason;
    }

    // Отключение с мира
    @Inject(at = @At("HEAD"), method = "method_8525(Lnet/minecraft/class_2561;)V")
    private void onWorldDisconnect(CallbackInfo info) {
        // Raised however the disconnect began. Only the join and login-init listeners lower it
        // again.
        ClientEventHandler.isWorldClosing = true;
    }
}

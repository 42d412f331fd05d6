/*
 * At the start of every SoundEngine.stopAll call, releases all of the mod's
 * DisappearedSoundInstance objects when the platform name equals "NeoForge"; on any other platform
 * the hook does nothing.
 */
package ru.norlavan.disappeared.mixin;

import net.minecraft.client.sounds.SoundEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ru.norlavan.disappeared.platform.Services;
import ru.norlavan.disappeared.sound.model.DisappearedSoundInstance;

@Mixin(SoundEngine.class)
public class SoundEngineMixin {
    @Inject(
            method = "stopAll",
            at = @At("HEAD")
    )
    public void onStopAll(CallbackInfo ci) {
        if (Services.PLATFORM.getPlatformName().equals("NeoForge")) {
            DisappearedSoundInstance.releaseAll();
        }
    }
}

/*
 * A positional sound instance that plays a stream it was given already open, instead of loading
 * one by id. Every instance shares the id disappeared:template_event and a single category, so
 * they can all be stopped by that id. Volume and pitch are fixed in the constructor, and
 * method_4776 builds a streamed sound entry that returns those same values.
 */
package ru.norlavan.disappeared.client.sound;

import java.util.concurrent.CompletableFuture;

import net.minecraft.class_1102;
import net.minecraft.class_1111;
import net.minecraft.class_1113;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_3419;
import net.minecraft.class_4234;
import net.minecraft.class_4237;

public class ExternalSoundInstance extends class_1102 {
    private final class_4234 stream;

    public ExternalSoundInstance(class_4234 stream, class_243 pos, float vol) {
        super(class_2960.method_60655("disappeared", "template_event"), class_3419.field_15248, class_1113.method_43221());
        this.stream = stream;
        this.field_5442 = vol;
        this.field_5441 = 1.0f;
        this.field_5439 = pos.field_1352;
        this.field_5450 = pos.field_1351;
        this.field_5449 = pos.field_1350;
        this.field_5446 = false;
    }

    @Override
    public CompletableFuture<class_4234> getAudioStream (class_4237 loader, class_2960 id, boolean repeatInstantly){
        // The loader, id and repeatInstantly arguments are ignored, so the stream passed to the
        // constructor is what plays.
        return CompletableFuture.supplyAsync(() -> stream);
    }

    @Override
    public class_1111 method_4776() {
        return new class_1111(
                this.field_5448, // Sound id
                source -> field_5442,  // Fixed volume (no randomness)
                source -> field_5441,  // Fixed pitch
                1,    // Weight
                class_1111.class_1112.field_5473, // Registration type
                true,  // Streamed
                false,           // Not preloaded
                120            // Attenuation distance
        );
    }
}

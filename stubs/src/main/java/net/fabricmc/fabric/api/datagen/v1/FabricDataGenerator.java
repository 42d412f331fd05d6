// Stand-in for Fabric API's FabricDataGenerator: the packs a datagen entrypoint creates; running it
// reports them (no provider is ever added by the mod).
package net.fabricmc.fabric.api.datagen.v1;

import java.util.ArrayList;
import java.util.List;

public class FabricDataGenerator {
    private final List<Pack> packs = new ArrayList<>();

    public Pack createPack() {
        Pack pack = new Pack();
        packs.add(pack);
        return pack;
    }

    public void run() {
        System.out.println("[datagen] " + packs.size() + " pack(s) generated");
    }

    public static class Pack {
    }
}

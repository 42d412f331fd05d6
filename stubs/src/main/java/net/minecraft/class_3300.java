// Stand-in for Minecraft's class_3300, the numbered name of a Minecraft class: compile-only signatures
// for the older classes.
package net.minecraft;

import java.io.FileNotFoundException;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

public class class_3300 {
    public Map<class_2960, class_3298> method_41265(String path, Predicate<class_2960> filter) {
        return null;
    }

    public Optional<class_3298> method_14486(class_2960 id) {
        return null;
    }

    public class_3298 getResourceOrThrow(class_2960 id) throws FileNotFoundException {
        return null;
    }
}

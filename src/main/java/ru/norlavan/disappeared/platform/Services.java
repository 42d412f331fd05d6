/*
 * Looks up loader-specific implementations through ServiceLoader. PLATFORM is resolved once, when
 * the class first initialises.
 */
package ru.norlavan.disappeared.platform;

import java.util.ServiceLoader;

import ru.norlavan.disappeared.platform.services.IPlatformHelper;

/**
 * Loader-specific services, found through java.util.ServiceLoader (META-INF/services).
 */
public class Services {
    public static final IPlatformHelper PLATFORM = load(IPlatformHelper.class);

    /**
     * Returns the first provider found by Services' class loader. If none is registered it throws
     * IllegalStateException, which for PLATFORM surfaces during class initialisation.
     */
    public static <T> T load(Class<T> type) {
        return ServiceLoader.load(type, Services.class.getClassLoader()).findFirst()
                .orElseThrow(() -> new IllegalStateException("No service for " + type.getName()));
    }
}

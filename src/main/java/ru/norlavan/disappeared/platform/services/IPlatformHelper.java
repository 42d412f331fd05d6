/*
 * Abstracts loader-specific queries: the platform name, whether a mod is loaded, the development
 * or production environment, and the game directory.
 */
package ru.norlavan.disappeared.platform.services;

import java.nio.file.Path;

public interface IPlatformHelper {

    String getPlatformName();

    boolean isModLoaded(String modId);

    boolean isDevelopmentEnvironment();

    /**
     * The only method with a default; implementers supply the other four.
     */
    default String getEnvironmentName() {
        return isDevelopmentEnvironment() ? "development" : "production";
    }

    Path getGameDir();
}

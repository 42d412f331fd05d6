/*
 * Reports whether Cloth Config can be used: one of three mod ids must be loaded and its
 * ConfigBuilder class must resolve by name, while a failed lookup logs a warning and yields false.
 */
package ru.norlavan.disappeared.integration.cloth;

import ru.norlavan.disappeared.Constants;
import ru.norlavan.disappeared.platform.Services;

public class ClothConfig {
    public static boolean isClothLoaded() {
        if (Services.PLATFORM.isModLoaded("cloth_config") || Services.PLATFORM.isModLoaded("cloth-config") || Services.PLATFORM.isModLoaded("cloth-config2")) {
            try {
                Class.forName("me.shedaniel.clothconfig2.api.ConfigBuilder");
                return true;
            } catch (Exception e) {
                Constants.LOG.warn("Failed to open Cloth config screen.");
                return false;
            }
        }
        return false;
    }
}

/*
 * Gives Mod Menu its config screen factory: each time the screen opens it uses the Cloth Config
 * screen when Cloth is usable, and otherwise the mod's own SettingsGui, passing the parent screen
 * to either.
 */
package ru.norlavan.disappeared.integration.modmenu;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import net.minecraft.client.gui.screens.Screen;

import ru.norlavan.disappeared.integration.cloth.ClothConfig;
import ru.norlavan.disappeared.integration.cloth.ClothConfigHelper;
import ru.norlavan.disappeared.screen.SettingsGui;

public class ModMenuApiImpl implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> {
            // The check runs on every open, not once at startup.
            if (ClothConfig.isClothLoaded()) {
                return ClothConfigHelper.createScreen(parent);
            }
            return new SettingsGui(parent, true);
        };
    }
}

/*
 * A scrolling list holding two kinds of rows: folder rows that own child entries and splice them
 * into the list just below themselves, and file rows with a play button and a checkbox. A file
 * row's checkbox listener writes its state into FileHelper.SOUND_ENTRIES under the row's fullPath,
 * so that map must already hold an entry for that path when the box is toggled. A folder's
 * checkbox is synced to its children on every frame, and clicking it pushes its new state down to
 * every child.
 */
package ru.norlavan.disappeared.client.screen.widget;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_151;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_4286;
import net.minecraft.class_6379;

import org.jetbrains.annotations.Nullable;

import ru.norlavan.disappeared.Disappeared;
import ru.norlavan.disappeared.client.sound.DisappearedSoundManager;
import ru.norlavan.disappeared.files.FileHelper;

public class SoundListWidget extends class_4265<SoundListWidget.BaseEntry> {
    public SoundListWidget(class_310 client, int width, int height, int y, int itemHeight) {
        super(client, width, height, y, itemHeight);
    }

    @Override
    public int method_25321(BaseEntry entry) {
        return super.method_25321(entry);
    }

    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }

    // Base entry for both files and folders
    public static abstract class BaseEntry extends class_4266<BaseEntry> {
        // Common methods
        public abstract void setChecked(boolean state);

        public abstract boolean isChecked();
    }

    // Directory entry that can be expanded/collapsed
    public static class DirectoryEntry extends BaseEntry {
        private final String name;
        /**
         * These rows are owned by the folder, and they appear in the widget's list only while the
         * folder is expanded.
         */
        private final List<BaseEntry> children = new ArrayList<>();
        private final SoundListWidget list;
        private final class_4286 checkbox;
        /**
         * Folders start collapsed, so their children are not in the widget's list until the first
         * click.
         */
        private boolean expanded = false;

        public DirectoryEntry(String name, SoundListWidget list) {
            this.name = name;
            this.list = list;
            this.checkbox = class_4286.method_54787(class_2561.method_43473(), class_310.method_1551().field_1772)
                    .method_54788();
        }

        /**
         * This changes only the folder's own list and leaves the widget's rows as they are.
         */
        public void addChild(BaseEntry child) {
            children.add(child);
        }

        @Override
        public void method_25343(class_332 context, int index, int y, int x, int width, int height,
                                 int mouseX, int mouseY, boolean hovered, float delta) {
            // Background for folder
            context.method_25294(x, y, x + width, y + height - 1, 0x22FFFFFF);

            // Expand/collapse indicator
            context.method_25303(
                    class_310.method_1551().field_1772,
                    (expanded ? "▼ " : "▶ ") + name,
                    x + 5, y + 6, 0xFFF0CA28
            );

            // The row gets its x and y only at render time, so the checkbox is placed again on
            // every frame before it is drawn.
            checkbox.method_46421(x + width - 25);
            checkbox.method_46419(y + 1);
            checkbox.method_25394(context, mouseX, mouseY, delta);

            // The result is true only when there is at least one child and every child is checked.
            // An empty folder gives false, and children checked, checked, unchecked stop at the
            // third with false.
            boolean allChecked = false;
            for (BaseEntry c : children) {
                if (!c.isChecked()) {
                    allChecked = false;
                    break;
                } else allChecked = c.isChecked();
            }

            // Toggling through method_25306 brings the folder box in line with its children: it
            // turns on once all children are checked and turns off as soon as one is not.
            if (!checkbox.method_20372() && allChecked) {
                checkbox.method_25306();
            }

            if (checkbox.method_20372() && !allChecked) {
                checkbox.method_25306();
            }
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // A hit on the checkbox copies its new state to every child. File children apply it
            // through their own checkbox, while nested folder children ignore it, because their
            // setChecked returns without change.
            if (checkbox.method_25402(mouseX, mouseY, button)) {
                children.forEach((c) -> c.setChecked(checkbox.method_20372()));
                return true;
            }

            // Toggle expansion
            expanded = !expanded;

            if (expanded) {
                // Children go in order right after this row. A folder at index 4 with three
                // children fills indexes 5, 6 and 7.
                int idx = list.method_25396().indexOf(this);
                for (int i = 0; i < children.size(); i++) {
                    list.method_25396().add(
                            idx + 1 + i,
                            children.get(i)
                    );
                }
            } else {
                // removeAll takes out the direct children only, and it does not reach rows that a
                // nested folder inserted.
                list.method_25396().removeAll(children);
            }

            return true;
        }

        /**
         * This applies the current expanded state to the widget's rows without flipping it: it
         * inserts the children after this row when expanded and removes them otherwise.
         */
        public void upd() {
            if (expanded) {
                int idx = list.method_25396().indexOf(this);
                for (int i = 0; i < children.size(); i++) {
                    list.method_25396().add(
                            idx + 1 + i,
                            children.get(i)
                    );
                }
            } else {
                list.method_25396().removeAll(children);
            }
        }

        /**
         * A folder ignores requests to set its state, because its checkbox follows its children in
         * the render method instead.
         */
        @Override
        public void setChecked(boolean state) {
            return;
        }

        @Override
        public boolean isChecked() {
            return checkbox.method_20372();
        }

        /**
         * The checkbox is offered as a child element only while the folder is expanded, whereas
         * method_37025 always lists it.
         */
        @Override
        public List<? extends class_364> method_25396() {
            return expanded ? List.of(checkbox) : List.of();
        }

        @Override
        public List<? extends class_6379> method_37025() {
            return List.of(checkbox);
        }
    }

    // File entry
    public static class SoundFileEntry extends BaseEntry {
        private final String name;
        private final String fullPath;
        private final class_4185 playBtn;
        private final class_4286 checkbox;

        public SoundFileEntry(String name, String fullPath) {
            // Names of 25 characters or more are shortened for display, while fullPath keeps the
            // complete string for playback and the map lookup.
            this.name = truncate(name);
            this.fullPath = fullPath;
            // Every tracked sound is stopped first, so only one preview plays at a time. When no
            // file exists at fullPath, the string is parsed as an identifier instead, and a
            // class_151 thrown by a string that cannot be parsed is logged. The volume comes from
            // the config, and the sound plays at the position of field_1724, which the asserts
            // expect to be present.
            this.playBtn = class_4185.method_46430(class_2561.method_30163("▶"), b -> {
                        DisappearedSoundManager.stopAllSounds();
                        if (!new File(fullPath).exists()) {
                            try {
                                assert class_310.method_1551().field_1724 != null;
                                DisappearedSoundManager.playSound(class_2960.method_12829(fullPath),
                                        class_310.method_1551().field_1724.method_19538(),
                                        Disappeared.CONFIG.VOLUME.get().floatValue());
                            } catch (class_151 iex) {
                                Disappeared.LOGGER.error("Tried to play sound; ", iex);
                            }
                        } else {
                            assert class_310.method_1551().field_1724 != null;
                            DisappearedSoundManager.playSound(new File(fullPath),
                                    class_310.method_1551().field_1724.method_19538(),
                                    Disappeared.CONFIG.VOLUME.get().floatValue());
                        }

                        b.method_25365(false);
                    }).method_46434(0, 0, 20, 20)
                    .method_46431();
            // The listener looks up fullPath in SOUND_ENTRIES and stores the new checked state
            // there.
            this.checkbox = class_4286.method_54787(class_2561.method_43473(), class_310.method_1551().field_1772)
                    .method_54791((cb, checked) -> FileHelper.SOUND_ENTRIES.get(fullPath).setActive(checked))
                    .method_54788();
        }

        @Override
        public void method_25343(class_332 context, int index, int y, int x, int width, int height,
                                 int mouseX, int mouseY, boolean hovered, float delta) {
            // Indent for files
            context.method_25303(class_310.method_1551().field_1772,
                    "  " + name,
                    x + 5, y + 6, 0xAAAAAA);

            // Name clipped to the space left of the buttons
            int textMaxWidth = width - 60; // Space for buttons
            // The name is cut to textMaxWidth pixels. A 220-pixel row leaves 160 pixels, which
            // ends before the play button at x+170.
            context.method_25303(class_310.method_1551().field_1772,
                    class_310.method_1551().field_1772.method_27523(name, textMaxWidth),
                    x + 5, y + 6, 0xFFFFFFFF);

            playBtn.method_46421(x + width - 50);
            playBtn.method_46419(y + 2);
            playBtn.method_25394(context, mouseX, mouseY, delta);

            checkbox.method_46421(x + width - 25);
            checkbox.method_46419(y + 2);
            checkbox.method_25394(context, mouseX, mouseY, delta);
        }

        /**
         * Names shorter than 25 characters stay unchanged. Longer ones become the first 15
         * characters, seven dots and the last 10, so a 30-character name is shown as 32
         * characters.
         */
        protected String truncate(String original) {
            if (original.length() < 25) return original;

            String leftPart = original.substring(0, 15);
            String rightPart = original.substring(original.length() - 10);
            return leftPart + "......." + rightPart;
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            return super.method_25402(mouseX, mouseY, button);
        }

        @Override
        public void setChecked(boolean state) {
            // The state is toggled through method_25306, the same path a click takes, and only
            // when it differs, so setting the current value again does nothing.
            if (checkbox.method_20372() != state) checkbox.method_25306();
        }

        @Override
        public boolean isChecked() {
            return checkbox.method_20372();
        }

        @Override
        public List<? extends class_364> method_25396() {
            return List.of(playBtn, checkbox);
        }

        @Override
        public List<? extends class_6379> method_37025() {
            return List.of(playBtn, checkbox);
        }
    }
}

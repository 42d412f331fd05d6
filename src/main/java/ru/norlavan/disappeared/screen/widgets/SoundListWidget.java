/*
 * Shows a scrollable list of sounds in which each row has a name, a volume slider, an on/off
 * checkbox and a play button. Mouse wheel input only moves a target offset, and each frame
 * `extractListItems` eases the applied offset toward it; `setScrollAmount` resyncs both values
 * when the offset jumps by other means. Rows pass mouse and key events to their three controls in
 * a fixed order. Rows place those controls while drawing, so hit testing uses the positions from
 * the last frame drawn. Toggling any row recomputes whether every row is active and pushes that
 * result to the parent's selected category.
 */
package ru.norlavan.disappeared.screen.widgets;

import com.mojang.blaze3d.platform.cursor.CursorTypes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractScrollArea;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Checkbox;
import net.minecraft.client.gui.components.ObjectSelectionList;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

import org.jspecify.annotations.NonNull;

import ru.norlavan.disappeared.animation.GhostEffect;
import ru.norlavan.disappeared.data.DisappearSound;
import ru.norlavan.disappeared.screen.SoundsGui;
import ru.norlavan.disappeared.sound.service.AudioPlayerController;

public class SoundListWidget extends ObjectSelectionList<SoundListWidget.SoundEntry> {
    /**
     * Fraction of the remaining distance covered per frame: with current 0 and target 100, the
     * steps run 35, 57.75, 72.5 and so on.
     */
    private static final double SMOOTH_SPEED = 0.35;
    /**
     * Pixels moved per wheel notch.
     */
    private static final double SCROLL_STEP = 16;
    private static final int SCROLLBAR_X_MARGIN = 16;
    private static final int SCROLLBAR_WIDTH_EXTRA = 5;
    private static final int SCROLLER_HEIGHT_PADDING = 2;
    private static final int CONTENT_HEIGHT_REDUCTION = 4;

    private static final int SCROLLBAR_BACKGROUND_COLOR = 0xFF373737;
    private static final int SCROLLBAR_ACTIVE_COLOR = 0xFF8B8B8B;
    private static final int SCROLLBAR_DISABLED_COLOR = 0xFF555555;

    private static final int ENTRY_EVEN_COLOR = 0x25FFFFFF;
    private static final int ENTRY_ODD_COLOR = 0x15FFFFFF;
    private static final int ENTRY_HOVER_COLOR = 0x40FFFFFF;
    private static final int ENTRY_TEXT_COLOR = 0xFFFFFFFF;

    private static final int ENTRY_LEFT_MARGIN = 8;
    private static final int ENTRY_TOP_MARGIN = 2;
    private static final int ENTRY_WIDTH_REDUCTION = 4;

    // маленькие настройки

    private static final int VOLUME_SLIDER_WIDTH = 100;
    private static final int VOLUME_SLIDER_HEIGHT = 20;
    private static final int VOLUME_SLIDER_LEFT_PADDING = 5;
    private static final int VOLUME_SLIDER_TOP_OFFSET = 18;

    private static final int CHECKBOX_SIZE = 20;
    private static final int CHECKBOX_RIGHT_MARGIN = 56;
    private static final int CHECKBOX_TOP_OFFSET = 18;

    private static final int PLAY_BUTTON_SIZE = 20;
    private static final int PLAY_BUTTON_RIGHT_MARGIN = 33;
    private static final int PLAY_BUTTON_TOP_OFFSET = 16;

    private static final int TEXT_LEFT_PADDING = 5;
    private static final int TEXT_TOP_PADDING = 4;

    /**
     * Names wider than `MARQUEE_MAX_WIDTH` scroll at `MARQUEE_PIXELS_PER_SECOND` while hovered,
     * with `MARQUEE_GAP` pixels before the repeat; shorter names, or names not hovered, are
     * clipped to that width.
     */
    private static final int MARQUEE_SCISSOR_HEIGHT = 20;
    private static final int MARQUEE_MAX_WIDTH = 211;
    private static final int MARQUEE_GAP = 30;
    private static final double MARQUEE_PIXELS_PER_SECOND = 30.0;

    private static final int SELECTION_LEFT_MARGIN = 10;
    private static final int SELECTION_TOP_MARGIN = 2;
    private static final int SELECTION_WIDTH_REDUCTION = 2;

    private final SoundsGui parent;

    /**
     * `targetScrollAmount` is where wheel input wants the list to rest, and `currentScrollAmount`
     * is the eased offset actually applied. Both start from the base class's initial offset,
     * because field initializers run after the super constructor.
     */
    private double targetScrollAmount = this.scrollAmount();
    private double currentScrollAmount = this.scrollAmount();

    public SoundListWidget(SoundsGui parent, Minecraft minecraft, int width, int height, int y, int itemHeight) {
        super(minecraft, width, height, y, itemHeight);
        this.parent = parent;
    }

    public void addSound(DisappearSound sound) {
        this.addEntry(new SoundEntry(sound));
    }

    public void clear() {
        this.clearEntries();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // The wheel is ignored unless the list is hovered. Scrolling down (scrollY -1) adds 16 to
        // the target, clamped to the range 0 to `maxScrollAmount()`, so a target of 40 becomes 56.
        if (this.isHovered) {
            targetScrollAmount = Math.clamp(targetScrollAmount - (scrollY * SCROLL_STEP), 0, this.maxScrollAmount());
        }
        // Returns true whether or not the list is hovered, so the event is always reported as
        // handled.
        return true;
    }

    @Override
    protected int scrollBarX() {
        // Moves the scrollbar 16 px left of its default place, and `scrollbarWidth` widens it by 5
        // px.
        return super.scrollBarX() - SCROLLBAR_X_MARGIN;
    }

    @Override
    public int scrollbarWidth() {
        return super.scrollbarWidth() + SCROLLBAR_WIDTH_EXTRA;
    }

    @Override
    public int maxScrollAmount() {
        return super.maxScrollAmount();
    }

    @Override
    protected int contentHeight() {
        // The content is reported as 4 px shorter than the rows' total height, which shortens the
        // scroll range at the bottom.
        return super.contentHeight() - CONTENT_HEIGHT_REDUCTION;
    }

    /**
     * Handles offset changes from outside the easing. If the applied offset now differs from the
     * eased value by more than 1 px, it counts as a jump: target and current both snap to the
     * requested value, so the next frame does not ease the list back. Smaller differences leave
     * the easing state unchanged.
     */
    @Override
    public void setScrollAmount(double scrollAmount) {
        super.setScrollAmount(scrollAmount);
        if (Math.abs(this.scrollAmount() - currentScrollAmount) > 1.0) {
            targetScrollAmount = scrollAmount;
            currentScrollAmount = scrollAmount;
        }
    }

    @Override
    protected void extractListItems(@NonNull GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Each frame moves `currentScrollAmount` 35% of the way to the target while the gap
        // exceeds 0.5 px. With current 0 and target 48, that gives 16.8, then 27.72. It calls
        // `super.setScrollAmount` so the jump check in the override is not triggered.
        if (Math.abs(currentScrollAmount-targetScrollAmount) > 0.5) {
            currentScrollAmount += (targetScrollAmount - currentScrollAmount) * SMOOTH_SPEED;
            super.setScrollAmount(currentScrollAmount);
        } else {
            currentScrollAmount = targetScrollAmount;
            // Once settled within 1 px of the bottom, the target is rounded up so the list reaches
            // the end. For example, 99.4 with a maximum of 100 becomes 100.
            if (targetScrollAmount >= this.maxScrollAmount() - 1.0) {
                super.setScrollAmount(Math.ceil(targetScrollAmount));
            } else {
                super.setScrollAmount(targetScrollAmount);
            }
        }

        super.extractListItems(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void extractScrollbar(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        // The settings are read only to check for a disabled-scroller sprite; both scrollbar
        // states are drawn with flat color fills instead of sprites.
        AbstractScrollArea.ScrollbarSettings scrollbarSettings = this.defaultSettings((int) this.scrollRate());
        int scrollbarX = this.scrollBarX();
        // The thumb is drawn 2 px taller than the base height and 1 px higher than the base
        // position.
        int scrollerHeight = this.scrollerHeight() + SCROLLER_HEIGHT_PADDING;
        int scrollerY = this.scrollBarY() - 1;
        // When the list cannot scroll, the track is filled and a disabled thumb sits at the top,
        // with a not-allowed cursor over it.
        if (!this.scrollable() && scrollbarSettings.disabledScrollerSprite() != null) {
            graphics.fill(scrollbarX, this.getY(), scrollbarX + this.scrollbarWidth(), this.getY() + this.getHeight(), SCROLLBAR_BACKGROUND_COLOR);
            graphics.fill(scrollbarX, this.getY(), scrollbarX + this.scrollbarWidth(), this.getY() + scrollerHeight, SCROLLBAR_DISABLED_COLOR);
            if (this.isOverScrollbar(mouseX, mouseY)) {
                graphics.requestCursor(CursorTypes.NOT_ALLOWED);
            }
        }
        // When the list can scroll, the track is filled and the thumb is drawn at the current
        // position, with a vertical resize cursor over it.
        if (this.scrollable()) {
            graphics.fill(scrollbarX, this.getY(), scrollbarX + this.scrollbarWidth(), this.getY() + this.getHeight(), SCROLLBAR_BACKGROUND_COLOR);
            graphics.fill(scrollbarX, scrollerY, scrollbarX + this.scrollbarWidth(), scrollerY + scrollerHeight, SCROLLBAR_ACTIVE_COLOR);
            if (this.isOverScrollbar(mouseX, mouseY)) {
                graphics.requestCursor(CursorTypes.RESIZE_NS);
            }
        }
    }

    /**
     * Left empty so no default list background is drawn behind the row fills.
     */
    @Override
    protected void extractListBackground(GuiGraphicsExtractor graphics) {
    }

    /**
     * Left empty so no separator lines are drawn above or below the list.
     */
    @Override
    protected void extractListSeparators(GuiGraphicsExtractor graphics) {
    }

    /**
     * The selected row is drawn as a translucent fill in the hover color. It is shifted 10 px left
     * and 2 px up from the entry and is 2 px narrower.
     */
    @Override
    protected void extractSelection(GuiGraphicsExtractor graphics, SoundEntry entry, int outlineColor) {
        int outlineX0 = entry.getX() - SELECTION_LEFT_MARGIN;
        int outlineY0 = entry.getY() - SELECTION_TOP_MARGIN;
        int outlineX1 = outlineX0 + entry.getWidth() - SELECTION_WIDTH_REDUCTION;
        int outlineY1 = outlineY0 + entry.getHeight();
        graphics.fill(outlineX0, outlineY0, outlineX1, outlineY1, ENTRY_HOVER_COLOR);
    }

    /**
     * Inner (non-static) class, so each row can reach the outer list's `parent` and `children()`.
     */
    public class SoundEntry extends ObjectSelectionList.Entry<SoundEntry> {
        private final DisappearSound sound;
        private final String soundName;

        private final SliderCFGWidget volumeSlider;
        private final Checkbox toggleCheckBox;
        private final Button playButton;

        /**
         * The three controls are built at position 0,0; their real positions are set in
         * `extractContent` each frame. The slider receives the sound and its current volume, and
         * the checkbox starts in the sound's active state.
         */
        public SoundEntry(DisappearSound sound) {
            this.sound = sound;
            this.soundName = sound.getName();

            this.volumeSlider = new SliderCFGWidget(0, 0, VOLUME_SLIDER_WIDTH, VOLUME_SLIDER_HEIGHT, Component.literal("Volume"), sound.getVolume(), sound);
            this.toggleCheckBox = Checkbox.builder(Component.empty(), Minecraft.getInstance().font)
                    .selected(sound.isActive())
                    .onValueChange(this::handleToggle)
                    .maxWidth(CHECKBOX_SIZE)
                    .build();
            this.playButton = Button.builder(Component.literal("▶"), b -> handlePlay())
                    .bounds(0, 0, PLAY_BUTTON_SIZE, PLAY_BUTTON_SIZE)
                    .build();
        }

        /**
         * The slider is tried first, then the checkbox, then the play button, and the first that
         * accepts the click wins. Clicking the checkbox or the play button removes focus from the
         * slider, so later key presses no longer reach it.
         */
        @Override
        public boolean mouseClicked(@NonNull MouseButtonEvent event, boolean doubleClick) {
            if (volumeSlider.mouseClicked(event, doubleClick)) {
                volumeSlider.setFocused(true);
                return true;
            }
            if (toggleCheckBox.mouseClicked(event, doubleClick)) {
                toggleCheckBox.setFocused(true);
                volumeSlider.setFocused(false);
                return true;
            }
            if (playButton.mouseClicked(event, doubleClick)) {
                volumeSlider.setFocused(false);
                return true;
            }
            return false;
        }

        @Override
        public boolean mouseReleased(@NonNull MouseButtonEvent event) {
            if (volumeSlider.mouseReleased(event)) return true;
            if (toggleCheckBox.mouseReleased(event)) {
                toggleCheckBox.setFocused(false);
                return true;
            }
            return playButton.mouseReleased(event);
        }

        @Override
        public boolean keyPressed(@NonNull KeyEvent event) {
            if (volumeSlider.isFocused()) {
                if (volumeSlider.keyPressed(event)) {
                    return true;
                }
            }
            return super.keyPressed(event);
        }

        @Override
        public boolean mouseDragged(@NonNull MouseButtonEvent event, double dx, double dy) {
            return volumeSlider.mouseDragged(event, dx, dy);
        }

        @Override
        public boolean isMouseOver(double mx, double my) {
            if (volumeSlider.isMouseOver(mx, my)) {
                return true;
            }
            return super.isMouseOver(mx, my);
        }

        @Override
        public @NonNull Component getNarration() {
            return Component.literal(this.soundName);
        }

        /**
         * Stores the new state on the sound, then scans every row's checkbox. The category is
         * marked all-active only if all are selected, so three rows with one unchecked give false.
         */
        private void handleToggle(Checkbox checkbox, boolean selected) {
            sound.setActive(selected);
            SoundListWidget.this.parent.getSelectedCategory().setAllActive(SoundListWidget.this.children()
                    .stream()
                    .allMatch(soundEntry -> soundEntry.toggleCheckBox.selected()));
        }

        /**
         * All playback is stopped first, so only this row's sound plays; ghost effects are then
         * cleared.
         */
        private void handlePlay() {
            AudioPlayerController.stopAll();
            if (volumeSlider.getSound() != null) {
                volumeSlider.getSound().play();
            }
            GhostEffect.clearAll();
        }

        @Override
        public void extractContent(@NonNull GuiGraphicsExtractor guiGraphicsExtractor, int mouseX, int mouseY, boolean isHoveredInList, float partialTick) {
            // The drawn box is offset 8 px left and 2 px up from the entry and is 4 px narrower.
            // Hover is tested against this box with inclusive edges, not against the entry's own
            // bounds.
            int left = this.getRectangle().left() - ENTRY_LEFT_MARGIN;
            int top = this.getRectangle().top() - ENTRY_TOP_MARGIN;
            int width = this.getWidth() - ENTRY_WIDTH_REDUCTION;
            int height = this.getRectangle().height();

            boolean isMouseOverMe = mouseX >= left &&
                    mouseX <= left + width &&
                    mouseY >= top &&
                    mouseY <= top + height;

            // The list position sets the stripe color: even rows get `ENTRY_EVEN_COLOR` and odd
            // rows `ENTRY_ODD_COLOR`. `indexOf` is a linear search that runs for each row every
            // frame.
            int index = SoundListWidget.this.children().indexOf(this);
            int backgroundColor = (index % 2 == 0) ? ENTRY_EVEN_COLOR : ENTRY_ODD_COLOR;

            if (isMouseOverMe) {
                backgroundColor = ENTRY_HOVER_COLOR;
            }

            guiGraphicsExtractor.fill(left, top, left + width, top + height, backgroundColor);

            drawSoundName(guiGraphicsExtractor, left, top, isMouseOverMe);

            // The controls are moved before they are drawn, and click handling uses these
            // positions. The checkbox and play button are anchored to the right edge, 56 px and 33
            // px in from it.
            this.volumeSlider.setX(left + VOLUME_SLIDER_LEFT_PADDING);
            this.volumeSlider.setY(top + VOLUME_SLIDER_TOP_OFFSET);
            this.toggleCheckBox.setX(left + width - CHECKBOX_RIGHT_MARGIN);
            this.toggleCheckBox.setY(top + CHECKBOX_TOP_OFFSET);
            this.playButton.setX(left + width - PLAY_BUTTON_RIGHT_MARGIN);
            this.playButton.setY(top + PLAY_BUTTON_TOP_OFFSET);
            this.volumeSlider.extractWidgetRenderState(guiGraphicsExtractor, mouseX, mouseY, partialTick);
            this.volumeSlider.extractRenderState(guiGraphicsExtractor, mouseX, mouseY, partialTick);
            this.toggleCheckBox.extractRenderState(guiGraphicsExtractor, mouseX, mouseY, partialTick);
            this.playButton.extractRenderState(guiGraphicsExtractor, mouseX, mouseY, partialTick);
        }

        private void drawSoundName(GuiGraphicsExtractor guiGraphicsExtractor, int left, int top, boolean isMouseOverMe) {
            int textWidth = Minecraft.getInstance().font.width(this.soundName);
            // The marquee offset is (seconds × 30) modulo (text width + 30). For a 300 px name,
            // the loop is 330 px, and a product of 1000 gives an offset of 10, so the text starts
            // 10 px left of its padded position.
            if (textWidth > MARQUEE_MAX_WIDTH && isMouseOverMe) {
                int totalLoopWidth = textWidth + MARQUEE_GAP;
                double timeInSeconds = System.currentTimeMillis() / 1000.0;
                int scrollOffset = (int) ((timeInSeconds * MARQUEE_PIXELS_PER_SECOND) % totalLoopWidth);

                // In marquee mode the clip starts at `left`, not at the 5 px text padding, so
                // scrolled text stays visible until it reaches the box edge.
                guiGraphicsExtractor.enableScissor(left, top, left + MARQUEE_MAX_WIDTH, top + MARQUEE_SCISSOR_HEIGHT);

                int x1 = left + TEXT_LEFT_PADDING - scrollOffset;
                guiGraphicsExtractor.text(Minecraft.getInstance().font, this.soundName, x1, top + TEXT_TOP_PADDING, ENTRY_TEXT_COLOR, false);
                
                // A second copy follows one loop width behind. It is drawn only if it starts
                // before the clip's right edge, so the name appears to wrap around.
                int x2 = x1 + totalLoopWidth;
                if (x2 < left + TEXT_LEFT_PADDING + MARQUEE_MAX_WIDTH) {
                    guiGraphicsExtractor.text(Minecraft.getInstance().font, this.soundName, x2, top + TEXT_TOP_PADDING, ENTRY_TEXT_COLOR, false);
                }

                guiGraphicsExtractor.disableScissor();
            } else {
                // Short or unhovered names are drawn once at the padded position and clipped to
                // 211 px.
                guiGraphicsExtractor.enableScissor(left + TEXT_LEFT_PADDING, top, left + TEXT_LEFT_PADDING + MARQUEE_MAX_WIDTH, top + MARQUEE_SCISSOR_HEIGHT);
                guiGraphicsExtractor.text(Minecraft.getInstance().font, this.soundName, left + TEXT_LEFT_PADDING, top + TEXT_TOP_PADDING, ENTRY_TEXT_COLOR, false);
                guiGraphicsExtractor.disableScissor();
            }
        }
    }
}

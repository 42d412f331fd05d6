/*
 * A client screen for switching sounds on and off by category: a fixed-width panel lists the
 * selected category's sounds through a SoundListWidget, and a column of animated tabs at the
 * panel's right edge chooses the category. The constructor loads Cache and onClose saves it, so
 * ALL_SOUND_CATEGORIES and each sound's active flag carry over between openings. init works out
 * the layout fields (panel origin, row count, visible tab count, arrow positions). The draw and
 * input handlers then share these fields, along with currentScrollIndex, selectedCategory and the
 * per-tab animation progress. Clicking the arrows or turning the wheel over the tab column shifts
 * the visible window of tabs, clicking a tab selects its category and refills the list, and other
 * input goes to the list or the base screen.
 */
package ru.norlavan.disappeared.screen;

import com.mojang.blaze3d.platform.NativeImage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

import org.jspecify.annotations.NonNull;

import ru.norlavan.disappeared.Constants;
import ru.norlavan.disappeared.data.Cache;
import ru.norlavan.disappeared.data.DisappearSound;
import ru.norlavan.disappeared.screen.sounds.Category;
import ru.norlavan.disappeared.screen.widgets.SoundListWidget;

public class SoundsGui extends Screen {

    private static final Identifier DEFAULT_ICON = Identifier.fromNamespaceAndPath("disappeared",
            "textures/gui/icon/folder_icon.png");
    private static final Identifier TEXTURE = Identifier.fromNamespaceAndPath("disappeared",
            "textures/gui/sounds_gui.png");
    private static final Component TITLE = Component.translatable("disappeared.gui_components.sounds_text");

    private static final int FONT_COLOR = 0xFF404040;
    private static final int TEXTURE_WIDTH = 256;
    private static final int TEXTURE_HEIGHT = 90;
    private static final int ATLAS_SIZE = 256;
    private static final int HEADER_HEIGHT = 18;
    private static final int FOOTER_HEIGHT = 11;
    private static final int ENTRY_SIZE = 42;
    private static final int GUI_TOP_MARGIN = 30;
    private static final int SOUND_LIST_WIDTH = 238;
    private static final int SOUND_LIST_HEIGHT_REDUCTION = 15;
    private static final int SOUND_LIST_INITIAL_Y = 20;
    private static final int SOUND_LIST_LEFT_PADDING = 9;
    private static final int SOUND_LIST_HEIGHT_PADDING = 4;
    /**
     * Equal to ENTRY_SIZE, so the minimum row count in init rounds up generously: with y = 30 it
     * is ceil(101 / 42) = 3 rows.
     */
    private static final int ENTRY_COUNT_MIN_PADDING = ENTRY_SIZE;
    private static final int ENTRY_COUNT_MAX_PADDING = 16;

    private static final int TAB_VISIBLE_ROW_HEIGHT = 21;
    private static final int VISIBLE_TABS_MARGIN = 2;

    private static final int ARROW_WIDTH = 18;
    private static final int ARROW_HEIGHT = 11;
    private static final int ARROW_UP_V = 104;
    private static final int ARROW_DOWN_V = 91;
    private static final int ARROW_NORMAL_U = 41;
    private static final int ARROW_HOVER_U = 61;
    private static final int ARROW_DISABLED_U = 81;
    private static final int ARROW_DOWN_EXTRA_GAP = 17;
    private static final int ARROW_TO_TAB_GAP = 2;

    private static final int TAB_TOP_MARGIN = 10;
    private static final int TAB_SPACING = 2;
    private static final int TAB_HEIGHT = 24;
    private static final int TAB_HEIGHT_FOR_INIT = 20;
    private static final int TAB_HOVER_WIDTH = 28;
    private static final int TAB_SCROLL_ZONE_WIDTH = 30;
    private static final int TAB_SPRITE_V = 93;
    private static final float TAB_HOVER_ANIMATION_SPEED = 5.0f;
    private static final float TAB_MIN_WIDTH = 12.0f;
    private static final float TAB_WIDTH_GROWTH = 12.0f;
    private static final float TAB_BASE_U = 15.0f;
    private static final float TAB_U_SHRINK = 10.0f;

    private static final int ICON_SIZE = 16;

    /**
     * Maps a category name to the identifier of its icon texture loaded from disk; only categories
     * whose file was read without error get an entry, and getCategoryIconLocation falls back to
     * DEFAULT_ICON for the rest.
     */
    private final Map<String, Identifier> categoryIcons = new HashMap<>();

    private SoundListWidget soundListWidget;
    private int maxEntries;
    private int ySize;

    /**
     * Animation progress from 0 to 1 for each category, indexed by its position in
     * ALL_SOUND_CATEGORIES rather than by its visible slot, so a tab keeps its state while the tab
     * window scrolls.
     */
    private float[] tabHoverProgresses;
    private long lastRenderTime = 0;

    private Category selectedCategory = null;
    /**
     * Index of the first category shown in the tab column; init and the scroll handlers keep it
     * between 0 and the category count minus maxVisibleTabs.
     */
    private int currentScrollIndex = 0;
    private int maxVisibleTabs = 4;

    private int arrowLeftX;
    private int arrowUpY;
    private int arrowDownY;

    /**
     * Top-left corner of the panel, set in init and worked out again on every background pass
     * before anything is drawn.
     */
    private int x;
    private int y;

    /**
     * Passes an empty title because the visible title is drawn in extractRenderState; Cache is
     * loaded here, before init reads ALL_SOUND_CATEGORIES.
     */
    public SoundsGui() {
        super(Component.empty());

        Cache.load();
    }

    @Override
    public void tick() {
        super.tick();

        // Drives the sound manager's tick from the screen, passing false on each screen tick.
        Minecraft.getInstance().getSoundManager().tick(false);
    }

    @Override
    protected void init() {
        super.init();

        // Centres the 256-pixel panel: with a width of 320, x = 160 - 128 = 32.
        this.x = this.width / 2 - TEXTURE_WIDTH / 2;
        this.y = this.getRectangle().top() + GUI_TOP_MARGIN;

        this.soundListWidget = new SoundListWidget(
                this, this.minecraft, SOUND_LIST_WIDTH, TEXTURE_HEIGHT - SOUND_LIST_HEIGHT_REDUCTION,
                SOUND_LIST_INITIAL_Y, ENTRY_SIZE);
        this.addRenderableWidget(soundListWidget);

        // Example with y = 30 and height 240: the minimum is ceil(101 / 42) = 3 and the
        // height-based count is (240 - 18 - 11 - 60 + 16) / 42 = 167 / 42 = 3, so three rows; the
        // larger of the two wins, so short windows still get the minimum.
        int minEntries = Mth.ceil((float) (GUI_TOP_MARGIN - 1 + this.y + ENTRY_COUNT_MIN_PADDING)
                / ENTRY_SIZE);
        int maxEntries = (this.height - HEADER_HEIGHT - FOOTER_HEIGHT - this.y * 2 + ENTRY_COUNT_MAX_PADDING) / ENTRY_SIZE;
        this.maxEntries = Math.max(minEntries, maxEntries);
        // Panel body height used for the list widget and the tab count: 3 rows give 42 * 3 - 11 =
        // 115.
        this.ySize = ENTRY_SIZE * this.maxEntries - FOOTER_HEIGHT;

        // Integer division with a floor of 4 tabs: with ySize 115, (115 - 29) / 21 - 2 = 2, so 4
        // is used.
        this.maxVisibleTabs = Math.max(
                (this.ySize - HEADER_HEIGHT - FOOTER_HEIGHT) / TAB_VISIBLE_ROW_HEIGHT - VISIBLE_TABS_MARGIN,
                4);
        // After a resize changes the visible count, the scroll index is pulled back so the window
        // never runs past the last category; with 6 categories and 4 visible tabs it is capped at
        // 2.
        int maxScroll = Math.max(0, Cache.ALL_SOUND_CATEGORIES.size() - this.maxVisibleTabs);
        if (this.currentScrollIndex > maxScroll) this.currentScrollIndex = maxScroll;

        int categoriesCount = Cache.ALL_SOUND_CATEGORIES.size();
        // Recreated with zeros on every init, so tab animations restart from collapsed after a
        // resize.
        this.tabHoverProgresses = new float[categoriesCount];

        // An earlier selection survives re-init, and only an unset one defaults to the first
        // category. With no categories the selection stays null, and the list and title stay
        // empty.
        if (!(categoriesCount <= 0) && this.selectedCategory == null) {
            this.selectedCategory = Cache.ALL_SOUND_CATEGORIES.getFirst();
        }

        this.arrowLeftX = this.x + TEXTURE_WIDTH;
        this.arrowUpY = this.y + TAB_TOP_MARGIN;
        // The down arrow sits below room for maxVisibleTabs rows of 22 pixels: with y = 30 and 4
        // tabs, arrowUpY = 40 and arrowDownY = 40 + 11 + 17 + 88 = 156, one pixel below the fourth
        // tab, which ends at 155.
        this.arrowDownY = this.arrowUpY + ARROW_HEIGHT + ARROW_DOWN_EXTRA_GAP + (TAB_VISIBLE_ROW_HEIGHT + 1) * this.maxVisibleTabs;

        this.loadCustomCategoryIcons();
        this.updateSoundList();
    }

    // Icons given as file paths (not identifiers) are loaded from disk into dynamic textures.
    private void loadCustomCategoryIcons() {
        // Runs on every init, so a resize reads and registers each file icon again under the same
        // identifier.
        Cache.ALL_SOUND_CATEGORIES.forEach(category -> {
            if (category.getIcon().startsWith("disappeared:") ||
                    Constants.IDENTIFIER_PATTERN.matcher(category.getIcon()).find()) {
                return;
            }
            // Icons that look like identifiers were skipped above, so anything else is taken as a
            // file path; a missing file leaves the category without an entry, and the default icon
            // is shown.
            final var iconPath = Path.of(category.getIcon());
            if (!Files.exists(iconPath)) {
                return;
            }
            try (var is = Files.newInputStream(iconPath)) {
                final var nativeImage = NativeImage.read(is);
                final var dynamicTexture = new DynamicTexture(category::getName, nativeImage);
                dynamicTexture.upload();
                // The identifier comes from the hex hash of the category name, so a given name
                // maps to the same texture id on every load.
                final var texture = Identifier.fromNamespaceAndPath("disappeared",
                        "category_icon/" + Integer.toHexString(category.getName().hashCode()));
                Minecraft.getInstance().getTextureManager().register(texture, dynamicTexture);
                // computeIfAbsent keeps the first identifier stored for a name; because the id
                // derives from the name, a reload yields the same value anyway.
                this.categoryIcons.computeIfAbsent(category.getName(), t -> texture);
            } catch (final Exception e) {
                // A read or decode failure is logged and skips only that category's icon; the loop
                // goes on to the next category.
                Constants.LOG.error(e.getLocalizedMessage(), e);
            }
        });
    }

    private boolean isMouseHover(
            final int mouseX, final int mouseY, final int x, final int y, final int xPlusWidth, final int yPlusHeight) {
        // Both edges are inclusive, so an 18-pixel-wide arrow accepts 19 columns of mouse
        // positions.
        return mouseX >= x && mouseX <= xPlusWidth && mouseY >= y && mouseY <= yPlusHeight;
    }

    private boolean isOverArrowUp(final double mouseX, final double mouseY) {
        return isMouseHover((int) mouseX, (int) mouseY, arrowLeftX, arrowUpY,
                arrowLeftX + ARROW_WIDTH, arrowUpY + ARROW_HEIGHT);
    }

    private boolean isOverArrowDown(final double mouseX, final double mouseY) {
        return isMouseHover((int) mouseX, (int) mouseY, arrowLeftX, arrowDownY,
                arrowLeftX + ARROW_WIDTH, arrowDownY + ARROW_HEIGHT);
    }

    /**
     * With arrows shown, the first tab starts below the up arrow at y + 10 + 11 + 2; with y = 30
     * that is 53.
     */
    private int computeTabStartTopY(final boolean showArrows) {
        return this.y + TAB_TOP_MARGIN
                + (showArrows ? ARROW_HEIGHT + ARROW_TO_TAB_GAP : 0);
    }

    /**
     * Slots are 26 pixels apart (24 tall plus 2 spacing), so slot 3 starting from 53 begins at
     * 131.
     */
    private int tabY(final int startTopY, final int index) {
        return startTopY + index * (TAB_HEIGHT + TAB_SPACING);
    }

    private void drawArrow(
            final GuiGraphicsExtractor graphics, final int arrowY, final int v,
            final boolean canScroll, final boolean isHover) {
        // The disabled sprite takes priority over hover, so an arrow at its scroll limit stays
        // greyed out even under the mouse.
        final int u = !canScroll ? ARROW_DISABLED_U
                : isHover ? ARROW_HOVER_U : ARROW_NORMAL_U;
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, arrowLeftX, arrowY, u, v,
                ARROW_WIDTH, ARROW_HEIGHT, ATLAS_SIZE, ATLAS_SIZE);
    }

    public Category getSelectedCategory() {
        return this.selectedCategory;
    }

    @Override
    public void onClose() {
        super.onClose();

        // Writes out the active flags changed on this screen.
        Cache.save();
    }

    @Override
    public void extractBackground(
            @NonNull final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY,
            final float partialTick) {
        super.extractBackground(graphics, mouseX, mouseY, partialTick);
        // Worked out here as well as in init, so drawing follows the current screen size.
        this.x = this.width / 2 - TEXTURE_WIDTH / 2;
        this.y = this.getRectangle().top() + GUI_TOP_MARGIN;

        long currentTime = System.currentTimeMillis();
        // Seconds since the previous frame; while lastRenderTime is still 0 the delta is 0, so the
        // first frame does not advance the animation by the whole epoch time.
        float deltaTime = this.lastRenderTime == 0 ? 0 : (float) (currentTime - this.lastRenderTime) / 1000f;
        this.lastRenderTime = currentTime;

        List<Category> categories = Cache.ALL_SOUND_CATEGORIES;
        int totalCategories = categories.size();
        // Arrows appear only when there are more categories than visible slots; without arrows the
        // tabs start right at y + 10.
        boolean showArrows = totalCategories > this.maxVisibleTabs;
        int tabLeftX = this.x + TEXTURE_WIDTH;
        int startTopY = this.computeTabStartTopY(showArrows);

        if (showArrows) {
            drawArrow(graphics, this.arrowUpY, ARROW_UP_V,
                    this.currentScrollIndex > 0, this.isOverArrowUp(mouseX, mouseY));
        }

        int visibleCount = Math.min(this.maxVisibleTabs, totalCategories);
        for (int i = 0; i < visibleCount; i++) {
            int globalIndex = this.currentScrollIndex + i;
            if (globalIndex >= totalCategories) break;
            Category category = categories.get(globalIndex);

            int currentTabY = this.tabY(startTopY, i);
            boolean isSelected = this.selectedCategory != null && this.selectedCategory.equals(category);
            boolean isHovered = this.isMouseHover(mouseX, mouseY, tabLeftX, currentTabY,
                    tabLeftX + TAB_HOVER_WIDTH, currentTabY + TAB_HEIGHT);

            if (isHovered || isSelected) {
                // Progress moves 5 units per second, so a tab opens or closes fully in 0.2
                // seconds; the selected tab stays open.
                this.tabHoverProgresses[globalIndex] = Math.min(1f, this.tabHoverProgresses[globalIndex] + (deltaTime * TAB_HOVER_ANIMATION_SPEED));
                if (isHovered) {
                    graphics.setTooltipForNextFrame(Component.literal(category.getName()
                            + (category.isAppearance() ? " | Appearance 👋" : "")), mouseX, mouseY);
                }
            } else {
                this.tabHoverProgresses[globalIndex] = Math.max(0f, this.tabHoverProgresses[globalIndex] - (deltaTime * TAB_HOVER_ANIMATION_SPEED));
            }
            // Width grows from 12 to 24 pixels while the texture U moves from 15 to 5, showing
            // more of the sprite; at progress 0.5 the tab is 18 wide starting at U 10.
            int currentWidth = (int) (TAB_MIN_WIDTH + (TAB_WIDTH_GROWTH * this.tabHoverProgresses[globalIndex]));
            int currentU = (int) (TAB_BASE_U - (TAB_U_SHRINK * this.tabHoverProgresses[globalIndex]));
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, tabLeftX, currentTabY,
                    currentU, TAB_SPRITE_V, currentWidth, TAB_HEIGHT,
                    ATLAS_SIZE, ATLAS_SIZE);

            Identifier iconTexture = this.getCategoryIconLocation(category);
            // At rest (width 12, U 15) the icon lands at tabLeftX + 6 - 7 - 8 = tabLeftX - 9;
            // fully open (24, 5) it sits at tabLeftX + 2. The tabs are drawn before the panel, so
            // any part of an icon left of tabLeftX ends up beneath the panel.
            int iconX = tabLeftX + (currentWidth / 2) - (currentU / 2) - (ICON_SIZE / 2);
            int iconY = currentTabY + (TAB_HEIGHT / 2) - (ICON_SIZE / 2);
            graphics.blit(RenderPipelines.GUI_TEXTURED, iconTexture, iconX, iconY,
                    0, 0, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
        }

        if (showArrows) {
            drawArrow(graphics, this.arrowDownY, ARROW_DOWN_V,
                    this.currentScrollIndex + this.maxVisibleTabs < totalCategories,
                    this.isOverArrowDown(mouseX, mouseY));
        }

        // Header strip taken from the top 18 rows of the atlas.
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.x, this.y,
                0, 0, TEXTURE_WIDTH, HEADER_HEIGHT, ATLAS_SIZE, ATLAS_SIZE);

        // The body row is sampled from V 19 and repeated once per row, so the panel grows in whole
        // 42-pixel steps.
        for (int i = 0; i < this.maxEntries; i++) {
            graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.x, this.y + HEADER_HEIGHT + ENTRY_SIZE * i,
                    0, HEADER_HEIGHT + 1, TEXTURE_WIDTH, ENTRY_SIZE, ATLAS_SIZE, ATLAS_SIZE);
        }

        // The footer comes from the last 11 rows of the 90-pixel texture region.
        graphics.blit(RenderPipelines.GUI_TEXTURED, TEXTURE, this.x, this.y + ENTRY_SIZE * this.maxEntries + FOOTER_HEIGHT,
                0, TEXTURE_HEIGHT - FOOTER_HEIGHT, TEXTURE_WIDTH, FOOTER_HEIGHT, ATLAS_SIZE, ATLAS_SIZE);

        // The list is resized and moved every frame so it follows x and y; its height is ySize
        // plus 4.
        this.soundListWidget.setSize(SOUND_LIST_WIDTH, this.ySize + SOUND_LIST_HEIGHT_PADDING);
        this.soundListWidget.setPosition(this.x + SOUND_LIST_LEFT_PADDING, this.y + HEADER_HEIGHT);
    }

    // Identifier icons point at a texture (item ids are mapped to their item texture); file icons use the loaded texture.
    public Identifier getCategoryIconLocation(final Category category) {
        String path = category.getIcon();
        // A path is treated as a file when it contains a backslash or lacks the disappeared:
        // prefix, unless IDENTIFIER_PATTERN finds a match in it.
        if ((path.contains("\\") || !path.startsWith("disappeared:")) &&
                !Constants.IDENTIFIER_PATTERN.matcher(path).find()) {
            var icon = this.categoryIcons.get(category.getName());
            return icon != null ? icon : DEFAULT_ICON;
        }
        Identifier icon = Identifier.parse(path);
        // An id naming a registered item becomes that item's texture, so ns:name becomes
        // ns:textures/item/name.png; other ids are used as given.
        if (BuiltInRegistries.ITEM.containsKey(icon)) {
            icon = Identifier.fromNamespaceAndPath(icon.getNamespace(), "textures/item/" + icon.getPath() + ".png");
        }
        return icon;
    }

    @Override
    public boolean mouseClicked(
            final MouseButtonEvent event, final boolean doubleClick) {
        double mouseX = event.x();
        double mouseY = event.y();
        // Only the left button scrolls or selects tabs; other buttons go straight to the base
        // screen.
        if (event.button() != 0) return super.mouseClicked(event, doubleClick);

        List<Category> categories = Cache.ALL_SOUND_CATEGORIES;
        int totalCategories = categories.size();
        boolean showArrows = totalCategories > this.maxVisibleTabs;

        // An arrow press at its limit does not consume the click, which falls through to the tab
        // test below.
        if (showArrows && this.isOverArrowUp(mouseX, mouseY)) {
            if (this.currentScrollIndex > 0) {
                this.currentScrollIndex--;
                this.playClickSound();
                return true;
            }
        }

        if (showArrows && this.isOverArrowDown(mouseX, mouseY)) {
            if (this.currentScrollIndex + this.maxVisibleTabs < totalCategories) {
                this.currentScrollIndex++;
                this.playClickSound();
                return true;
            }
        }

        // The click area starts one pixel left of the drawn tab and spans 28 pixels, with
        // inclusive edges.
        int tabLeftX = this.x + TEXTURE_WIDTH - 1;
        int startTopY = this.computeTabStartTopY(showArrows);
        int visibleCount = Math.min(this.maxVisibleTabs, totalCategories);

        for (int i = 0; i < visibleCount; i++) {
            int globalIndex = this.currentScrollIndex + i;
            if (globalIndex >= totalCategories) break;

            int currentTabY = this.tabY(startTopY, i);
            if (this.isMouseHover((int) mouseX, (int) mouseY, tabLeftX, currentTabY,
                    tabLeftX + TAB_HOVER_WIDTH, currentTabY + TAB_HEIGHT)) {
                this.selectedCategory = categories.get(globalIndex);
                // Double click toggles all sounds of the category at once.
                if (doubleClick) {
                    // The new state is the inverse of the category's stored all-active flag and is
                    // applied to every sound; updateSoundList below then works the flag out again
                    // from the sounds.
                    boolean next = !this.selectedCategory.isAllActive();
                    this.selectedCategory.setAllActive(next);
                    this.selectedCategory.getSounds().forEach(sound -> sound.setActive(next));
                }
                this.playClickSound();
                this.updateSoundList();
                return true;
            }
        }

        return super.mouseClicked(event, doubleClick);
    }

    public void updateSoundList() {
        this.soundListWidget.clear();
        if (this.selectedCategory == null) return;
        // Fills the widget from a copy of the sound list, in list order.
        new ArrayList<>(this.selectedCategory.getSounds())
                .forEach(sound -> this.soundListWidget.addSound(sound));
        // The flag is true only when every sound is active, and also for a category with no
        // sounds, since allMatch on an empty stream returns true.
        this.selectedCategory.setAllActive(this.selectedCategory.getSounds().stream()
                .allMatch(DisappearSound::isActive));
    }

    private void playClickSound() {
        Minecraft.getInstance().getSoundManager().play(
                SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
    }

    @Override
    public boolean mouseScrolled(
            final double mouseX, final double mouseY, final double scrollX, final double scrollY) {
        List<Category> categories = Cache.ALL_SOUND_CATEGORIES;
        // When every tab is visible there is nothing to scroll, so the wheel always goes to the
        // list.
        if (categories.size() <= this.maxVisibleTabs) {
            if (this.soundListWidget.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
            return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
        }

        // The wheel zone covers the tab column from one pixel left of the panel edge, 30 pixels
        // wide, from the up arrow's top down to the bottom of the down arrow.
        int zoneLeftX = this.x + TEXTURE_WIDTH - 1;
        int zoneRightX = zoneLeftX + TAB_SCROLL_ZONE_WIDTH;
        int zoneTopY = this.y + TAB_TOP_MARGIN;
        int zoneBottomY = this.arrowDownY + ARROW_HEIGHT;

        if (mouseX >= zoneLeftX && mouseX <= zoneRightX && mouseY >= zoneTopY && mouseY <= zoneBottomY) {
            // Scrolling up (positive scrollY) moves the window toward the first category, and
            // unlike the arrows no click sound plays; at either limit the event falls through to
            // the list.
            if (scrollY > 0 && this.currentScrollIndex > 0) {
                this.currentScrollIndex--;
                return true;
            }
            if (scrollY < 0 && this.currentScrollIndex + this.maxVisibleTabs < categories.size()) {
                this.currentScrollIndex++;
                return true;
            }
        }

        if (this.soundListWidget.mouseScrolled(mouseX, mouseY, scrollX, scrollY)) return true;
        return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
    }

    @Override
    public boolean mouseDragged(
            @NonNull MouseButtonEvent event, final double dx, final double dy) {
        // Drags are offered to the list first, and only reach the base screen if the list does not
        // consume them.
        if (this.soundListWidget.mouseDragged(event, dx, dy)) return true;
        return super.mouseDragged(event, dx, dy);
    }

    @Override
    public void extractRenderState(
            @NonNull final GuiGraphicsExtractor graphics, final int mouseX, final int mouseY,
            final float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);

        // The title shows the selected category, when there is one.
        var text = TITLE.copy().append(this.selectedCategory == null ? "" : " - " + this.selectedCategory.getName());
        // Centred over the 256-pixel panel, 6 pixels below its top, drawn without shadow.
        graphics.text(this.font, text, this.x + TEXTURE_WIDTH / 2 - this.font.width(text) / 2,
                this.y + 6, FONT_COLOR, false);
    }
}

/*
 * Draws and drives a settings screen with a left navigation column and three sections. The first
 * is a read-only schedule of upcoming sends; the other two are editor lists that split
 * MyModConfig.macros by trigger mode, fixed time or interval. init builds one MacroEditor, a set
 * of widgets, for each entry, and every edit writes straight into its MacroEntry and calls
 * ConfigManager.save. Scrolling, switching sections and collapsing change state and set
 * widgetsDirty. The next extractRenderState then recomputes the panel geometry, lays out the
 * widgets and draws the panel, the navigation, the cards, the widgets and the text, clipping all
 * but the add button to the content area.
 */
package com.talrovik;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class MacroTimeScreen extends Screen {
    /**
     * Background image stretched over the whole panel; extractRenderState passes the panel size as
     * both the drawn size and the texture size.
     */
    private static final Identifier PANEL_TEXTURE =
            Identifier.fromNamespaceAndPath("macrotime", "textures/gui/macro_window.png");
    /**
     * Largest panel size; recalculateLayout shrinks it so a margin of at least 20 pixels stays on
     * each side of a small window.
     */
    private static final int PANEL_WIDTH = 560;
    private static final int PANEL_HEIGHT = 250;
    /**
     * Width of the left navigation column; the content area starts CONTENT_GAP pixels to its
     * right.
     */
    private static final int NAV_WIDTH = 122;
    private static final int CONTENT_PADDING = 16;
    private static final int CONTENT_GAP = 18;
    private static final int CONTENT_TOP = 46;
    private static final int CONTENT_BOTTOM_PADDING = 12;
    /**
     * Height of a collapsed editor card; an expanded card is 96 pixels high (see
     * MacroEditor.getHeight).
     */
    private static final int ROW_HEIGHT = 28;
    private static final int ROW_SPACING = 10;
    private static final int OVERVIEW_ROW_HEIGHT = 42;
    private static final int OVERVIEW_ROW_GAP = 10;
    private static final int NAV_BUTTON_X = 14;
    private static final int NAV_BUTTON_Y = 14;
    private static final int NAV_BUTTON_GAP = 8;
    private static final int NAV_BUTTON_WIDTH = 104;
    private static final int NAV_BUTTON_HEIGHT = 22;
    private static final int NAV_ICON_SIZE = 16;
    private static final int NAV_ICON_INSET = 3;
    private static final int ADD_BUTTON_TOP = 7;
    private static final int ADD_BUTTON_WIDTH = 118;
    private static final int ADD_BUTTON_HEIGHT = 22;
    /**
     * Distances from the card's right edge to the left edge of the Enabled and Delete buttons.
     */
    private static final int SWITCH_X_OFFSET = 156;
    private static final int DELETE_X_OFFSET = 70;
    private static final int TOGGLE_Y_OFFSET = 5;
    private static final int TIME_FIELD_WIDTH = 83;
    private static final int TEXT_FIELD_WIDTH = 96;
    private static final int TEXT_FIELD_HEIGHT = 10;
    private static final int FIELD_TEXT_OFFSET_X = 2;
    private static final int FIELD_TEXT_OFFSET_Y = 2;
    private static final int LABEL_GAP = 10;
    private static final int TEXT_HEIGHT = 8;
    /**
     * Distances from the schedule widget's left edge back to its label, which is "Repeat" in the
     * MessageTime section and "Sending Time" in the Macros section.
     */
    private static final int REPEAT_LABEL_INSET = 54;
    private static final int SENDING_TIME_LABEL_INSET = 78;
    private static final int OVERVIEW_TIME_X_OFFSET = 50;
    private static final int OVERVIEW_NAME_X_OFFSET = 106;
    private static final int OVERVIEW_SUBTITLE_OFFSET = 23;
    /**
     * Allowed repeat intervals in minutes; getNextInterval and getPreviousInterval cycle through
     * them in this order.
     */
    private static final int INTERVAL_STEP_SMALL = 5;
    private static final int INTERVAL_STEP_MEDIUM = 10;
    private static final int INTERVAL_STEP_LARGE = 15;
    private static final int INTERVAL_STEP_XLARGE = 30;
    private static final int INTERVAL_STEP_XXLARGE = 60;
    /**
     * Pixels scrolled for each unit of wheel movement.
     */
    private static final int SCROLL_STEP = 18;
    /**
     * Zero-padded 24-hour hours, minutes and seconds; used to parse TimeParser.normalize output
     * and to format the times shown on the schedule.
     */
    private static final DateTimeFormatter CANONICAL_FORMATTER = DateTimeFormatter.ofPattern("HH:mm:ss");

    /**
     * One editor for every entry in MyModConfig.macros, in list order and covering both editor
     * sections; getEditorsForSection filters it for display.
     */
    private final List<MacroEditor> editors = new ArrayList<>();

    private ThemedButtonWidget addMacroButton;
    /**
     * Chosen section; it decides which cards are drawn, how far the view can scroll and what the
     * add button creates.
     */
    private ActiveSection activeSection = ActiveSection.OVERVIEW;
    /**
     * Panel and content rectangles in screen pixels. recalculateLayout rewrites them each frame
     * and in init, so they follow window resizes.
     */
    private int panelX;
    private int panelY;
    private int panelWidth;
    private int panelHeight;
    private int contentX;
    private int contentY;
    private int contentWidth;
    private int contentHeight;
    /**
     * Vertical scroll in pixels, shared by every section, kept within 0 to getMaxScroll and reset
     * to 0 when the section changes.
     */
    private double scrollOffset;
    /**
     * Set when scroll, section or card sizes change; extractRenderState then calls layoutWidgets
     * once before drawing.
     */
    private boolean widgetsDirty = true;

    public MacroTimeScreen() {
        super(Component.literal("MacroTime"));
    }

    @Override
    protected void init() {
        // Widgets and editors are rebuilt from scratch on each init, so editors are cleared
        // alongside the widgets they own.
        clearWidgets();
        editors.clear();

        // The add button's position depends on the panel rectangle, so the layout has to be
        // computed first.
        recalculateLayout();

        addMacroButton = addRenderableWidget(new ThemedButtonWidget(
                panelX + panelWidth - CONTENT_PADDING - ADD_BUTTON_WIDTH,
                panelY + ADD_BUTTON_TOP,
                ADD_BUTTON_WIDTH,
                ADD_BUTTON_HEIGHT,
                getAddButtonText(),
                button -> {
                    // The button is hidden in the overview, but this guard still keeps it from
                    // creating an entry there.
                    if (activeSection == ActiveSection.OVERVIEW) {
                        return;
                    }
                    // The section picks the trigger mode: MessageTime gives a MESSAGE_TIME entry,
                    // and any other section gives FIXED_TIME.
                    MacroEntry newMacro = MyModConfig.createMacro(getTriggerModeForSection(activeSection));
                    // A new entry opens expanded; rebuildWidgets re-runs init so that it gets an
                    // editor.
                    newMacro.collapsed = false;
                    rebuildWidgets();
                },
                (button, hovered) -> accentPalette(hovered)
        ));

        // Every entry gets an editor whatever its mode; widgets of other sections are hidden by
        // layoutWidgets.
        for (MacroEntry macro : MyModConfig.macros) {
            editors.add(createEditor(macro));
        }

        widgetsDirty = true;
        layoutWidgets();
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scrolls only when the pointer is inside the content rectangle (edges included); anywhere
        // else the event goes to the base screen.
        if (mouseX < contentX || mouseX > contentX + contentWidth || mouseY < contentY || mouseY > contentY + contentHeight) {
            return super.mouseScrolled(mouseX, mouseY, horizontalAmount, verticalAmount);
        }

        // A wheel step of +1 moves the view up by 18 pixels; for example an offset of 30 becomes
        // 12, and an offset of 10 is clamped to 0.
        scrollOffset = Math.max(0.0, Math.min(getMaxScroll(), scrollOffset - verticalAmount * SCROLL_STEP));
        widgetsDirty = true;
        return true;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubleClick) {
        double mouseX = click.x();
        double mouseY = click.y();

        // Navigation buttons are tested first because they sit outside the content area, where the
        // following check drops clicks.
        if (isWithinSectionButton(ActiveSection.OVERVIEW, mouseX, mouseY)) {
            switchSection(ActiveSection.OVERVIEW);
            return true;
        }

        if (isWithinSectionButton(ActiveSection.MACROS, mouseX, mouseY)) {
            switchSection(ActiveSection.MACROS);
            return true;
        }

        if (isWithinSectionButton(ActiveSection.MESSAGE_TIME, mouseX, mouseY)) {
            switchSection(ActiveSection.MESSAGE_TIME);
            return true;
        }

        // Cards and their widgets are clipped to the content area, so outside it only the add
        // button takes a click.
        if ((mouseY < contentY || mouseY > contentY + contentHeight) && !addMacroButton.isMouseOver(mouseX, mouseY)) {
            return false;
        }

        // Overview cards are not widgets, so they are hit-tested by hand; a hit opens that entry's
        // editor.
        if (activeSection == ActiveSection.OVERVIEW) {
            ScheduledMacro scheduledMacro = getOverviewMacroAt(mouseX, mouseY);
            if (scheduledMacro != null) {
                openMacroFromOverview(scheduledMacro.macro);
                return true;
            }
        }

        // The base screen then passes the click to the widgets; hidden ones skip it through their
        // visible checks.
        return super.mouseClicked(click, doubleClick);
    }


    @Override
    public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Left empty so no default background is drawn behind the panel.
    }


    @Override
    public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // The layout is recomputed every frame so a resized window moves the panel without
        // re-running init.
        recalculateLayout();
        if (widgetsDirty) {
            layoutWidgets();
        }

        context.blit(
                RenderPipelines.GUI_TEXTURED,
                PANEL_TEXTURE,
                panelX,
                panelY,
                0.0F,
                0.0F,
                panelWidth,
                panelHeight,
                panelWidth,
                panelHeight
        );

        // Translucent gradient behind the navigation column, inset 12 pixels from the panel's
        // left, top and bottom edges.
        context.fillGradient(
                panelX + 12,
                panelY + 8,
                panelX + NAV_WIDTH,
                panelY + panelHeight - 12,
                0x340D1114,
                0x14181C20
        );

        drawNavigation(context, mouseX, mouseY);

        renderSectionTitle(context);

        // Drawn here, before the scissor starts, so the button in the header strip is not clipped
        // by the content rectangle.
        if (addMacroButton != null && addMacroButton.visible) {
            addMacroButton.extractRenderState(context, mouseX, mouseY, delta);
        }

        // The add button is already drawn outside the scissor; hide it while the clipped widgets render.
        boolean restoreAddButtonVisibility = addMacroButton != null && addMacroButton.visible;
        if (addMacroButton != null) {
            addMacroButton.visible = false;
        }

        // From here on, everything drawn is clipped to the content rectangle, so cards scrolled
        // partly out of view are cut at its edges.
        context.enableScissor(contentX, contentY, contentX + contentWidth, contentY + contentHeight);

        // Card backgrounds go down first, then the widgets, then the text, so labels and titles
        // draw on top.
        if (activeSection == ActiveSection.OVERVIEW) {
            renderOverviewCards(context, mouseX, mouseY);
        } else {
            renderEditorCards(context, activeSection);
        }

        // The base call renders every visible widget, which at this point means the editor widgets
        // of the active section.
        super.extractRenderState(context, mouseX, mouseY, delta);
        renderTextOverlay(context);

        context.disableScissor();

        if (addMacroButton != null) {
            addMacroButton.visible = restoreAddButtonVisibility;
        }
    }

    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void onClose() {
        // Saves before leaving; removed below saves too, so a screen left some other way also
        // writes the configuration.
        ConfigManager.save();
        if (minecraft != null) {
            minecraft.setScreen(null);
        }
    }

    @Override
    public void removed() {
        ConfigManager.save();
    }

    /**
     * Builds every widget for one entry at position 0,0 and registers it with the screen;
     * MacroEditor.layout moves the widgets to their real places later.
     */
    private MacroEditor createEditor(MacroEntry macro) {
        EditBox nameField = buildField(
                Component.literal("Macro name"),
                "Name123",
                macro.name,
                value -> macro.name = value
        );

        EditBox messageField = buildField(
                Component.literal("Message in chat"),
                "/test_command",
                macro.message,
                value -> macro.message = value
        );

        EditBox timeField = buildField(
                Component.literal("Sending time"),
                TimeParser.getTimePlaceholder(),
                macro.triggerTime,
                value -> macro.triggerTime = value
        );

        // Left click steps the interval forward and right click steps it back; see
        // ThemedRepeatButtonWidget.
        ThemedRepeatButtonWidget intervalButton = addRenderableWidget(new ThemedRepeatButtonWidget(
                0,
                0,
                120,
                20,
                getIntervalButtonText(macro),
                button -> updateIntervalButton(macro, button, true),
                button -> updateIntervalButton(macro, button, false),
                (button, hovered) -> neutralPalette(hovered)
        ));

        ThemedButtonWidget enabledButton = addRenderableWidget(new ThemedButtonWidget(
                0,
                0,
                78,
                18,
                getEnabledText(macro),
                button -> {
                    macro.enabled = !macro.enabled;
                    button.setMessage(getEnabledText(macro));
                    ConfigManager.save();
                },
                (button, hovered) -> macro.enabled ? successPalette(hovered) : mutedPalette(hovered)
        ));

        ThemedButtonWidget collapseButton = addRenderableWidget(new ThemedButtonWidget(
                0,
                0,
                22,
                18,
                getCollapseText(macro),
                button -> {
                    macro.collapsed = !macro.collapsed;
                    button.setMessage(getCollapseText(macro));
                    ConfigManager.save();
                    // Layout runs at once, not on the next frame, because the card's height has
                    // changed and every card below it has to move.
                    widgetsDirty = true;
                    layoutWidgets();
                },
                (button, hovered) -> subtlePalette(hovered)
        ));

        ThemedButtonWidget deleteButton = addRenderableWidget(new ThemedButtonWidget(
                0,
                0,
                64,
                18,
                Component.literal("Delete"),
                button -> {
                    // The entry is removed from the shared list and the screen is rebuilt, so init
                    // creates no editor for it and its widgets are dropped.
                    MyModConfig.macros.remove(macro);
                    ConfigManager.save();
                    rebuildWidgets();
                },
                (button, hovered) -> dangerPalette(hovered)
        ));

        return new MacroEditor(macro, nameField, messageField, timeField, intervalButton, enabledButton, collapseButton, deleteButton);
    }

    /**
     * Creates a borderless edit box limited to 256 characters; drawFieldPlate paints its
     * background, and every change is written through consumer and saved.
     */
    private EditBox buildField(Component label, String placeholder, String value, Consumer<String> consumer) {
        EditBox field = addRenderableWidget(new EditBox(font, 0, 0, 100, 18, label));
        field.setMaxLength(256);
        field.setBordered(false);
        field.setHint(Component.literal(placeholder));
        field.setTextColor(0xFFF2F4F7);
        field.setTextColorUneditable(0xFF8C939B);
        // The value is set before the responder is attached, so filling in the saved text does not
        // call the consumer or save again.
        field.setValue(value);
        field.setResponder(text -> {
            consumer.accept(text);
            ConfigManager.save();
        });
        return field;
    }

    /**
     * Paints one editor card's backgrounds and status text; the labels and title come later in
     * renderEditorTextOverlay.
     */
    private void drawCard(GuiGraphicsExtractor context, MacroEditor editor, int cardY, int cardHeight) {
        int cardLeft = contentX;
        // The card's border color depends on whether the entry is enabled.
        int borderColor = editor.macro.enabled ? 0xFF8DBF9D : 0xFF646F79;
        drawRoundedPanel(context, cardLeft, cardY, contentWidth, cardHeight, macroCardPalette(borderColor));

        // A collapsed card shows only its frame; its title is drawn by the text overlay.
        if (editor.macro.collapsed) {
            return;
        }

        drawFieldPlate(context, editor.nameField);
        drawFieldPlate(context, editor.messageField);

        if (editor.macro.isFixedTime()) {
            drawFieldPlate(context, editor.timeField);

            // A non-blank time shows either the normalized time or an error to the right of the
            // field; a blank field shows neither.
            String normalized = TimeParser.normalize(editor.timeField.getValue());
            if (!editor.timeField.getValue().isBlank()) {
                int color = normalized == null ? 0xFFE57E7E : 0xFFB7C0C8;
                String text = normalized == null ? "Invalid time format" : "Will send at " + normalized;
                context.text(font, Component.literal(text), getFieldOuterRight(editor.timeField) + LABEL_GAP, getCenteredTextY(getFieldOuterY(editor.timeField), getFieldOuterHeight(editor.timeField)), color, false);
            }
        } else {
            // Interval entries show a summary such as "Sends every 15 min" right of the interval
            // button, 6 pixels below its top.
            String text = formatIntervalSummary(editor.macro.getIntervalMinutes());
            context.text(font, Component.literal(text), editor.intervalButton.getX() + editor.intervalButton.getWidth() + LABEL_GAP, editor.intervalButton.getY() + 6, 0xFFB7C0C8, false);
        }
    }

    private void drawFieldPlate(GuiGraphicsExtractor context, EditBox field) {
        drawRoundedPanel(
                context,
                getFieldOuterX(field),
                getFieldOuterY(field),
                getFieldOuterWidth(field),
                getFieldOuterHeight(field),
                fieldPalette()
        );
    }

    /**
     * Runs after the widgets are drawn, so the text lands on top of them.
     */
    private void renderTextOverlay(GuiGraphicsExtractor context) {
        if (activeSection == ActiveSection.OVERVIEW) {
            renderOverviewTextOverlay(context);
        } else {
            renderEditorTextOverlay(context, activeSection);
        }
    }

    private void renderSectionTitle(GuiGraphicsExtractor context) {
        Component title = switch (activeSection) {
            case OVERVIEW -> Component.literal("MacroTime schedule");
            case MACROS -> Component.literal("Macros");
            case MESSAGE_TIME -> Component.literal("MessageTime");
        };
        context.text(font, title, contentX, panelY + 16, 0xFFF2F5F8);
    }

    /**
     * Example: on a 400 by 300 screen the panel is 360 by 250 at 20,25. The content area then
     * starts at x 160 (20+122+18) and y 71 (25+46), and is 206 wide (360-122-32) and 192 high
     * (250-46-12).
     */
    private void recalculateLayout() {
        panelWidth = Math.min(PANEL_WIDTH, width - 40);
        panelHeight = Math.min(PANEL_HEIGHT, height - 40);
        panelX = (width - panelWidth) / 2;
        panelY = (height - panelHeight) / 2;

        contentX = panelX + NAV_WIDTH + CONTENT_GAP;
        contentY = panelY + CONTENT_TOP;
        contentWidth = panelWidth - NAV_WIDTH - CONTENT_PADDING * 2;
        contentHeight = panelHeight - CONTENT_TOP - CONTENT_BOTTOM_PADDING;
    }

    /**
     * Clamps the scroll, shows and places the add button for the editor sections, hides every
     * editor and then lays out the active section's editors one after another.
     */
    private void layoutWidgets() {
        // The clamp matters because deleting or collapsing cards can lower the maximum below the
        // current offset.
        scrollOffset = Math.max(0.0, Math.min(getMaxScroll(), scrollOffset));

        if (addMacroButton != null) {
            boolean editorSection = activeSection != ActiveSection.OVERVIEW;
            addMacroButton.visible = editorSection;
            if (editorSection) {
                addMacroButton.setMessage(getAddButtonText());
                setWidgetBounds(addMacroButton, panelX + panelWidth - CONTENT_PADDING - ADD_BUTTON_WIDTH, panelY + ADD_BUTTON_TOP, ADD_BUTTON_WIDTH, ADD_BUTTON_HEIGHT);
            }
        }

        for (MacroEditor editor : editors) {
            editor.setVisible(false);
        }

        if (activeSection == ActiveSection.OVERVIEW) {
            widgetsDirty = false;
            return;
        }

        List<MacroEditor> sectionEditors = getEditorsForSection(activeSection);
        // Cards stack from the content top, shifted up by the scroll, with ROW_SPACING between
        // them, the same sums getCardTop makes.
        int runningY = contentY - (int) scrollOffset;
        for (MacroEditor editor : sectionEditors) {
            editor.layout(contentX, runningY, contentWidth, contentY, contentHeight);
            runningY += editor.getHeight() + ROW_SPACING;
        }

        widgetsDirty = false;
    }

    /**
     * Top edge of a card by index. Example: with cards of heights 28 and 96, card 2 starts at
     * contentY - scroll + 38 + 106.
     */
    private int getCardTop(List<MacroEditor> sectionEditors, int index) {
        int y = contentY - (int) scrollOffset;
        for (int i = 0; i < index; i++) {
            y += sectionEditors.get(i).getHeight() + ROW_SPACING;
        }
        return y;
    }

    private double getMaxScroll() {
        return switch (activeSection) {
            case OVERVIEW -> getOverviewMaxScroll();
            case MACROS, MESSAGE_TIME -> getEditorsMaxScroll(getEditorsForSection(activeSection));
        };
    }

    private Component getEnabledText(MacroEntry macro) {
        return Component.literal(macro.enabled ? "Enabled" : "Disabled");
    }

    private Component getCollapseText(MacroEntry macro) {
        // The collapse button reads ">" while collapsed and "<" while expanded.
        return Component.literal(macro.collapsed ? ">" : "<");
    }

    private Component getAddButtonText() {
        return Component.literal(activeSection == ActiveSection.MESSAGE_TIME ? "+ Add message" : "+ Add macro");
    }

    private MacroEntry.TriggerMode getTriggerModeForSection(ActiveSection section) {
        return section == ActiveSection.MESSAGE_TIME
                ? MacroEntry.TriggerMode.MESSAGE_TIME
                : MacroEntry.TriggerMode.FIXED_TIME;
    }

    /**
     * Draws the card backgrounds of a section, skipping cards entirely above or below the view, or
     * shows a prompt when the section has no cards.
     */
    private void renderEditorCards(GuiGraphicsExtractor context, ActiveSection section) {
        List<MacroEditor> sectionEditors = getEditorsForSection(section);
        if (sectionEditors.isEmpty()) {
            String text = section == ActiveSection.MESSAGE_TIME ? "Press + Add message" : "Press + Add macro";
            context.centeredText(font, Component.literal(text), contentX + contentWidth / 2, contentY + contentHeight / 2 - 8, 0xFFB3BAC1);
            return;
        }

        for (int i = 0; i < sectionEditors.size(); i++) {
            MacroEditor editor = sectionEditors.get(i);
            int cardY = getCardTop(sectionEditors, i);
            int cardHeight = editor.getHeight();
            if (cardY + cardHeight < contentY || cardY > contentY + contentHeight) {
                continue;
            }

            drawCard(context, editor, cardY, cardHeight);
        }
    }

    private void renderOverviewCards(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        // The schedule is rebuilt from the current clock on every call, so the times move on while
        // the screen stays open.
        List<ScheduledMacro> scheduledMacros = getScheduledMacros();
        if (scheduledMacros.isEmpty()) {
            context.centeredText(font, Component.literal("No scheduled macros yet"), contentX + contentWidth / 2, contentY + contentHeight / 2 - 8, 0xFFB3BAC1);
            return;
        }

        for (int i = 0; i < scheduledMacros.size(); i++) {
            int cardY = getOverviewCardTop(i);
            if (cardY + OVERVIEW_ROW_HEIGHT < contentY || cardY > contentY + contentHeight) {
                continue;
            }

            // The hover test covers only the card rectangle and has to match the test in
            // getOverviewMacroAt.
            boolean hovered = mouseX >= contentX && mouseX <= contentX + contentWidth && mouseY >= cardY && mouseY <= cardY + OVERVIEW_ROW_HEIGHT;
            drawOverviewCard(context, cardY, hovered);
        }
    }

    /**
     * Draws only the card chrome and the time badge; the time, name and subtitle are drawn later
     * by renderOverviewTextOverlay.
     */
    private void drawOverviewCard(GuiGraphicsExtractor context, int cardY, boolean hovered) {
        int cardLeft = contentX;
        if (hovered) {
            drawHoverGlow(context, cardLeft, cardY, contentWidth, OVERVIEW_ROW_HEIGHT, 0x3A8FD1A6);
        }
        drawRoundedPanel(context, cardLeft, cardY, contentWidth, OVERVIEW_ROW_HEIGHT, hovered ? panelPalette(0xFF9FDFC0) : panelPalette(0xFF8DA5B4));

        int badgeX = cardLeft + 12;
        int badgeY = cardY + 11;
        drawRoundedPanel(context, badgeX, badgeY, 78, 20, successPalette(hovered));
    }

    /**
     * Draws card titles and field labels for a section, using the same card positions and view
     * test as renderEditorCards.
     */
    private void renderEditorTextOverlay(GuiGraphicsExtractor context, ActiveSection section) {
        List<MacroEditor> sectionEditors = getEditorsForSection(section);
        for (int i = 0; i < sectionEditors.size(); i++) {
            MacroEditor editor = sectionEditors.get(i);
            int cardY = getCardTop(sectionEditors, i);
            int cardHeight = editor.getHeight();
            if (cardY + cardHeight < contentY || cardY > contentY + contentHeight) {
                continue;
            }

            // A blank name falls back to the same text as the name field's hint.
            String title = editor.macro.name.isBlank() ? "Name123" : editor.macro.name;
            if (editor.macro.collapsed) {
                context.text(font, Component.literal(title), contentX + CONTENT_PADDING + 22, cardY + 9, 0xFFF5F7FA);
                continue;
            }

            // Labels sit a fixed distance left of their field plate and are centered on its
            // height: 46 pixels for "Name" and "Text", 92 for "Execute command".
            context.text(font, Component.literal("Name"), getFieldOuterX(editor.nameField) - 46, getCenteredTextY(getFieldOuterY(editor.nameField), getFieldOuterHeight(editor.nameField)), 0xFFB7C0C8, false);
            context.text(font, Component.literal(section == ActiveSection.MESSAGE_TIME ? "Text" : "Execute command"), getFieldOuterX(editor.messageField) - (section == ActiveSection.MESSAGE_TIME ? 46 : 92), getCenteredTextY(getFieldOuterY(editor.messageField), getFieldOuterHeight(editor.messageField)), 0xFFB7C0C8, false);

            Component scheduleLabel = section == ActiveSection.MESSAGE_TIME ? Component.literal("Repeat") : Component.literal("Sending Time");
            int offset = section == ActiveSection.MESSAGE_TIME ? REPEAT_LABEL_INSET : SENDING_TIME_LABEL_INSET;
            // The label anchors to the time field for fixed-time entries and to the interval
            // button otherwise, matching which of the two layout shows.
            int scheduleX = editor.macro.isFixedTime() ? getFieldOuterX(editor.timeField) : editor.intervalButton.getX();
            int scheduleY = editor.macro.isFixedTime() ? getFieldOuterY(editor.timeField) : editor.intervalButton.getY();
            int scheduleTextY = editor.macro.isFixedTime()
                    ? getCenteredTextY(scheduleY, getFieldOuterHeight(editor.timeField))
                    : getCenteredTextY(scheduleY, editor.intervalButton.getHeight());
            context.text(font, scheduleLabel, scheduleX - offset, scheduleTextY, 0xFFB7C0C8, false);
        }
    }

    private void renderOverviewTextOverlay(GuiGraphicsExtractor context) {
        List<ScheduledMacro> scheduledMacros = getScheduledMacros();
        for (int i = 0; i < scheduledMacros.size(); i++) {
            ScheduledMacro scheduledMacro = scheduledMacros.get(i);
            int cardY = getOverviewCardTop(i);
            if (cardY + OVERVIEW_ROW_HEIGHT < contentY || cardY > contentY + contentHeight) {
                continue;
            }

            // The time string is centered on a point 50 pixels into the card, which lines up with
            // the badge drawn by drawOverviewCard at 12 to 90.
            int timeX = contentX + OVERVIEW_TIME_X_OFFSET - font.width(scheduledMacro.nextTriggerText) / 2;
            context.text(font, Component.literal(scheduledMacro.nextTriggerText), timeX, cardY + 17, 0xFFFFFFFF);
            context.text(font, Component.literal(scheduledMacro.getDisplayName()), contentX + OVERVIEW_NAME_X_OFFSET, cardY + 8, 0xFFF5F7FA);
            context.text(font, Component.literal(scheduledMacro.subtitleText), contentX + OVERVIEW_NAME_X_OFFSET, cardY + OVERVIEW_SUBTITLE_OFFSET, 0xFFB7C0C8, false);
        }
    }

    private void drawNavigation(GuiGraphicsExtractor context, int mouseX, int mouseY) {
        drawNavigationButton(context, ActiveSection.OVERVIEW, Component.literal("MacroTime"), mouseX, mouseY);
        drawNavigationButton(context, ActiveSection.MACROS, Component.literal("Macros"), mouseX, mouseY);
        drawNavigationButton(context, ActiveSection.MESSAGE_TIME, Component.literal("MessageTime"), mouseX, mouseY);
    }

    /**
     * Draws one navigation button: panel, icon box 8 pixels in and centered vertically, then the
     * label to the right of the icon.
     */
    private void drawNavigationButton(GuiGraphicsExtractor context, ActiveSection section, Component label, int mouseX, int mouseY) {
        int x = panelX + NAV_BUTTON_X;
        int y = getSectionButtonY(section);
        boolean active = activeSection == section;
        boolean hovered = mouseX >= x && mouseX <= x + NAV_BUTTON_WIDTH && mouseY >= y && mouseY <= y + NAV_BUTTON_HEIGHT;
        ChromePalette palette = navigationPalette(active, hovered);

        drawRoundedPanel(context, x, y, NAV_BUTTON_WIDTH, NAV_BUTTON_HEIGHT, palette);
        drawNavigationIcon(context, section, x + 8, y + (NAV_BUTTON_HEIGHT - NAV_ICON_SIZE) / 2, active, hovered, palette);
        context.text(font, label, x + 8 + NAV_ICON_SIZE + 6, y + 7, palette.textColor);
    }

    /**
     * Uses the same rectangle as drawNavigationButton, edges included, so hover and click agree.
     */
    private boolean isWithinSectionButton(ActiveSection section, double mouseX, double mouseY) {
        int x = panelX + NAV_BUTTON_X;
        int y = getSectionButtonY(section);
        return mouseX >= x && mouseX <= x + NAV_BUTTON_WIDTH && mouseY >= y && mouseY <= y + NAV_BUTTON_HEIGHT;
    }

    private int getSectionButtonY(ActiveSection section) {
        int index = switch (section) {
            case OVERVIEW -> 0;
            case MACROS -> 1;
            case MESSAGE_TIME -> 2;
        };
        // The buttons stack 30 pixels apart: offsets 14, 44 and 74 below the panel top.
        return panelY + NAV_BUTTON_Y + index * (NAV_BUTTON_HEIGHT + NAV_BUTTON_GAP);
    }

    /**
     * Picking the current section again returns early and keeps its scroll. Otherwise the scroll
     * resets and focus clears, so a hidden edit box no longer takes keys.
     */
    private void switchSection(ActiveSection section) {
        if (activeSection == section) {
            return;
        }

        activeSection = section;
        scrollOffset = 0.0;
        setFocused(null);
        widgetsDirty = true;
    }

    /**
     * Overview cards all share one height, so their positions are direct: index 2 sits at contentY
     * - scroll + 104.
     */
    private int getOverviewCardTop(int index) {
        return contentY - (int) scrollOffset + index * (OVERVIEW_ROW_HEIGHT + OVERVIEW_ROW_GAP);
    }

    /**
     * Returns the schedule row under the pointer, or null. Vertical clipping was already checked
     * in mouseClicked.
     */
    private ScheduledMacro getOverviewMacroAt(double mouseX, double mouseY) {
        List<ScheduledMacro> scheduledMacros = getScheduledMacros();
        for (int i = 0; i < scheduledMacros.size(); i++) {
            int cardY = getOverviewCardTop(i);
            if (mouseX >= contentX && mouseX <= contentX + contentWidth && mouseY >= cardY && mouseY <= cardY + OVERVIEW_ROW_HEIGHT) {
                return scheduledMacros.get(i);
            }
        }
        return null;
    }

    private void openMacroFromOverview(MacroEntry macro) {
        // Chooses the editor section from the entry's trigger mode and expands its card before the
        // scroll target is measured, so the measured height is the expanded one.
        ActiveSection targetSection = macro.isMessageTime() ? ActiveSection.MESSAGE_TIME : ActiveSection.MACROS;
        activeSection = targetSection;
        setFocused(null);
        macro.collapsed = false;
        scrollOffset = getEditorScrollOffset(targetSection, macro);
        // Rebuilt rather than only laid out, so the card's collapse button shows it expanded.
        rebuildWidgets();
        ConfigManager.save();
    }

    /**
     * Each overview row adds 52 pixels. Example: 5 rows give 260, and with a content height of 192
     * the maximum scroll is 68; it is never below 0.
     */
    private double getOverviewMaxScroll() {
        int totalHeight = 0;
        for (int i = 0; i < getScheduledMacros().size(); i++) {
            totalHeight += OVERVIEW_ROW_HEIGHT + OVERVIEW_ROW_GAP;
        }
        return Math.max(0, totalHeight - contentHeight);
    }

    /**
     * Adds each card's height plus ROW_SPACING, so the last card keeps a 10-pixel gap at the
     * bottom. Example: three expanded cards total 318, which gives 126 against a 192-pixel view.
     */
    private double getEditorsMaxScroll(List<MacroEditor> sectionEditors) {
        int totalHeight = 0;
        for (MacroEditor editor : sectionEditors) {
            totalHeight += editor.getHeight() + ROW_SPACING;
        }
        return Math.max(0, totalHeight - contentHeight);
    }

    /**
     * These helpers turn an edit box's inner text rectangle into its drawn plate by growing it 2
     * pixels each way; a 96 by 10 field gets a 100 by 14 plate.
     */
    private int getFieldOuterX(EditBox field) {
        return field.getX() - FIELD_TEXT_OFFSET_X;
    }

    private int getFieldOuterY(EditBox field) {
        return field.getY() - FIELD_TEXT_OFFSET_Y;
    }

    private int getFieldOuterWidth(EditBox field) {
        return field.getWidth() + FIELD_TEXT_OFFSET_X * 2;
    }

    private int getFieldOuterHeight(EditBox field) {
        return field.getHeight() + FIELD_TEXT_OFFSET_Y * 2;
    }

    private int getFieldOuterRight(EditBox field) {
        return getFieldOuterX(field) + getFieldOuterWidth(field);
    }

    /**
     * Top of 8-pixel text centered in a box. For a 14-pixel plate this is boxY + 3; boxes shorter
     * than the text start the text at boxY.
     */
    private int getCenteredTextY(int boxY, int boxHeight) {
        return boxY + Math.max(0, (boxHeight - TEXT_HEIGHT) / 2);
    }

    /**
     * Scroll that puts the target card at the top of the view: the sum of the heights and spacing
     * of the cards above it, clamped to the section's maximum scroll.
     */
    private double getEditorScrollOffset(ActiveSection section, MacroEntry targetMacro) {
        List<MacroEditor> sectionEditors = getEditorsForSection(section);
        int offset = 0;
        for (MacroEditor editor : sectionEditors) {
            if (editor.macro == targetMacro) {
                break;
            }
            offset += editor.getHeight() + ROW_SPACING;
        }
        return Math.max(0.0, Math.min(offset, getEditorsMaxScroll(sectionEditors)));
    }

    /**
     * Builds the overview rows from the enabled entries with a non-blank message, each with its
     * next send time, sorted soonest first and then by name, ignoring case.
     */
    private List<ScheduledMacro> getScheduledMacros() {
        List<ScheduledMacro> scheduledMacros = new ArrayList<>();
        // Nanoseconds are dropped so the seconds math and the shown times work on whole seconds.
        LocalTime now = LocalTime.now().withNano(0);

        for (MacroEntry macro : MyModConfig.macros) {
            if (!macro.enabled || macro.message.isBlank()) {
                continue;
            }

            if (macro.isFixedTime()) {
                // A fixed-time entry whose time does not normalize is left out of the schedule.
                String normalizedTime = TimeParser.normalize(macro.triggerTime);
                if (normalizedTime == null) {
                    continue;
                }

                LocalTime triggerTime = LocalTime.parse(normalizedTime, CANONICAL_FORMATTER);
                long secondsUntilTrigger = getSecondsUntil(now, triggerTime);
                String subtitle = "Fixed time | " + macro.message;
                scheduledMacros.add(new ScheduledMacro(
                        macro,
                        triggerTime.format(CANONICAL_FORMATTER),
                        subtitle,
                        secondsUntilTrigger
                ));
            } else {
                // Interval entries have no stored time; the next send is the next interval
                // boundary on the clock.
                LocalTime nextTrigger = getNextIntervalTrigger(now, macro.getIntervalMinutes());
                String subtitle = formatIntervalButton(macro.getIntervalMinutes()) + " | " + macro.message;
                scheduledMacros.add(new ScheduledMacro(
                        macro,
                        nextTrigger.format(CANONICAL_FORMATTER),
                        subtitle,
                        getSecondsUntil(now, nextTrigger)
                ));
            }
        }

        scheduledMacros.sort((left, right) -> {
            int triggerCompare = Long.compare(left.secondsUntilTrigger, right.secondsUntilTrigger);
            if (triggerCompare != 0) {
                return triggerCompare;
            }
            return left.getDisplayName().compareToIgnoreCase(right.getDisplayName());
        });

        return scheduledMacros;
    }

    private List<MacroEditor> getEditorsForSection(ActiveSection section) {
        List<MacroEditor> sectionEditors = new ArrayList<>();
        for (MacroEditor editor : editors) {
            if (editor.matchesSection(section)) {
                sectionEditors.add(editor);
            }
        }
        return sectionEditors;
    }

    private Component getIntervalButtonText(MacroEntry macro) {
        return Component.literal(formatIntervalButton(macro.getIntervalMinutes()));
    }

    private static void setWidgetBounds(AbstractWidget widget, int x, int y, int width, int height) {
        widget.setX(x);
        widget.setY(y);
        widget.setWidth(width);
        widget.setHeight(height);
    }

    /**
     * Holds one entry's widgets and places and shows them as a card. The layout depends on whether
     * the entry is collapsed and on its trigger mode.
     */
    private static final class MacroEditor {
        private final MacroEntry macro;
        private final EditBox nameField;
        private final EditBox messageField;
        private final EditBox timeField;
        private final ThemedButtonWidget intervalButton;
        private final ThemedButtonWidget enabledButton;
        private final ThemedButtonWidget collapseButton;
        private final ThemedButtonWidget deleteButton;

        private MacroEditor(
                MacroEntry macro,
                EditBox nameField,
                EditBox messageField,
                EditBox timeField,
                ThemedButtonWidget intervalButton,
                ThemedButtonWidget enabledButton,
                ThemedButtonWidget collapseButton,
                ThemedButtonWidget deleteButton
        ) {
            this.macro = macro;
            this.nameField = nameField;
            this.messageField = messageField;
            this.timeField = timeField;
            this.intervalButton = intervalButton;
            this.enabledButton = enabledButton;
            this.collapseButton = collapseButton;
            this.deleteButton = deleteButton;
        }

        /**
         * The overview has no editors. Each entry belongs to the section of its trigger mode.
         */
        private boolean matchesSection(ActiveSection section) {
            return switch (section) {
                case OVERVIEW -> false;
                case MACROS -> macro.isFixedTime();
                case MESSAGE_TIME -> macro.isMessageTime();
            };
        }

        private int getHeight() {
            return macro.collapsed ? ROW_HEIGHT : 96;
        }

        /**
         * Cards that touch the view even partly keep their widgets visible; the scissor clips what
         * lies outside. Cards fully out of view hide all their widgets and skip positioning.
         */
        private void layout(int x, int y, int width, int viewTop, int viewHeight) {
            int cardHeight = getHeight();
            boolean visible = y + cardHeight >= viewTop && y <= viewTop + viewHeight;
            setVisible(visible);

            if (!visible) {
                return;
            }

            // The header row holds collapse at x+10, Enabled at width-156 and Delete at width-70.
            // With a 206-pixel card that puts Enabled at 50 and Delete at 136.
            int buttonY = y + TOGGLE_Y_OFFSET;
            setWidgetBounds(collapseButton, x + 10, buttonY, 22, 18);
            setWidgetBounds(enabledButton, x + width - SWITCH_X_OFFSET, buttonY, 78, 18);
            setWidgetBounds(deleteButton, x + width - DELETE_X_OFFSET, buttonY, 64, 18);

            nameField.visible = !macro.collapsed && visible;
            messageField.visible = !macro.collapsed && visible;
            timeField.visible = !macro.collapsed && visible && macro.isFixedTime();
            intervalButton.visible = !macro.collapsed && visible && macro.isMessageTime();

            if (!macro.collapsed) {
                // The fields start TEXT_FIELD_WIDTH pixels in, leaving room for the labels on the
                // left, in rows at y+2, y+29 and y+56. The text offsets keep each plate exactly on
                // its row.
                int alignedX = x + TEXT_FIELD_WIDTH;
                setWidgetBounds(nameField, alignedX + FIELD_TEXT_OFFSET_X, y + 2 + FIELD_TEXT_OFFSET_Y, TEXT_FIELD_WIDTH, TEXT_FIELD_HEIGHT);
                setWidgetBounds(messageField, alignedX + FIELD_TEXT_OFFSET_X, y + 29 + FIELD_TEXT_OFFSET_Y, TEXT_FIELD_WIDTH, TEXT_FIELD_HEIGHT);
                if (macro.isFixedTime()) {
                    setWidgetBounds(timeField, alignedX + FIELD_TEXT_OFFSET_X, y + 56 + FIELD_TEXT_OFFSET_Y, TIME_FIELD_WIDTH, TEXT_FIELD_HEIGHT);
                } else {
                    setWidgetBounds(intervalButton, alignedX, y + 56, 128, 20);
                }
            }
        }

        /**
         * Fields follow both visibility and the collapsed flag; only the one schedule widget that
         * fits the trigger mode is shown. The three header buttons follow visibility alone.
         */
        private void setVisible(boolean visible) {
            nameField.visible = visible && !macro.collapsed;
            messageField.visible = visible && !macro.collapsed;
            timeField.visible = visible && !macro.collapsed && macro.isFixedTime();
            intervalButton.visible = visible && !macro.collapsed && macro.isMessageTime();
            enabledButton.visible = visible;
            collapseButton.visible = visible;
            deleteButton.visible = visible;
        }
    }

    /**
     * Snapshot of one schedule row, built fresh on each call to getScheduledMacros.
     */
    private static final class ScheduledMacro {
        private final MacroEntry macro;
        private final String nextTriggerText;
        private final String subtitleText;
        private final long secondsUntilTrigger;

        private ScheduledMacro(MacroEntry macro, String nextTriggerText, String subtitleText, long secondsUntilTrigger) {
            this.macro = macro;
            this.nextTriggerText = nextTriggerText;
            this.subtitleText = subtitleText;
            this.secondsUntilTrigger = secondsUntilTrigger;
        }

        private String getDisplayName() {
            return macro.getDisplayName();
        }
    }

    /**
     * Steps forward through 5, 10, 15, 30 and 60, then back to 5; any other stored value jumps to
     * 5.
     */
    private int getNextInterval(int current) {
        return switch (current) {
            case INTERVAL_STEP_SMALL -> INTERVAL_STEP_MEDIUM;
            case INTERVAL_STEP_MEDIUM -> INTERVAL_STEP_LARGE;
            case INTERVAL_STEP_LARGE -> INTERVAL_STEP_XLARGE;
            case INTERVAL_STEP_XLARGE -> INTERVAL_STEP_XXLARGE;
            default -> INTERVAL_STEP_SMALL;
        };
    }

    /**
     * Steps back through 60, 30, 15, 10 and 5, then round to 60; any other stored value jumps to
     * 60.
     */
    private int getPreviousInterval(int current) {
        return switch (current) {
            case INTERVAL_STEP_MEDIUM -> INTERVAL_STEP_SMALL;
            case INTERVAL_STEP_LARGE -> INTERVAL_STEP_MEDIUM;
            case INTERVAL_STEP_XLARGE -> INTERVAL_STEP_LARGE;
            case INTERVAL_STEP_XXLARGE -> INTERVAL_STEP_XLARGE;
            default -> INTERVAL_STEP_XXLARGE;
        };
    }

    /**
     * The label is rebuilt from what the entry reports after the change, so it shows the value
     * actually stored.
     */
    private void updateIntervalButton(MacroEntry macro, ThemedButtonWidget button, boolean forward) {
        macro.setIntervalMinutes(forward ? getNextInterval(macro.getIntervalMinutes()) : getPreviousInterval(macro.getIntervalMinutes()));
        button.setMessage(getIntervalButtonText(macro));
        ConfigManager.save();
    }

    private String formatIntervalButton(int minutes) {
        return minutes == 60 ? "Every 1 hour" : "Every " + minutes + " min";
    }

    private String formatIntervalSummary(int minutes) {
        return minutes == 60 ? "Sends every hour" : "Sends every " + minutes + " min";
    }

    /**
     * Seconds to the next time the clock reaches triggerTime, wrapping past midnight. Example: now
     * 23:59:50 (86390) and trigger 00:00:10 (10) give 86400-86390+10 = 20. An equal time gives a
     * full day, 86400.
     */
    private long getSecondsUntil(LocalTime now, LocalTime triggerTime) {
        int nowSeconds = now.toSecondOfDay();
        int triggerSeconds = triggerTime.toSecondOfDay();
        return triggerSeconds > nowSeconds
                ? triggerSeconds - nowSeconds
                : 24 * 60 * 60 - nowSeconds + triggerSeconds;
    }

    /**
     * Rounds up to the next whole minute strictly after now, then up to a multiple of the interval
     * within the hour. Example: 10:07:30 at 15 minutes becomes 10:07:31, then 10:08:00, then
     * 10:15:00. At exactly 10:15:00 the result is 10:30:00. LocalTime wraps past midnight on its
     * own.
     */
    private LocalTime getNextIntervalTrigger(LocalTime now, int intervalMinutes) {
        LocalTime rounded = now.plusSeconds(1).withNano(0);
        if (rounded.getSecond() != 0) {
            rounded = rounded.plusSeconds(60 - rounded.getSecond());
        }

        int remainder = rounded.getMinute() % intervalMinutes;
        if (remainder != 0) {
            rounded = rounded.plusMinutes(intervalMinutes - remainder);
        }

        return rounded.withSecond(0);
    }

    /**
     * Colors for the shadow, base, top half, border and text, each packed as alpha-red-green-blue.
     */
    private record ChromePalette(int shadowColor, int baseColor, int topColor, int borderColor, int textColor) {
    }

    /**
     * Picks the colors for a button on each draw, from the button and its hover state.
     */
    @FunctionalInterface
    private interface PaletteProvider {
        ChromePalette get(ThemedButtonWidget button, boolean hovered);
    }

    @FunctionalInterface
    private interface ButtonAction {
        void onPress(ThemedButtonWidget button);
    }

    /**
     * Flat-drawn button whose look comes from a PaletteProvider. It runs its action on a left
     * click only.
     */
    private static class ThemedButtonWidget extends AbstractWidget {
        private final ButtonAction onPress;
        private final PaletteProvider paletteProvider;

        private ThemedButtonWidget(
                int x,
                int y,
                int width,
                int height,
                Component message,
                ButtonAction onPress,
                PaletteProvider paletteProvider
        ) {
            super(x, y, width, height, message);
            this.onPress = onPress;
            this.paletteProvider = paletteProvider;
        }

        @Override
        protected void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float deltaTicks) {
            boolean hovered = isMouseOver(mouseX, mouseY);
            // Inactive buttons ignore their provider and use the unhovered muted colors.
            ChromePalette palette = active ? paletteProvider.get(this, hovered) : mutedPalette(false);
            drawRoundedPanel(context, getX(), getY(), getWidth(), getHeight(), palette);
            // Centers 8-pixel text: an 18-pixel button puts the text 5 pixels below its top.
            int textY = getY() + (getHeight() - TEXT_HEIGHT) / 2;
            context.centeredText(Minecraft.getInstance().font, getMessage(), getX() + getWidth() / 2, textY, active ? palette.textColor : 0xFF9CA6AE);
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent click, boolean doubleClick) {
            // Reacts only to the left button, while active and visible, with the pointer over it.
            if (!active || !visible || click.button() != 0 || !isMouseOver(click.x(), click.y())) {
                return false;
            }

            playDownSound(Minecraft.getInstance().getSoundManager());
            onPress.onPress(this);
            return true;
        }

        @Override
        protected void updateWidgetNarration(NarrationElementOutput builder) {
            defaultButtonNarrationText(builder);
        }
    }

    /**
     * Button that also reacts to the right mouse button, running a second action.
     */
    private static final class ThemedRepeatButtonWidget extends ThemedButtonWidget {
        private final ButtonAction rightClickAction;

        private ThemedRepeatButtonWidget(
                int x,
                int y,
                int width,
                int height,
                Component message,
                ButtonAction onPress,
                ButtonAction rightClickAction,
                PaletteProvider paletteProvider
        ) {
            super(x, y, width, height, message, onPress, paletteProvider);
            this.rightClickAction = rightClickAction;
        }

        @Override
        public boolean mouseClicked(MouseButtonEvent click, boolean doubleClick) {
            if (!active || !visible || !isMouseOver(click.x(), click.y())) {
                return false;
            }

            if (click.button() == 1) {
                playDownSound(Minecraft.getInstance().getSoundManager());
                rightClickAction.onPress(this);
                return true;
            }

            // Left clicks go to the base class; any other button is refused there.
            return super.mouseClicked(click, doubleClick);
        }
    }

    /**
     * Layers a 1-pixel-lower shadow, the base fill, a top-half highlight at least 4 pixels high
     * and a border, so each palette gives a raised look.
     */
    private static void drawRoundedPanel(GuiGraphicsExtractor context, int x, int y, int width, int height, ChromePalette palette) {
        if (width <= 0 || height <= 0) {
            return;
        }

        fillRoundedRect(context, x, y + 1, width, height, palette.shadowColor);
        fillRoundedRect(context, x, y, width, height, palette.baseColor);
        fillRoundedRect(context, x + 1, y + 1, width - 2, Math.max(4, height / 2), palette.topColor);
        drawRoundedBorder(context, x, y, width, height, palette.borderColor);
    }

    /**
     * Three rectangles growing 1 pixel per ring, using the glow color at alpha 0x12, then 0x20,
     * then its own alpha, drawn behind a hovered card.
     */
    private static void drawHoverGlow(GuiGraphicsExtractor context, int x, int y, int width, int height, int glowColor) {
        fillRoundedRect(context, x - 3, y - 3, width + 6, height + 6, (glowColor & 0x00FFFFFF) | 0x12000000);
        fillRoundedRect(context, x - 2, y - 2, width + 4, height + 4, (glowColor & 0x00FFFFFF) | 0x20000000);
        fillRoundedRect(context, x - 1, y - 1, width + 2, height + 2, glowColor);
    }

    /**
     * Rectangle with corners trimmed: the first row is inset 2 pixels, the second 1, and the last
     * two rows mirror them.
     */
    private static void fillRoundedRect(GuiGraphicsExtractor context, int x, int y, int width, int height, int color) {
        // A color whose alpha byte is zero, or a size of zero or less, draws nothing.
        if ((color >>> 24) == 0 || width <= 0 || height <= 0) {
            return;
        }

        fillRect(context, x + 2, y, width - 4, 1, color);
        fillRect(context, x + 1, y + 1, width - 2, 1, color);
        fillRect(context, x, y + 2, width, height - 4, color);
        fillRect(context, x + 1, y + height - 2, width - 2, 1, color);
        fillRect(context, x + 2, y + height - 1, width - 4, 1, color);
    }

    /**
     * Outline matching fillRoundedRect's shape, built from eight 1-pixel strips.
     */
    private static void drawRoundedBorder(GuiGraphicsExtractor context, int x, int y, int width, int height, int color) {
        if ((color >>> 24) == 0 || width <= 0 || height <= 0) {
            return;
        }

        fillRect(context, x + 2, y, width - 4, 1, color);
        fillRect(context, x + 1, y + 1, 1, 1, color);
        fillRect(context, x + width - 2, y + 1, 1, 1, color);
        fillRect(context, x, y + 2, 1, height - 4, color);
        fillRect(context, x + width - 1, y + 2, 1, height - 4, color);
        fillRect(context, x + 1, y + height - 2, 1, 1, color);
        fillRect(context, x + width - 2, y + height - 2, 1, 1, color);
        fillRect(context, x + 2, y + height - 1, width - 4, 1, color);
    }

    /**
     * Every drawing helper ends here; the alpha and size checks keep fill from drawing empty or
     * inverted rectangles.
     */
    private static void fillRect(GuiGraphicsExtractor context, int x, int y, int width, int height, int color) {
        if ((color >>> 24) == 0 || width <= 0 || height <= 0) {
            return;
        }

        context.fill(x, y, x + width, y + height, color);
    }

    private static ChromePalette neutralPalette(boolean hovered) {
        return hovered
                ? new ChromePalette(0x36000000, 0xFF242A31, 0xFF374149, 0xFF7D8C97, 0xFFF5F7FA)
                : new ChromePalette(0x30000000, 0xFF1E242A, 0xFF303841, 0xFF626E78, 0xFFE8EDF1);
    }

    private static ChromePalette navigationPalette(boolean active, boolean hovered) {
        if (active) {
            return new ChromePalette(0x42000000, 0xFF202A2C, 0xFF32433E, 0xFF8FD1A6, 0xFFFFFFFF);
        }

        if (hovered) {
            return new ChromePalette(0x32000000, 0xFF1C242A, 0xFF29343B, 0xFF6F8794, 0xFFEAF0F5);
        }

        return new ChromePalette(0x22000000, 0xFF161B20, 0xFF20272D, 0xFF49535C, 0xFFD3DBE2);
    }

    /**
     * The icon box takes its border from the button's palette when the button is active or
     * hovered, so both stay matched.
     */
    private static ChromePalette navigationIconPalette(boolean active, boolean hovered, ChromePalette palette) {
        if (active) {
            return new ChromePalette(0x14000000, 0xF02A3532, 0xF03B4A45, palette.borderColor, 0xFFFFFFFF);
        }

        if (hovered) {
            return new ChromePalette(0x10000000, 0xE0212A31, 0xE02E3942, palette.borderColor, 0xFFF0F4F7);
        }

        return new ChromePalette(0x0E000000, 0xD81A2026, 0xD8242C34, 0x8058626B, 0xFFD3DBE2);
    }

    private static ChromePalette accentPalette(boolean hovered) {
        return hovered
                ? new ChromePalette(0x42000000, 0xFF25343A, 0xFF3D5159, 0xFF96D9AE, 0xFFFFFFFF)
                : new ChromePalette(0x36000000, 0xFF1F2A30, 0xFF33434A, 0xFF7DBA93, 0xFFF5F7FA);
    }

    private static ChromePalette successPalette(boolean hovered) {
        return hovered
                ? new ChromePalette(0x36000000, 0xFF25352B, 0xFF396246, 0xFF8FD1A6, 0xFFFFFFFF)
                : new ChromePalette(0x30000000, 0xFF1D2A21, 0xFF2E4F39, 0xFF7EB893, 0xFFF5F7FA);
    }

    private static ChromePalette subtlePalette(boolean hovered) {
        return hovered
                ? new ChromePalette(0x28000000, 0xFF262B32, 0xFF39424A, 0xFF74808A, 0xFFF2F5F8)
                : new ChromePalette(0x22000000, 0xFF1E2328, 0xFF303840, 0xFF5C6670, 0xFFD9E0E6);
    }

    private static ChromePalette mutedPalette(boolean hovered) {
        return hovered
                ? new ChromePalette(0x30000000, 0xFF23272C, 0xFF343A41, 0xFF6F7881, 0xFFE6EBEF)
                : new ChromePalette(0x28000000, 0xFF1C2024, 0xFF2A3137, 0xFF59626A, 0xFFD2D9E0);
    }

    private static ChromePalette dangerPalette(boolean hovered) {
        return hovered
                ? new ChromePalette(0x36000000, 0xFF3A2022, 0xFF5A3437, 0xFFE08B8B, 0xFFFFFFFF)
                : new ChromePalette(0x30000000, 0xFF2D191B, 0xFF4A2A2D, 0xFFC97676, 0xFFF8F1F1);
    }

    private static ChromePalette panelPalette(int borderColor) {
        return new ChromePalette(0x22000000, 0xC1141518, 0xD11F2429, borderColor, 0xFFF5F7FA);
    }

    private static ChromePalette macroCardPalette(int borderColor) {
        return new ChromePalette(0x22000000, 0xD11C2126, 0xD11C2126, borderColor, 0xFFF5F7FA);
    }

    private static ChromePalette fieldPalette() {
        return new ChromePalette(0x18000000, 0xE0191D21, 0xE02A3036, 0xFF5E656E, 0xFFF2F4F7);
    }

    /**
     * Draws the icon box, then the section's glyph inside it, inset NAV_ICON_INSET pixels.
     */
    private static void drawNavigationIcon(
            GuiGraphicsExtractor context,
            ActiveSection section,
            int x,
            int y,
            boolean active,
            boolean hovered,
            ChromePalette palette
    ) {
        ChromePalette iconPalette = navigationIconPalette(active, hovered, palette);
        drawRoundedPanel(context, x, y, NAV_ICON_SIZE, NAV_ICON_SIZE, iconPalette);

        int iconColor = active ? 0xFFFFFFFF : 0xFFE4EBF1;
        switch (section) {
            case OVERVIEW -> drawClockNavigationIcon(context, x + NAV_ICON_INSET, y + NAV_ICON_INSET, iconColor);
            case MACROS -> drawMacroNavigationIcon(context, x + NAV_ICON_INSET, y + NAV_ICON_INSET, iconColor);
            case MESSAGE_TIME -> drawMessageNavigationIcon(context, x + NAV_ICON_INSET, y + NAV_ICON_INSET, iconColor);
        }
    }

    /**
     * Small pixel glyphs drawn from rectangles, each fitting in about 10 by 10 pixels.
     */
    private static void drawClockNavigationIcon(GuiGraphicsExtractor context, int x, int y, int color) {
        drawRoundedBorder(context, x + 1, y + 1, 8, 8, color);
        fillRect(context, x + 5, y + 3, 1, 3, color);
        fillRect(context, x + 5, y + 5, 2, 1, color);
    }

    private static void drawMacroNavigationIcon(GuiGraphicsExtractor context, int x, int y, int color) {
        drawRoundedBorder(context, x, y + 1, 10, 8, color);
        fillRect(context, x + 2, y + 4, 2, 1, color);
        fillRect(context, x + 4, y + 5, 1, 1, color);
        fillRect(context, x + 2, y + 6, 2, 1, color);
        fillRect(context, x + 5, y + 6, 3, 1, color);
    }

    private static void drawMessageNavigationIcon(GuiGraphicsExtractor context, int x, int y, int color) {
        drawRoundedBorder(context, x, y + 1, 10, 7, color);
        fillRect(context, x + 3, y + 8, 2, 1, color);
        fillRect(context, x + 4, y + 9, 2, 1, color);
        fillRect(context, x + 2, y + 4, 6, 1, color);
        fillRect(context, x + 2, y + 6, 4, 1, color);
    }

    private enum ActiveSection {
        OVERVIEW,
        MACROS,
        MESSAGE_TIME
    }
}

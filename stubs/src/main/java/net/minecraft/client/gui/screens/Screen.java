package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game client's screen base: it keeps the widgets, hands clicks, keys and typed
 * characters on to them, and draws them.
 */
public abstract class Screen {
	protected final Component title;
	protected Minecraft minecraft;
	protected Font font;
	public int width;
	public int height;
	private final List<AbstractWidget> widgets = new ArrayList<>();
	private AbstractWidget focused;

	protected Screen(Component title) {
		this.title = title;
	}

	public final void init(Minecraft minecraft, int width, int height) {
		this.minecraft = minecraft;
		this.font = minecraft.font;
		this.width = width;
		this.height = height;
		init();
	}

	protected void init() {
	}

	protected void clearWidgets() {
		widgets.clear();
		focused = null;
	}

	protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
		widgets.add(widget);
		return widget;
	}

	protected void rebuildWidgets() {
		clearWidgets();
		init();
	}

	public void setFocused(AbstractWidget widget) {
		focused = widget;
	}

	/**
	 * The click goes to the widgets in order; the first that takes it is focused.
	 */
	public boolean mouseClicked(MouseButtonEvent click, boolean doubleClick) {
		for (AbstractWidget widget : widgets) {
			if (widget.mouseClicked(click, doubleClick)) {
				setFocused(widget);
				return true;
			}
		}
		return false;
	}

	public boolean mouseScrolled(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		// No widget gets the scroll, unlike the game's screen, which passes it to the child under
		// the mouse.
		return false;
	}

	public boolean keyPressed(int key) {
		// Escape always closes the screen here; the game's screen closes only when
		// shouldCloseOnEsc allows it and also moves focus with Tab.
		if (key == GLFW.GLFW_KEY_ESCAPE) {
			onClose();
			return true;
		}
		return focused != null && focused.keyPressed(key);
	}

	public boolean charTyped(char character) {
		return focused != null && focused.charTyped(character);
	}

	public void extractBackground(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
	}

	public void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
		for (AbstractWidget widget : widgets) {
			widget.extractRenderState(context, mouseX, mouseY, delta);
		}
	}

	public boolean isPauseScreen() {
		return true;
	}

	public void onClose() {
		minecraft.setScreen(null);
	}

	public void removed() {
	}
}

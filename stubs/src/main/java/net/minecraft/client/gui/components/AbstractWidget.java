package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game client's widget base: bounds, visibility, a message and left clicks.
 */
public abstract class AbstractWidget {
	public boolean visible = true;
	public boolean active = true;
	private int x;
	private int y;
	private int width;
	private int height;
	private Component message;

	public AbstractWidget(int x, int y, int width, int height, Component message) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.message = message;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Component getMessage() {
		return message;
	}

	public void setMessage(Component message) {
		this.message = message;
	}

	public boolean isMouseOver(double mouseX, double mouseY) {
		return visible && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
	}

	public final void extractRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
		if (visible) {
			extractWidgetRenderState(context, mouseX, mouseY, delta);
		}
	}

	protected abstract void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta);

	/**
	 * Takes a left click on an active, visible widget under the mouse.
	 */
	public boolean mouseClicked(MouseButtonEvent click, boolean doubleClick) {
		// Only reports the click, while the game's widget also plays the down sound and calls
		// onClick.
		return active && visible && click.button() == 0 && isMouseOver(click.x(), click.y());
	}

	public boolean keyPressed(int key) {
		return false;
	}

	public boolean charTyped(char character) {
		return false;
	}

	/**
	 * Plays nothing, unlike the game's widget, which plays the button click sound.
	 */
	public void playDownSound(SoundManager soundManager) {
	}

	protected abstract void updateWidgetNarration(NarrationElementOutput output);

	protected void defaultButtonNarrationText(NarrationElementOutput output) {
	}
}

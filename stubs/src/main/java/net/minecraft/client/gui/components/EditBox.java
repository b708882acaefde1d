package net.minecraft.client.gui.components;

import java.util.function.Consumer;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

/**
 * Stand-in for the game client's text field: typing appends, Backspace removes the last
 * character, and it draws its value, or its hint while empty, as text. Colours and borders are not
 * drawn by the stand-in renderer.
 */
public class EditBox extends AbstractWidget {
	private final Font font;
	private String value = "";
	private int maxLength = 32;
	private Component hint = Component.literal("");
	private Consumer<String> responder = text -> {
	};

	public EditBox(Font font, int x, int y, int width, int height, Component message) {
		super(x, y, width, height, message);
		this.font = font;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
	}

	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setResponder(Consumer<String> responder) {
		this.responder = responder;
	}

	public void setHint(Component hint) {
		this.hint = hint;
	}

	public void setBordered(boolean bordered) {
	}

	public void setTextColor(int color) {
	}

	public void setTextColorUneditable(int color) {
	}

	@Override
	public boolean charTyped(char character) {
		// Appends at the end and lets any character through, unlike the game's field, which
		// inserts at the cursor and drops characters not allowed in chat.
		if (value.length() >= maxLength) {
			return false;
		}
		value += character;
		responder.accept(value);
		return true;
	}

	@Override
	public boolean keyPressed(int key) {
		if (key != GLFW.GLFW_KEY_BACKSPACE || value.isEmpty()) {
			return false;
		}
		value = value.substring(0, value.length() - 1);
		responder.accept(value);
		return true;
	}

	@Override
	protected void extractWidgetRenderState(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
		context.text(font, value.isEmpty() ? hint : Component.literal(value), getX(), getY(), 0xFFFFFFFF);
	}

	@Override
	protected void updateWidgetNarration(NarrationElementOutput output) {
	}
}

package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

/**
 * Stand-in for the game client's renderer. It draws nothing: each text becomes a line "X Y TEXT",
 * and each texture a line "texture ID", or "missing texture ID" when it is not on the class path.
 */
public class GuiGraphicsExtractor {
	private final List<String> lines = new ArrayList<>();

	public List<String> lines() {
		return lines;
	}

	public void text(Font font, Component text, int x, int y, int color) {
		text(font, text, x, y, color, true);
	}

	public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
		lines.add(x + " " + y + " " + text.getString());
	}

	public void centeredText(Font font, Component text, int x, int y, int color) {
		text(font, text, x - font.width(text.getString()) / 2, y, color);
	}

	public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
		boolean found = getClass().getClassLoader().getResource("assets/" + texture.namespace() + "/" + texture.path()) != null;
		lines.add((found ? "" : "missing ") + "texture " + texture);
	}

	public void fill(int x1, int y1, int x2, int y2, int color) {
	}

	public void fillGradient(int x1, int y1, int x2, int y2, int topColor, int bottomColor) {
	}

	public void enableScissor(int x1, int y1, int x2, int y2) {
	}

	public void disableScissor() {
	}
}

package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundManager;

/**
 * Stand-in for the game client: a player that is in a world or not, the open screen, the key
 * mappings, and a tick that renders one frame of text lines. It is not the game.
 */
public class Minecraft {
	public static final int GUI_WIDTH = 640;
	public static final int GUI_HEIGHT = 360;
	private static final Minecraft INSTANCE = new Minecraft();

	public final Font font = new Font();
	public final List<KeyMapping> keyMappings = new ArrayList<>();
	public LocalPlayer player;
	public Screen screen;
	private final SoundManager soundManager = new SoundManager();
	private List<String> frame = List.of();

	public static Minecraft getInstance() {
		return INSTANCE;
	}

	public SoundManager getSoundManager() {
		return soundManager;
	}

	public void setScreen(Screen screen) {
		if (this.screen != null) {
			this.screen.removed();
		}
		this.screen = screen;
		if (screen != null) {
			screen.init(this, GUI_WIDTH, GUI_HEIGHT);
		}
	}

	/**
	 * A pause screen stops the game, so the tick listeners are not called while one is open.
	 */
	public void tick() {
		if (screen == null || !screen.isPauseScreen()) {
			for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
				listener.onEndTick(this);
			}
		}

		GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
		if (screen != null) {
			screen.extractBackground(graphics, 0, 0, 0.0F);
			screen.extractRenderState(graphics, 0, 0, 0.0F);
		}
		frame = graphics.lines();
	}

	/**
	 * The lines of the last frame.
	 */
	public List<String> frame() {
		return frame;
	}
}

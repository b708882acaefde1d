/*
 * Client entry point: it loads the saved macros once, then at the end of each client tick runs
 * MacroHandler and opens the editor screen on the registered key, right shift by default. The
 * ChatSender it passes routes commands and chat through the player's network connection.
 */
package com.talrovik;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;

public class MacroTimeClient implements ClientModInitializer {
	public static final KeyMapping.Category KEY_CATEGORY = KeyMapping.Category.register(
		Identifier.fromNamespaceAndPath(MacroTime.MOD_ID, "controls")
	);

	private static final KeyMapping OPEN_HUD_KEY = KeyMappingHelper.registerKeyMapping(new KeyMapping(
		"key.macrotime.open_hud",
		InputConstants.Type.KEYSYM,
		GLFW.GLFW_KEY_RIGHT_SHIFT,
		KEY_CATEGORY
	));

	@Override
	public void onInitializeClient() {
		ConfigManager.load();

		ClientTickEvents.END_CLIENT_TICK.register(MacroTimeClient::onClientTick);
	}

	public static KeyMapping getOpenHudKey() {
		return OPEN_HUD_KEY;
	}

	public static void onClientTick(Minecraft client) {
		// Without a player, MacroHandler returns at once, so the sender never reaches
		// client.player while it is null.
		MacroHandler.tick(client.player != null, new MacroHandler.ChatSender() {
			@Override
			public void sendCommand(String command) {
				client.player.connection.sendCommand(command);
			}

			@Override
			public void sendMessage(String message) {
				client.player.connection.sendChat(message);
			}
		});

		// Drains every queued press, so several presses in one tick each call setScreen and the
		// last screen set stays open.
		while (OPEN_HUD_KEY.consumeClick()) {
			client.setScreen(new MacroTimeScreen());
		}
	}
}

package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientPacketListener;

/**
 * Stand-in for the game client's player, present while in a world.
 */
public class LocalPlayer {
	public final ClientPacketListener connection = new ClientPacketListener();
}

package net.minecraft.client.multiplayer;

/**
 * Stand-in for the game client's connection: what it sends is printed on standard output in place
 * of the game's server.
 */
public class ClientPacketListener {
	public void sendChat(String message) {
		System.out.println("chat: " + message);
	}

	public void sendCommand(String command) {
		System.out.println("command: " + command);
	}
}

package com.mojang.blaze3d.platform;

/**
 * Stand-in for the game client's input constants.
 */
public final class InputConstants {
	private InputConstants() {
	}

	public enum Type {
		KEYSYM
	}
}

package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

/**
 * Stand-in for the game client's key mapping: counts the presses not yet consumed.
 */
public class KeyMapping {
	private final String name;
	private final int key;
	private final Category category;
	private int clicks;

	public KeyMapping(String name, InputConstants.Type type, int key, Category category) {
		this.name = name;
		this.key = key;
		this.category = category;
	}

	public int getKey() {
		return key;
	}

	public void click() {
		clicks++;
	}

	/**
	 * True once for each press not yet consumed.
	 */
	public boolean consumeClick() {
		if (clicks == 0) {
			return false;
		}
		clicks--;
		return true;
	}

	@Override
	public String toString() {
		return name + " " + key + " " + category.id();
	}

	public record Category(Identifier id) {
		public static Category register(Identifier id) {
			return new Category(id);
		}
	}
}

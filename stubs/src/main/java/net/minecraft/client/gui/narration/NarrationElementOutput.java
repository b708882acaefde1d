package net.minecraft.client.gui.narration;

/**
 * Stand-in for the game client's narration output; there is no narrator here.
 */
public interface NarrationElementOutput {
}

package net.minecraft.client.sounds;

/**
 * Stand-in for the game client's sound manager; there is no audio device here, so it plays nothing.
 */
public class SoundManager {
}

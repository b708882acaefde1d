package net.minecraft.client.input;

/**
 * Stand-in for the game client's mouse click: GUI coordinates and the button (0 left, 1 right).
 */
public record MouseButtonEvent(double x, double y, int button) {
}

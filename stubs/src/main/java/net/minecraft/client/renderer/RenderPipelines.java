package net.minecraft.client.renderer;

/**
 * Stand-in for the game client's render pipelines; the stand-in renderer only names them.
 */
public final class RenderPipelines {
	public static final String GUI_TEXTURED = "gui_textured";

	private RenderPipelines() {
	}
}

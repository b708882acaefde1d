package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Stand-in for Fabric Loader: the game folder is the working directory.
 */
public final class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	private FabricLoader() {
	}

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	/**
	 * config/ under the game folder, created when missing.
	 */
	public Path getConfigDir() {
		try {
			return Files.createDirectories(Path.of("config"));
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}
}

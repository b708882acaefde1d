/*
 * Persists the shared macro list in MyModConfig as a pretty-printed JSON array in macrotime.json
 * under the loader's config directory. save writes the whole list over the file, and load reads it
 * back into the same list, repairing each entry's trigger mode and interval so later code can rely
 * on them. Failures are logged, never thrown.
 */
package com.talrovik;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public final class ConfigManager {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
	private static final File FILE = FabricLoader.getInstance().getConfigDir().resolve("macrotime.json").toFile();

	private ConfigManager() {
	}

	public static void save() {
		try (Writer writer = new FileWriter(FILE)) {
			GSON.toJson(MyModConfig.macros, writer);
		} catch (IOException exception) {
			MacroTimeClientSupport.LOGGER.error("Failed to save MacroTime config", exception);
		}
	}

	public static void load() {
		// A missing file leaves the list as it is, so a first run starts with no macros.
		if (!FILE.exists()) {
			return;
		}

		try (Reader reader = new FileReader(FILE)) {
			List<MacroEntry> loaded = GSON.fromJson(reader, new TypeToken<List<MacroEntry>>() {
			}.getType());
			// Gson returns null for an empty file; in that case the current list is kept rather
			// than cleared.
			if (loaded != null) {
				MyModConfig.macros.clear();
				MyModConfig.macros.addAll(loaded);
				for (MacroEntry macro : MyModConfig.macros) {
					// An explicit null mode falls back to fixed-time, and an interval such as 7
					// becomes 5.
					if (macro.triggerMode == null) {
						macro.triggerMode = MacroEntry.TriggerMode.FIXED_TIME;
					}
					macro.intervalMinutes = MacroEntry.normalizeIntervalMinutes(macro.intervalMinutes);
				}
			}
		} catch (Exception exception) {
			MacroTimeClientSupport.LOGGER.error("Failed to load MacroTime config", exception);
		}
	}
}

package com.talrovik;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeEach;

/**
 * Starts the stand-in client with the mod once, as its launcher does, and drives it with the
 * launcher's own commands, one a tick. Each test starts with no screen, no player, no macros and
 * no config file.
 */
abstract class ClientTest {
	static final Minecraft CLIENT = Minecraft.getInstance();
	static final Path CONFIG = Path.of("config", "macrotime.json");
	private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
	static String startOutput;

	@BeforeEach
	void reset() throws Exception {
		if (startOutput == null) {
			PrintStream captured = new PrintStream(OUTPUT, true);
			System.setOut(captured);
			System.setErr(captured);
			Main.start(CLIENT);
			startOutput = output();
		}
		CLIENT.setScreen(null);
		CLIENT.player = null;
		MyModConfig.macros.clear();
		Files.deleteIfExists(CONFIG);
		output();
	}

	static void run(String... commands) {
		for (String command : commands) {
			Main.run(CLIENT, command);
			CLIENT.tick();
		}
	}

	/**
	 * What was printed since the last call: chat, commands and log lines.
	 */
	static String output() {
		String text = OUTPUT.toString();
		OUTPUT.reset();
		return text;
	}

	static String frame() {
		return String.join("\n", CLIENT.frame());
	}

	static String now() {
		return LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"));
	}

	/**
	 * Runs the action with the current second, and again if the second changed meanwhile.
	 */
	static void atThisSecond(Consumer<String> action) {
		String second;
		do {
			second = now();
			action.accept(second);
		} while (!second.equals(now()));
	}

	static MacroEntry macro(String name, String message, String time) {
		MacroEntry macro = MyModConfig.createMacro();
		macro.name = name;
		macro.message = message;
		macro.triggerTime = time;
		return macro;
	}
}

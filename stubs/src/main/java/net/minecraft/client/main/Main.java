package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;

/**
 * Stand-in for the game's launcher with Fabric Loader. It starts the mods named in
 * fabric.mod.json, ticks the client 20 times a second, and carries out console commands read from
 * standard input, one between two ticks.
 */
public final class Main {
	private Main() {
	}

	public static void main(String[] args) throws Exception {
		Minecraft client = Minecraft.getInstance();
		start(client);

		BlockingQueue<String> commands = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> readCommands(commands));
		reader.setDaemon(true);
		reader.start();

		while (true) {
			String line = commands.poll();
			if (line != null && !run(client, line)) {
				System.exit(0);
			}
			client.tick();
			Thread.sleep(50);
		}
	}

	/**
	 * Creates the entrypoints "main" and then "client" and initializes them, then prints the
	 * registered key mappings.
	 */
	public static void start(Minecraft client) throws IOException, ReflectiveOperationException {
		JsonObject entrypoints;
		try (Reader reader = new InputStreamReader(Main.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
			entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
		}
		for (JsonElement name : entrypoints.getAsJsonArray("main")) {
			((ModInitializer) create(name)).onInitialize();
		}
		for (JsonElement name : entrypoints.getAsJsonArray("client")) {
			((ClientModInitializer) create(name)).onInitializeClient();
		}
		// The game prints no such list; ClientTest keeps this output, and JobsTest checks the
		// mapping line.
		for (KeyMapping keyMapping : client.keyMappings) {
			System.out.println("key mapping: " + keyMapping);
		}
	}

	private static Object create(JsonElement className) throws ReflectiveOperationException {
		// Takes each entry only as a class name with a no-argument constructor; Fabric Loader also
		// accepts field and method references and language adapters.
		return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
	}

	/**
	 * "wait SECONDS" holds back the next line while the client goes on ticking; the end of the
	 * input quits.
	 */
	private static void readCommands(BlockingQueue<String> commands) {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
			for (String line = in.readLine(); line != null; line = in.readLine()) {
				String[] words = line.trim().split("\\s+");
				if (!words[0].equals("wait")) {
					commands.add(line);
				} else if (words.length == 2 && words[1].matches("\\d+(\\.\\d+)?")) {
					Thread.sleep((long) (Double.parseDouble(words[1]) * 1000));
				} else {
					System.out.println("cannot read: " + line);
				}
			}
		} catch (IOException | InterruptedException exception) {
			System.out.println("input ended: " + exception);
		}
		commands.add("quit");
	}

	/**
	 * Carries out one console command; false once the client is to exit.
	 */
	public static boolean run(Minecraft client, String line) {
		String[] words = line.trim().split("\\s+");
		try {
			switch (words[0]) {
				case "join" -> client.player = new LocalPlayer();
				case "leave" -> client.player = null;
				case "look" -> client.frame().forEach(System.out::println);
				case "quit" -> {
					client.setScreen(null);
					return false;
				}
				case "key" -> {
					int key = Integer.parseInt(words[1]);
					if (client.screen != null) {
						client.screen.keyPressed(key);
					} else {
						client.keyMappings.stream().filter(keyMapping -> keyMapping.getKey() == key).forEach(KeyMapping::click);
					}
				}
				case "type", "click", "scroll" -> {
					if (client.screen == null) {
						System.out.println("no screen is open: " + line);
					} else if (words[0].equals("type")) {
						line.stripLeading().substring(5).chars().forEach(character -> client.screen.charTyped((char) character));
					} else if (words[0].equals("click")) {
						int button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
						client.screen.mouseClicked(new MouseButtonEvent(Double.parseDouble(words[1]), Double.parseDouble(words[2]), button), false);
					} else {
						client.screen.mouseScrolled(Double.parseDouble(words[1]), Double.parseDouble(words[2]), 0.0, Double.parseDouble(words[3]));
					}
				}
				default -> System.out.println("unknown command: " + line);
			}
		} catch (NumberFormatException | IndexOutOfBoundsException exception) {
			System.out.println("cannot read: " + line);
		}
		return true;
	}
}

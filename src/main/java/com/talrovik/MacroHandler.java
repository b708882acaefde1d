/*
 * Runs on every client tick and compares the wall clock, to the second, against each enabled macro
 * with a message, then sends through the ChatSender. Fixed-time macros fire when their parsed
 * trigger time equals the current HH:mm:ss. Interval macros fire at second 0 of minutes divisible
 * by the interval. Keys remembered for the current second stop repeat sends across the many ticks
 * within one second.
 */
package com.talrovik;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.HashSet;
import java.util.Set;

public final class MacroHandler {
	private static final DateTimeFormatter CANONICAL_FORMATTER = DateTimeFormatter.ofPattern("HH:mm:ss");
	/**
	 * Second seen on the previous tick; when it changes, the remembered keys are cleared.
	 */
	private static String lastSecond = "";
	// Keeps a macro from firing on every client tick within the same second
	private static final Set<String> firedThisSecond = new HashSet<>();

	private MacroHandler() {
	}

	public static void tick(boolean hasPlayer, ChatSender sender) {
		if (!hasPlayer) {
			return;
		}

		LocalTime now = LocalTime.now().withNano(0);
		String currentTime = now.format(CANONICAL_FORMATTER);

		if (!currentTime.equals(lastSecond)) {
			lastSecond = currentTime;
			firedThisSecond.clear();
		}

		for (MacroEntry macro : MyModConfig.macros) {
			if (!macro.enabled || macro.message.isBlank()) {
				continue;
			}

			if (macro.isFixedTime()) {
				String normalizedTrigger = TimeParser.normalize(macro.triggerTime);
				if (normalizedTrigger == null || !normalizedTrigger.equals(currentTime)) {
					continue;
				}

				String triggerKey = "fixed|" + normalizedTrigger + "|" + macro.name + "|" + macro.message;
				if (!firedThisSecond.add(triggerKey)) {
					continue;
				}
			} else {
				int intervalMinutes = macro.getIntervalMinutes();
				// With a 15-minute interval this fires at 10:00:00, 10:15:00, 10:30:00 and
				// 10:45:00; minutes count from the hour, so 60 fires only at minute 0.
				if (now.getSecond() != 0 || now.getMinute() % intervalMinutes != 0) {
					continue;
				}

				// Including the current time keeps keys from different interval slots distinct.
				String triggerKey = "interval|" + intervalMinutes + "|" + currentTime + "|" + macro.name + "|" + macro.message;
				if (!firedThisSecond.add(triggerKey)) {
					continue;
				}
			}

			// A leading slash marks a command, and the slash is stripped before the text is passed
			// to sendCommand.
			if (macro.message.startsWith("/")) {
				sender.sendCommand(macro.message.substring(1));
			} else {
				sender.sendMessage(macro.message);
			}

			MacroTimeClientSupport.LOGGER.info("Triggered macro '{}' at {}", macro.name.isBlank() ? macro.message : macro.name, currentTime);
		}
	}

	public interface ChatSender {
		void sendCommand(String command);

		void sendMessage(String message);
	}
}

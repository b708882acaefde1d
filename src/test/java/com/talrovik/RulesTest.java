/*
 * Calls TimeParser, MacroEntry, ConfigManager and MacroHandler directly where it can and the
 * screen through console commands otherwise, fixing exact results and how bad input falls back or
 * is skipped.
 */
package com.talrovik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The rules that the jobs rest on, and their error paths.
 */
class RulesTest extends ClientTest {
	@Test
	void timeParserReadsTwentyFourAndTwelveHourForms() {
		assertEquals("07:05:00", TimeParser.normalize("7:05"));
		assertEquals("14:16:44", TimeParser.normalize("14:16:44"));
		// In the 12-hour form PM adds 12 except at 12, 12 AM becomes hour 0, and a missing seconds
		// part reads as :00.
		assertEquals("14:16:00", TimeParser.normalize("2:16 PM"));
		assertEquals("14:16:00", TimeParser.normalize("2:16 p.m."));
		assertEquals("00:30:00", TimeParser.normalize("12:30 AM"));
		assertEquals("12:00:00", TimeParser.normalize("12:00 PM"));
	}

	@Test
	void timeParserRejectsInvalidTimes() {
		// Each input breaks one rule: hour 24, hour 13 or 0 with AM/PM, 60 minutes or seconds, an
		// unknown suffix, blank, or null.
		for (String input : new String[] {"24:00", "13:00 PM", "0:30 AM", "7:60", "7:05:60", "7:05 XM", " ", null}) {
			assertNull(TimeParser.normalize(input), input);
		}
	}

	@Test
	void onlySupportedIntervalsAreKept() {
		for (int minutes : new int[] {5, 10, 15, 30, 60}) {
			assertEquals(minutes, MacroEntry.normalizeIntervalMinutes(minutes));
		}
		// Any value not in the list, including 0, negatives and 120, falls back to 5.
		for (int minutes : new int[] {7, 0, -5, 120}) {
			assertEquals(5, MacroEntry.normalizeIntervalMinutes(minutes));
		}
	}

	@Test
	void loadRepairsMissingOrUnknownModesAndIntervals() throws Exception {
		// Entry a has an unknown mode and interval and c has neither field, so both fall back to
		// FIXED_TIME and a's 7 becomes 5, while b keeps its 30.
		Files.writeString(CONFIG, "[{\"name\": \"a\", \"triggerMode\": \"WEEKLY\", \"intervalMinutes\": 7},"
				+ " {\"name\": \"b\", \"triggerMode\": \"MESSAGE_TIME\", \"intervalMinutes\": 30}, {\"name\": \"c\"}]");
		ConfigManager.load();
		assertEquals(3, MyModConfig.macros.size());
		assertEquals(MacroEntry.TriggerMode.FIXED_TIME, MyModConfig.macros.get(0).triggerMode);
		assertEquals(5, MyModConfig.macros.get(0).intervalMinutes);
		assertEquals(30, MyModConfig.macros.get(1).intervalMinutes);
		assertEquals(MacroEntry.TriggerMode.FIXED_TIME, MyModConfig.macros.get(2).triggerMode);
	}

	@Test
	void loadLeavesTheListOnAMalformedEmptyOrMissingFile() throws Exception {
		// A malformed, an empty and a missing file must each leave the list as it was, and the
		// malformed one must log the failure.
		MacroEntry kept = macro("kept", "", "");
		Files.writeString(CONFIG, "[{\"name\": ");
		ConfigManager.load();
		assertTrue(output().contains("Failed to load MacroTime config"));
		Files.writeString(CONFIG, "");
		ConfigManager.load();
		Files.delete(CONFIG);
		ConfigManager.load();
		assertEquals(List.of(kept), MyModConfig.macros);
	}

	@Test
	void onlyEnabledValidMacrosSendAndOnlyWithAPlayer() {
		List<String> sent = new ArrayList<>();
		// Records each call, so the handler's sends can be read without a client.
		MacroHandler.ChatSender sender = new MacroHandler.ChatSender() {
			@Override
			public void sendCommand(String command) {
				sent.add("command " + command);
			}

			@Override
			public void sendMessage(String message) {
				sent.add("chat " + message);
			}
		};
		MacroEntry disabled = macro("", "disabled", "");
		disabled.enabled = false;
		MacroEntry blank = macro("blank", " ", "");
		macro("", "invalid", "25:00");
		MacroEntry due = macro("", "due", "");
		atThisSecond(time -> {
			sent.clear();
			disabled.triggerTime = time;
			blank.triggerTime = time;
			due.triggerTime = time;
			// With false nothing may go out; with true only "due" is sent, because the others are
			// disabled, blank or have an invalid time.
			MacroHandler.tick(false, sender);
			assertTrue(sent.isEmpty());
			MacroHandler.tick(true, sender);
		});
		assertEquals(List.of("chat due"), sent);
	}

	@Test
	void repeatStepsThroughEveryIntervalBothWays() {
		run("key 344", "click 100 135", "click 500 70");
		MacroEntry macro = MyModConfig.macros.get(0);
		// Left clicks step 5, 10, 15, 30, 60 and then wrap to 5.
		for (int expected : new int[] {10, 15, 30, 60, 5}) {
			run("click 300 165");
			assertEquals(expected, macro.intervalMinutes);
		}
		for (int expected : new int[] {60, 30, 15, 10, 5}) {
			run("click 300 165 1");
			assertEquals(expected, macro.intervalMinutes);
		}
	}

	@Test
	void overviewLeavesOutUnschedulableMacrosAndBreaksTiesByName() {
		// All the valid entries share one time an hour ahead, so only their names decide the
		// order.
		String time = LocalTime.now().withNano(0).plusHours(1).toString();
		macro("beta", "b", time);
		macro("Alpha", "a", time);
		macro("Disabled", "d", time).enabled = false;
		macro("Blank", "", time);
		macro("Invalid", "i", "7:60");
		run("key 344");
		String frame = frame();
		assertTrue(frame.indexOf("Alpha") < frame.indexOf("beta"), frame);
		for (String name : new String[] {"Disabled", "Blank", "Invalid"}) {
			assertFalse(frame.contains(name), frame);
		}
	}

	@Test
	void scrollingStopsAtTheTopAndAtTheEnd() {
		run("key 344", "click 100 105", "click 500 70", "click 500 70", "click 500 70");
		run("scroll 300 200 1");
		assertTrue(frame().contains("278 105 Name123"), frame());
		// The third card's name starts at 105 + 2 × 106 = 317, so after the full 126 px it is
		// drawn at y 191, and the extra notches must not move it further.
		run("scroll 300 200 -20");
		// Three cards of 106 px in a 192 px view scroll by 126 at most.
		assertTrue(frame().contains("278 191 Name123"), frame());
	}
}

/*
 * Each test drives the mod through ClientTest's run, which passes one console command to Main.run
 * and then ticks the client once. It checks the drawn frame, whose lines read "X Y TEXT", or the
 * captured output, MyModConfig.macros or the config file. Clicks and scrolls are in GUI pixels of
 * the 640 by 360 screen. Tests that depend on the clock set the current second as the trigger time
 * inside atThisSecond, so the ticks and the check fall in the same second.
 */
package com.talrovik;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.time.LocalTime;

import org.junit.jupiter.api.Test;

/**
 * One test for each job in the job list, through the stand-in client.
 */
class JobsTest extends ClientTest {
	@Test
	void startLogsAndRegistersTheKeyMapping() {
		assertTrue(startOutput.contains("MacroTime initialized"), startOutput);
		// The mapping line is KeyMapping.toString, giving name, key code and category; 344 is
		// GLFW's Right Shift.
		assertTrue(startOutput.contains("key mapping: key.macrotime.open_hud 344 macrotime:controls"), startOutput);
	}

	@Test
	void rightShiftOpensTheScreenAndTheGameKeepsRunning() {
		// With no screen open, "key 344" clicks the mapping with that key, and the tick after it
		// is expected to have opened MacroTimeScreen.
		run("join", "key 344");
		assertInstanceOf(MacroTimeScreen.class, CLIENT.screen);
		assertTrue(frame().contains("MacroTime schedule"), frame());
		assertTrue(frame().contains("texture macrotime:textures/gui/macro_window.png"), frame());

		MacroEntry macro = macro("", "still running", "");
		// The screen stays open during this tick, and Minecraft.tick skips the tick listeners
		// under a pause screen, so the message only arrives if the mod's screen is not one.
		atThisSecond(second -> {
			macro.triggerTime = second;
			// The output is cleared first so that only this tick's output is checked; if the
			// second rolled over, atThisSecond repeats the run with the new time.
			output();
			run("look");
		});
		assertTrue(output().contains("chat: still running"));
	}

	@Test
	void fixedTimeMacrosSendOnceAtTheirSecond() {
		run("join");
		MacroEntry command = macro("Cmd", "/say hi", "");
		MacroEntry first = macro("Same", "hello", "");
		MacroEntry second = macro("Same", "hello", "");
		atThisSecond(time -> {
			command.triggerTime = time;
			first.triggerTime = time;
			second.triggerTime = time;
			output();
			run("look", "look", "look");
		});
		String sent = output();
		// Splitting with limit -1 gives one more part than there are matches, so the count must be
		// 1. Over three ticks the command goes out once, without its slash, and the two identical
		// "Same" macros give one "chat: hello" between them.
		assertEquals(1, sent.split("command: say hi", -1).length - 1, sent);
		assertEquals(1, sent.split("chat: hello", -1).length - 1, sent);
	}

	@Test
	void messageTimeMacrosSendOnlyAtSecondZeroOfTheirMinutes() {
		run("join");
		MacroEntry macro = MyModConfig.createMacro(MacroEntry.TriggerMode.MESSAGE_TIME);
		macro.message = "every five";
		String[] sent = new String[1];
		atThisSecond(time -> {
			output();
			run("look");
			sent[0] = output();
		});
		LocalTime now = LocalTime.now();
		// The expectation follows the clock: with the default 5-minute interval, 10:15:00 is due
		// but 10:15:01 and 10:16:00 are not, so the test holds at any time of day.
		boolean due = now.getSecond() == 0 && now.getMinute() % 5 == 0;
		assertEquals(due, sent[0].contains("chat: every five"), sent[0]);
	}

	@Test
	void overviewListsTheScheduleAndOpensAMacro() {
		run("key 344");
		assertTrue(frame().contains("No scheduled macros yet"));
		run("key 256");

		LocalTime now = LocalTime.now().withNano(0);
		macro("First", "one", now.plusHours(2).toString());
		macro("Second", "two", now.plusHours(3).toString());
		MacroEntry target = macro("Target", "three", now.plusHours(1).toString());
		target.collapsed = true;
		MacroEntry hourly = MyModConfig.createMacro(MacroEntry.TriggerMode.MESSAGE_TIME);
		hourly.message = "hourly";
		hourly.setIntervalMinutes(60);
		run("key 344");
		String frame = frame();
		// The hourly message entry comes before the fixed-time ones, which follow in time order:
		// three (+1 h) before one (+2 h).
		assertTrue(frame.indexOf("Every 1 hour | hourly") < frame.indexOf("Fixed time | three"), frame);
		assertTrue(frame.indexOf("Fixed time | three") < frame.indexOf("Fixed time | one"), frame);
		assertTrue(frame.contains("hourly\n"), frame);

		// A click on Target's row must switch to the Macros section, whose title is at 180 71, and
		// expand Target in view, while First is not drawn and no collapsed " >" marker shows.
		run("click 300 172");
		frame = frame();
		assertTrue(frame.contains("180 71 Macros"), frame);
		assertFalse(target.collapsed);
		assertTrue(frame.contains(" Target\n"), frame);
		assertFalse(frame.contains(" First\n"), frame);
		assertFalse(frame.contains(" >\n"), frame);
	}

	@Test
	void macrosSectionAddsAndEditsFixedTimeMacros() {
		// x 100 is the section column, with overview at y 75, Macros at 105 and MessageTime at
		// 135; (500, 70) is the add button.
		run("key 344", "click 100 105");
		assertTrue(frame().contains("Press + Add macro"), frame());
		run("click 500 70");
		assertTrue(frame().contains(" " + TimeParser.getTimePlaceholder() + "\n"), frame());

		// Each click focuses the first widget that takes it, and "type" feeds that field one
		// character at a time: name at y 108, message at 135, time at 162.
		run("click 300 108", "type Greeter", "click 300 135", "type /say hi", "click 300 162", "type 7:05");
		MacroEntry macro = MyModConfig.macros.get(0);
		assertEquals(MacroEntry.TriggerMode.FIXED_TIME, macro.triggerMode);
		assertEquals("Greeter", macro.name);
		assertEquals("/say hi", macro.message);
		assertTrue(frame().contains("Will send at 07:05:00"), frame());
		assertTrue(frame().contains("Execute command") && frame().contains("Sending Time"), frame());

		// Typing appends, so the field becomes "7:059", which must be rejected.
		run("type 9");
		assertTrue(frame().contains("Invalid time format"), frame());
	}

	@Test
	void messageTimeSectionAddsMessagesAndStepsTheRepeat() {
		run("key 344", "click 100 135");
		assertTrue(frame().contains("Press + Add message"), frame());
		run("click 500 70", "click 300 108", "type Ping", "click 300 135", "type pong");
		MacroEntry macro = MyModConfig.macros.get(0);
		assertEquals(MacroEntry.TriggerMode.MESSAGE_TIME, macro.triggerMode);
		assertEquals("pong", macro.message);
		assertTrue(frame().contains("Sends every 5 min"), frame());

		// Button 1 steps the repeat backward, and from 5 it wraps round to 60.
		run("click 300 165 1");
		assertEquals(60, macro.intervalMinutes);
		assertTrue(frame().contains("Every 1 hour") && frame().contains("Sends every hour"), frame());
	}

	@Test
	void cardControlsToggleCollapseAndDelete() {
		run("key 344", "click 100 105", "click 500 70");
		MacroEntry macro = MyModConfig.macros.get(0);

		run("click 450 110");
		assertFalse(macro.enabled);
		assertTrue(frame().contains("Disabled"), frame());
		run("click 450 110");
		assertTrue(macro.enabled);

		run("click 200 110");
		assertTrue(macro.collapsed);
		assertTrue(frame().contains("Name123") && frame().contains(" >\n"), frame());
		assertFalse(frame().contains("Sending Time"), frame());
		run("click 200 110");
		assertFalse(macro.collapsed);

		run("click 540 110");
		assertTrue(MyModConfig.macros.isEmpty());
		assertTrue(frame().contains("Press + Add macro"), frame());

		// A card scrolled under the header keeps its clipped buttons out of reach.
		run("click 500 70", "click 500 70", "click 500 70", "scroll 300 200 -2", "click 450 80", "click 540 86");
		assertEquals(3, MyModConfig.macros.size());
		assertTrue(MyModConfig.macros.get(0).enabled);
	}

	@Test
	void sectionButtonsSwitchAndTheWheelScrollsTheContent() {
		run("key 344", "click 100 105", "click 500 70", "click 500 70", "click 500 70");
		run("click 300 108", "type Top");
		assertTrue(frame().contains("278 105 Top"), frame());

		// One notch down moves Top from y 105 to 87; at (10, 10), outside the content, the wheel
		// changes nothing.
		run("scroll 300 200 -1");
		assertTrue(frame().contains("278 87 Top"), frame());
		run("scroll 10 10 -1");
		assertTrue(frame().contains("278 87 Top"), frame());

		run("click 100 135");
		assertTrue(frame().contains("180 71 MessageTime"), frame());
		run("click 100 75");
		assertTrue(frame().contains("180 71 MacroTime schedule"), frame());
	}

	@Test
	void editsAreSavedAtOnceAndOnCloseAndLoadedBack() throws Exception {
		run("key 344", "click 100 105", "click 500 70", "click 300 108", "type Saved");
		assertTrue(Files.readString(CONFIG).contains("\"name\": \"Saved\""));

		// Set directly like this, the message can reach the file only through the save on close.
		MyModConfig.macros.get(0).message = "unsaved until close";
		run("key 256");
		assertNull(CLIENT.screen);
		assertTrue(Files.readString(CONFIG).contains("unsaved until close"));

		MyModConfig.macros.clear();
		ConfigManager.load();
		assertEquals("Saved", MyModConfig.macros.get(0).name);
	}
}

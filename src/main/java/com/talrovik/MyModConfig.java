/*
 * Owns the single in-memory macro list that MacroHandler reads and ConfigManager.load replaces in
 * place; createMacro appends a new entry with a chosen trigger mode.
 */
package com.talrovik;

import java.util.ArrayList;
import java.util.List;

public final class MyModConfig {
	public static final List<MacroEntry> macros = new ArrayList<>();

	private MyModConfig() {
	}

	public static MacroEntry createMacro() {
		return createMacro(MacroEntry.TriggerMode.FIXED_TIME);
	}

	public static MacroEntry createMacro(MacroEntry.TriggerMode triggerMode) {
		MacroEntry macro = new MacroEntry();
		macro.triggerMode = triggerMode;
		macro.setIntervalMinutes(5);
		macros.add(macro);
		return macro;
	}
}

/*
 * One macro: the chat text or slash command to send, and when to send it, either at a clock time
 * or on a repeating interval, plus editor flags. normalizeIntervalMinutes keeps intervals to 5,
 * 10, 15, 30 or 60 minutes. The setter, the getter and the config loader all use it.
 */
package com.talrovik;

public class MacroEntry {
	public String name = "";
	public String message = "";
	public String triggerTime = "";
	public TriggerMode triggerMode = TriggerMode.FIXED_TIME;
	public int intervalMinutes = 5;
	public boolean enabled = true;
	public boolean collapsed = false;

	public boolean isEmpty() {
		return this.name.isBlank() && this.message.isBlank() && this.triggerTime.isBlank();
	}

	/**
	 * A null mode is treated as fixed-time, so the mode checks below never see null.
	 */
	public TriggerMode getTriggerMode() {
		return this.triggerMode == null ? TriggerMode.FIXED_TIME : this.triggerMode;
	}

	public boolean isFixedTime() {
		return this.getTriggerMode() == TriggerMode.FIXED_TIME;
	}

	public boolean isMessageTime() {
		return this.getTriggerMode() == TriggerMode.MESSAGE_TIME;
	}

	public int getIntervalMinutes() {
		return normalizeIntervalMinutes(this.intervalMinutes);
	}

	public void setIntervalMinutes(int intervalMinutes) {
		this.intervalMinutes = normalizeIntervalMinutes(intervalMinutes);
	}

	public String getDisplayName() {
		return this.name.isBlank() ? this.message : this.name;
	}

	/**
	 * Any other value, for example 0 or 45, maps to 5.
	 */
	public static int normalizeIntervalMinutes(int intervalMinutes) {
		return switch (intervalMinutes) {
			case 5, 10, 15, 30, 60 -> intervalMinutes;
			default -> 5;
		};
	}

	public enum TriggerMode {
		FIXED_TIME,
		MESSAGE_TIME
	}
}

/*
 * Holds the mod's shared logger, which ConfigManager and MacroHandler use.
 */
package com.talrovik;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class MacroTimeClientSupport {
	public static final String MOD_ID = "macrotime";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	private MacroTimeClientSupport() {
	}
}

/*
 * Common-side entry point that only logs initialization; the macro work is set up by the client
 * initializer.
 */
package com.talrovik;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MacroTime implements ModInitializer {
	public static final String MOD_ID = "macrotime";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("MacroTime initialized");
	}
}

/*
 * Mod entry point that loads the difficulty scaling configuration when the mod initializes. It
 * also gives the rest of the mod a debug logger tied to its id.
 */
package calmetra.craft.difficulty;

import calmetra.craft.API.system.CalmetraInfoDebugSystem;
import calmetra.craft.difficulty.config.DifficultyScalingConfig;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CalmetraCraftDifficulty implements ModInitializer {
	public static final String MOD_ID = "calmetra-craft-difficulty";
	private static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		DifficultyScalingConfig.init();
		debugInfo("Calmetra Craft Difficulty initialized.");
	}

	/**
	 * Forwards to the shared debug system with this mod's logger and id, so callers pass only a
	 * format message and its arguments.
	 */
	public static void debugInfo(String message, Object... args) {
		CalmetraInfoDebugSystem.info(LOGGER, MOD_ID, message, args);
	}

	public static boolean isDebugInfoEnabled() {
		return CalmetraInfoDebugSystem.isEnabled();
	}
}

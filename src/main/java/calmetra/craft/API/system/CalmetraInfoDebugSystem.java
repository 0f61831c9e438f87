/*
 * Logs "[modId] message" at info through the caller's SLF4J logger, but only while the
 * calmetra.debug system property is "true" in any case; the property is read again on every call,
 * so setting or clearing it takes effect at once.
 */
package calmetra.craft.API.system;

import org.slf4j.Logger;

/**
 * Debug info shared by Calmetra mods. Silent unless the game runs with -Dcalmetra.debug=true.
 */
public final class CalmetraInfoDebugSystem {
	private CalmetraInfoDebugSystem() {
	}

	public static boolean isEnabled() {
		return Boolean.getBoolean("calmetra.debug");
	}

	public static void info(Logger logger, String modId, String message, Object... args) {
		if (isEnabled()) {
			logger.info("[" + modId + "] " + message, args);
		}
	}
}

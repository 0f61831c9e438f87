/*
 * Loads four JSON files for difficulty scaling and turns them into one read-only Snapshot that
 * callers read through get(). The files hold global stat increments, biome groups, structure
 * groups and day-based tiers, and each is seeded with defaults built in code. init() must run
 * first; until then get() returns a disabled snapshot whose biome and time lookups return 0.
 * Reading is lenient: each read helper falls back to a default when a key is missing or has the
 * wrong JSON type. Biome and structure groups become maps from identifier to adjustment, and time
 * groups become day ranges sorted by start day.
 */
package calmetra.craft.difficulty.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import calmetra.craft.API.system.CalmetraJSONSystem;
import calmetra.craft.difficulty.CalmetraCraftDifficulty;

import net.minecraft.class_2960;

public final class DifficultyScalingConfig {
	/**
	 * Adjustment used for a biome not listed in any group or with a null id, and for any group or
	 * time tier whose adjustment key is missing or not a number.
	 */
	private static final int DEFAULT_UNKNOWN_ADJUSTMENT = 2;

	private static final String JSON_SCOPE = "Difficulty";
	private static final String JSON_DIFFICULTY_NAME = "Difficulty";
	private static final String JSON_BIOMES_NAME = "Biomes";
	private static final String JSON_STRUCTURES_NAME = "Structures";
	private static final String JSON_TIME_NAME = "Time";
	/**
	 * Handles set by init(); each pairs a parsed root with its file path, and both are used only
	 * during loading and logging.
	 */
	private static CalmetraJSONSystem.ManagedJSON difficultyJson;
	private static CalmetraJSONSystem.ManagedJSON biomesJson;
	private static CalmetraJSONSystem.ManagedJSON structuresJson;
	private static CalmetraJSONSystem.ManagedJSON timeJson;

	/**
	 * Volatile so threads calling get() see the snapshot built by init() once the reference is
	 * replaced; the initial disabled value covers calls made before init().
	 */
	private static volatile Snapshot snapshot = Snapshot.disabled();

	private DifficultyScalingConfig() {
	}

	public static void init() {
		// Each load is given a default tree built in code; the four files share one scope and
		// differ only by name.
		difficultyJson = CalmetraJSONSystem.load(JSON_SCOPE, JSON_DIFFICULTY_NAME, buildDifficultyDefaults());
		biomesJson = CalmetraJSONSystem.load(JSON_SCOPE, JSON_BIOMES_NAME, buildBiomeDefaults());
		structuresJson = CalmetraJSONSystem.load(JSON_SCOPE, JSON_STRUCTURES_NAME, buildStructureDefaults());
		timeJson = CalmetraJSONSystem.load(JSON_SCOPE, JSON_TIME_NAME, buildTimeDefaults());

		// Each handle is saved before the snapshot is built, so the snapshot is built from the
		// same roots that were just saved.
		difficultyJson.save();
		biomesJson.save();
		structuresJson.save();
		timeJson.save();

		// The snapshot is built fully and then assigned once, so readers never see a mix of old
		// and new settings.
		snapshot = Snapshot.from(
				difficultyJson.getRoot(),
				biomesJson.getRoot(),
				structuresJson.getRoot(),
				timeJson.getRoot()
		);

		CalmetraCraftDifficulty.debugInfo(
				"Loaded configs | difficulty={} biomes={} structures={} time={}",
				difficultyJson.getPath(),
				biomesJson.getPath(),
				structuresJson.getPath(),
				timeJson.getPath()
		);
	}

	public static Snapshot get() {
		return snapshot;
	}

	public static int defaultUnknownAdjustment() {
		return DEFAULT_UNKNOWN_ADJUSTMENT;
	}

	/**
	 * These increments match the fallbacks in Snapshot.from, so a file missing any of these keys
	 * yields the same values.
	 */
	private static JsonObject buildDifficultyDefaults() {
		JsonObject root = new JsonObject();
		root.addProperty("enabled", true);

		JsonObject scaling = new JsonObject();
		scaling.addProperty("health", 4.0);
		scaling.addProperty("movement_speed", 0.005);
		scaling.addProperty("armor", 0.25);
		scaling.addProperty("damage", 0.5);
		scaling.addProperty("knockback_resistance", 0.04);
		scaling.addProperty("explosion_power", 0.25);
		root.add("difficulty_scaling", scaling);

		return root;
	}

	/**
	 * Biome groups run from adjustment 0 to 4; names without a namespace get the minecraft
	 * namespace later in parseIdentifier.
	 */
	private static JsonObject buildBiomeDefaults() {
		JsonObject root = new JsonObject();
		root.addProperty("enabled", true);
		root.add("difficulty_peaceful", buildGroup(
				0,
				"biome_list",
				"mushroom_fields",
				"meadow",
				"cherry_grove",
				"forest",
				"flower_forest",
				"taiga",
				"birch_forest",
				"sparse_jungle",
				"river",
				"beach",
				"plains",
				"sunflower_plains",
				"lush_caves"
		));
		root.add("difficulty_easy", buildGroup(
				1,
				"biome_list",
				"old_growth_pine_taiga",
				"old_growth_spruce_taiga",
				"old_growth_birch_forest",
				"grove",
				"windswept_forest",
				"frozen_river",
				"snowy_beach",
				"snowy_plains",
				"savanna"
		));
		root.add("difficulty_normal", buildGroup(
				2,
				"biome_list",
				"ocean",
				"cold_ocean",
				"lukewarm_ocean",
				"warm_ocean",
				"stony_peaks",
				"windswept_hills",
				"windswept_gravelly_hills",
				"snowy_taiga",
				"jungle",
				"swamp",
				"stony_shore",
				"desert",
				"savanna_plateau",
				"wooded_badlands",
				"dripstone_caves",
				"nether_wastes",
				"small_end_islands",
				"end_barrens"
		));
		root.add("difficulty_hard", buildGroup(
				3,
				"biome_list",
				"deep_ocean",
				"frozen_ocean",
				"deep_cold_ocean",
				"deep_lukewarm_ocean",
				"frozen_peaks",
				"snowy_slopes",
				"dark_forest",
				"bamboo_jungle",
				"ice_spikes",
				"windswept_savanna",
				"badlands",
				"crimson_forest",
				"warped_forest",
				"end_midlands",
				"end_highlands"
		));
		root.add("difficulty_hardcore", buildGroup(
				4,
				"biome_list",
				"deep_frozen_ocean",
				"jagged_peaks",
				"pale_garden",
				"eroded_badlands",
				"deep_dark",
				"soul_sand_valley",
				"basalt_deltas",
				"the_end"
		));
		return root;
	}

	/**
	 * Structure groups use the same layout as the biome groups, with names stored under the
	 * structure_list key.
	 */
	private static JsonObject buildStructureDefaults() {
		JsonObject root = new JsonObject();
		root.addProperty("enabled", true);
		root.add("difficulty_peaceful", buildGroup(
				0,
				"structure_list",
				"igloo",
				"swamp_hut",
				"buried_treasure",
				"nether_fossil",
				"ocean_ruin_cold",
				"ocean_ruin_warm"
		));
		root.add("difficulty_easy", buildGroup(
				1,
				"structure_list",
				"village_plains",
				"village_desert",
				"village_savanna",
				"village_snowy",
				"village_taiga",
				"trial_ruins",
				"shipwreck",
				"shipwreck_beached",
				"ruined_portal",
				"ruined_portal_desert",
				"ruined_portal_jungle",
				"ruined_portal_mountain",
				"ruined_portal_nether",
				"ruined_portal_ocean",
				"ruined_portal_swamp"
		));
		root.add("difficulty_normal", buildGroup(
				2,
				"structure_list",
				"jungle_pyramid",
				"desert_pyramid",
				"pillager_outpost",
				"mineshaft",
				"mineshaft_mesa"
		));
		root.add("difficulty_hard", buildGroup(
				3,
				"structure_list",
				"fortress",
				"mansion",
				"monument",
				"stronghold"
		));
		root.add("difficulty_hardcore", buildGroup(
				4,
				"structure_list",
				"trial_chambers",
				"end_city",
				"ancient_city",
				"bastion_remnant"
		));
		return root;
	}

	/**
	 * Day ranges are inclusive at both ends and contiguous (0–28, 29–84 and so on), matching
	 * TimeScaling.defaults(). The last tier omits max_day, so it is read as Integer.MAX_VALUE and
	 * stays open-ended.
	 */
	private static JsonObject buildTimeDefaults() {
		JsonObject root = new JsonObject();
		root.addProperty("enabled", true);
		root.add("difficulty_peaceful", buildTimeGroup(0, 0, 28));
		root.add("difficulty_easy", buildTimeGroup(1, 29, 84));
		root.add("difficulty_normal", buildTimeGroup(2, 85, 168));
		root.add("difficulty_hard", buildTimeGroup(3, 169, 336));
		root.add("difficulty_hardcore", buildTimeGroup(4, 337, null));
		return root;
	}

	/**
	 * Builds a group holding an adjustment number and an array of names under the given key, which
	 * is biome_list or structure_list here.
	 */
	private static JsonObject buildGroup(int adjustment, String listKey, String... values) {
		JsonObject group = new JsonObject();
		group.addProperty("adjustment", adjustment);
		JsonArray list = new JsonArray();
		for (String value : values) {
			list.add(value);
		}
		group.add(listKey, list);
		return group;
	}

	/**
	 * A null maxDay leaves out the max_day key entirely, which readTimeScaling reads as no upper
	 * bound.
	 */
	private static JsonObject buildTimeGroup(int adjustment, int minDay, Integer maxDay) {
		JsonObject group = new JsonObject();
		group.addProperty("adjustment", adjustment);
		group.addProperty("min_day", minDay);
		if (maxDay != null) {
			group.addProperty("max_day", maxDay);
		}
		return group;
	}

	/**
	 * A missing or wrongly typed value gives an empty object, so later reads on it fall through to
	 * their own fallbacks.
	 */
	private static JsonObject readObject(JsonObject object, String key) {
		JsonElement element = object.get(key);
		if (element != null && element.isJsonObject()) {
			return element.getAsJsonObject();
		}
		return new JsonObject();
	}

	private static JsonArray readArray(JsonObject object, String key) {
		JsonElement element = object.get(key);
		if (element != null && element.isJsonArray()) {
			return element.getAsJsonArray();
		}
		return new JsonArray();
	}

	/**
	 * Only a real JSON boolean counts; a string such as "true" returns the fallback.
	 */
	private static boolean readBoolean(JsonObject object, boolean fallback, String key) {
		JsonElement element = object.get(key);
		if (element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isBoolean()) {
			return element.getAsBoolean();
		}
		return fallback;
	}

	/**
	 * Accepts any JSON number; a string holding digits returns the fallback.
	 */
	private static int readInt(JsonObject object, int fallback, String key) {
		JsonElement element = object.get(key);
		if (element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
			return element.getAsInt();
		}
		return fallback;
	}

	private static double readDouble(JsonObject object, double fallback, String key) {
		JsonElement element = object.get(key);
		if (element != null && element.isJsonPrimitive() && element.getAsJsonPrimitive().isNumber()) {
			return element.getAsDouble();
		}
		return fallback;
	}

	/**
	 * Trims, lowercases and prefixes minecraft: when the value has no colon, so " Forest " becomes
	 * minecraft:forest before it is passed to class_2960.method_12829. Null or blank input gives
	 * null.
	 */
	private static class_2960 parseIdentifier(String value) {
		if (value == null) {
			return null;
		}
		String raw = value.trim().toLowerCase(Locale.ROOT);
		if (raw.isEmpty()) {
			return null;
		}
		String normalized = raw.contains(":") ? raw : "minecraft:" + raw;
		return class_2960.method_12829(normalized);
	}

	/**
	 * Scans every entry of the root, not only the difficulty_* groups; the enabled flag and other
	 * non-object entries are skipped. A group with no numeric adjustment uses 2. Non-string items
	 * and names that parse to null are dropped. Unlike time tiers, these adjustments are not
	 * clamped to zero.
	 */
	private static Map<class_2960, Integer> readAdjustments(JsonObject groups, String listKey) {
		Map<class_2960, Integer> adjustments = new HashMap<>();
		for (Map.Entry<String, JsonElement> entry : groups.entrySet()) {
			if (!entry.getValue().isJsonObject()) {
				continue;
			}
			JsonObject group = entry.getValue().getAsJsonObject();
			int adjustment = readInt(group, DEFAULT_UNKNOWN_ADJUSTMENT, "adjustment");
			JsonArray values = readArray(group, listKey);
			for (JsonElement value : values) {
				if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString()) {
					continue;
				}
				class_2960 id = parseIdentifier(value.getAsString());
				if (id == null) {
					continue;
				}
				// An id listed in several groups keeps the highest adjustment
				adjustments.merge(id, adjustment, Math::max);
			}
		}
		return adjustments;
	}

	/**
	 * Every object entry becomes a tier. Adjustment and min_day are clamped to at least 0, a
	 * missing max_day means Integer.MAX_VALUE, and a max_day below min_day is raised to it, so
	 * min_day 10 with max_day 5 covers only day 10. With no object entries the built-in defaults
	 * are used.
	 */
	private static TimeScaling readTimeScaling(JsonObject timeRoot) {
		List<TimeTier> tiers = new ArrayList<>();
		for (Map.Entry<String, JsonElement> entry : timeRoot.entrySet()) {
			if (!entry.getValue().isJsonObject()) {
				continue;
			}
			JsonObject group = entry.getValue().getAsJsonObject();
			int adjustment = Math.max(0, readInt(group, DEFAULT_UNKNOWN_ADJUSTMENT, "adjustment"));
			int minDay = Math.max(0, readInt(group, 0, "min_day"));
			int maxDay = readInt(group, Integer.MAX_VALUE, "max_day");
			if (maxDay < minDay) {
				maxDay = minDay;
			}
			tiers.add(new TimeTier(minDay, maxDay, adjustment));
		}

		if (tiers.isEmpty()) {
			return TimeScaling.defaults();
		}

		// Sorting by start day makes resolveAdjustment pick the earliest-starting tier when tiers
		// overlap; List.copyOf makes the stored list unmodifiable.
		tiers.sort(Comparator.comparingInt(TimeTier::minDay));
		return new TimeScaling(List.copyOf(tiers));
	}

	public record StatIncrements(
			double health,
			double movementSpeed,
			double armor,
			double damage,
			double knockbackResistance,
			double explosionPower
	) {
	}

	public record TimeTier(int minDay, int maxDay, int adjustment) {
		/**
		 * Both bounds are inclusive, and the int bounds widen to long for the comparison.
		 */
		public boolean matches(long dayCount) {
			return dayCount >= minDay && dayCount <= maxDay;
		}
	}

	public record TimeScaling(List<TimeTier> tiers) {
		public static TimeScaling defaults() {
			return new TimeScaling(List.of(
					new TimeTier(0, 28, 0),
					new TimeTier(29, 84, 1),
					new TimeTier(85, 168, 2),
					new TimeTier(169, 336, 3),
					new TimeTier(337, Integer.MAX_VALUE, 4)
			));
		}

		/**
		 * Negative day counts are treated as day 0. With the defaults, day 30 falls in 29–84 and
		 * returns 1. With tiers 0–28 and 60–100 only, day 50 matches neither and returns the
		 * 60–100 tier's adjustment.
		 */
		public int resolveAdjustment(long dayCount) {
			long safeDayCount = Math.max(0, dayCount);
			for (TimeTier tier : tiers) {
				if (tier.matches(safeDayCount)) {
					return tier.adjustment();
				}
			}
			// Days falling in no tier use the last tier's adjustment
			if (tiers.isEmpty()) {
				// Reached only with an empty tier list, which readTimeScaling never produces but a
				// directly constructed TimeScaling can have.
				return 0;
			}
			return tiers.get(tiers.size() - 1).adjustment();
		}
	}

	/**
	 * Holds every resolved setting in one value, so a single get() call gives a consistent view.
	 */
	public record Snapshot(
			boolean enabled,
			StatIncrements increments,
			boolean biomesEnabled,
			Map<class_2960, Integer> biomeAdjustments,
			boolean structuresEnabled,
			Map<class_2960, Integer> structureAdjustments,
			boolean timeEnabled,
			TimeScaling timeScaling
	) {
		/**
		 * Every flag is false and every increment is zero. The time tiers are the defaults, but
		 * timeAdjustment ignores them while timeEnabled is false.
		 */
		public static Snapshot disabled() {
			return new Snapshot(
					false,
					new StatIncrements(0.0, 0.0, 0.0, 0.0, 0.0, 0.0),
					false,
					Collections.emptyMap(),
					false,
					Collections.emptyMap(),
					false,
					TimeScaling.defaults()
			);
		}

		public static Snapshot from(JsonObject difficultyRoot, JsonObject biomesRoot, JsonObject structuresRoot, JsonObject timeRoot) {
			// Each flag defaults to true when absent or not a boolean, so deleting the key turns a
			// feature on, not off.
			boolean enabled = readBoolean(difficultyRoot, true, "enabled");
			boolean biomesEnabled = readBoolean(biomesRoot, true, "enabled");
			boolean structuresEnabled = readBoolean(structuresRoot, true, "enabled");
			boolean timeEnabled = readBoolean(timeRoot, true, "enabled");

			JsonObject scaling = readObject(difficultyRoot, "difficulty_scaling");
			StatIncrements increments = new StatIncrements(
					readDouble(scaling, 4.0, "health"),
					readDouble(scaling, 0.005, "movement_speed"),
					readDouble(scaling, 0.25, "armor"),
					readDouble(scaling, 0.5, "damage"),
					readDouble(scaling, 0.04, "knockback_resistance"),
					readDouble(scaling, 0.25, "explosion_power")
			);

			// Wrapped read-only so callers cannot change the shared lookup tables.
			Map<class_2960, Integer> biomeMap = Collections.unmodifiableMap(readAdjustments(biomesRoot, "biome_list"));
			Map<class_2960, Integer> structureMap = Collections.unmodifiableMap(readAdjustments(structuresRoot, "structure_list"));
			TimeScaling timeScaling = readTimeScaling(timeRoot);

			return new Snapshot(enabled, increments, biomesEnabled, biomeMap, structuresEnabled, structureMap, timeEnabled, timeScaling);
		}

		/**
		 * Returns 0 when biome scaling is off. Otherwise a listed biome gets its group's
		 * adjustment and a null or unlisted one gets 2, so with the defaults minecraft:plains
		 * gives 0 and an unlisted biome gives 2.
		 */
		public int biomeAdjustment(class_2960 biomeId) {
			if (!biomesEnabled) {
				return 0;
			}
			if (biomeId == null) {
				return DEFAULT_UNKNOWN_ADJUSTMENT;
			}
			return biomeAdjustments.getOrDefault(biomeId, DEFAULT_UNKNOWN_ADJUSTMENT);
		}

		/**
		 * Returns 0 when time scaling is off; otherwise it returns the adjustment of the tier
		 * covering dayCount, so day 200 gives 3 with the default tiers.
		 */
		public int timeAdjustment(long dayCount) {
			if (!timeEnabled) {
				return 0;
			}
			return timeScaling.resolveAdjustment(dayCount);
		}
	}
}

/*
 * Checks how the difficulty mod's config turns four JSON files into settings. One test deletes the
 * files and starts the mod through StandInLoader's main entrypoints, to see defaults written and
 * an owner's edit read back. Others build a Snapshot straight from four JSON texts to probe
 * fallbacks, id normalization and day tiers. The last captures stderr to see debug lines appear
 * only with calmetra.debug set. The config folder and file names come from SpawnScalingTest, so
 * both classes act on the same files under the working directory.
 */
package calmetra.craft.difficulty;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import calmetra.craft.difficulty.config.DifficultyScalingConfig;
import calmetra.craft.difficulty.config.DifficultyScalingConfig.Snapshot;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

class DifficultyConfigTest {
	/**
	 * The four texts go to Snapshot.from in the order difficulty, biomes, structures, time; each
	 * must parse to an object, or getAsJsonObject throws.
	 */
	private static Snapshot snapshot(String difficulty, String biomes, String structures, String time) {
		return Snapshot.from(
			JsonParser.parseString(difficulty).getAsJsonObject(),
			JsonParser.parseString(biomes).getAsJsonObject(),
			JsonParser.parseString(structures).getAsJsonObject(),
			JsonParser.parseString(time).getAsJsonObject());
	}

	/**
	 * method_12829 gives null for an invalid id instead of throwing, and a bare path gets the
	 * minecraft namespace, so id("the_end") is minecraft:the_end.
	 */
	private static class_2960 id(String id) {
		return class_2960.method_12829(id);
	}

	@Test
	void firstStartWritesDefaultsAndLaterStartReadsTheOwnersEdit() throws Exception {
		// Deleting all four files makes the next start a first start.
		for (String name : SpawnScalingTest.FILES) {
			Files.deleteIfExists(SpawnScalingTest.CONFIG.resolve(name + ".json"));
		}
		// The loop below fails on any file still missing after this run, so the main entrypoint
		// must create all four.
		StandInLoader.runEntrypoints("main");
		for (String name : SpawnScalingTest.FILES) {
			assertTrue(Files.exists(SpawnScalingTest.CONFIG.resolve(name + ".json")), name);
		}
		assertTrue(DifficultyScalingConfig.get().enabled());
		// With the default time tiers, day 400 gives an adjustment of 4.
		assertEquals(4, DifficultyScalingConfig.get().timeAdjustment(400));

		// Only the enabled key is written; the other three files keep what the first start wrote.
		Files.writeString(SpawnScalingTest.CONFIG.resolve("Difficulty.json"), "{\"enabled\": false}");
		StandInLoader.runEntrypoints("main");
		// The second run reads the file again, so the config is reloaded on every run of the
		// entrypoints, not once per process.
		assertFalse(DifficultyScalingConfig.get().enabled());
		// The owner's file is kept as written: a missing key stays missing
		assertFalse(Files.readString(SpawnScalingTest.CONFIG.resolve("Difficulty.json")).contains("difficulty_scaling"));
	}

	@Test
	void enabledFlagsAndIncrementsFallBackToTheirDefaults() {
		// enabled is the string "false" and armor the string "3", so neither is a value of the
		// right type; the asserts expect their defaults true and 0.25, while the numeric health
		// 1.5 is taken.
		Snapshot config = snapshot(
			"{\"enabled\": \"false\", \"difficulty_scaling\": {\"health\": 1.5, \"armor\": \"3\"}}",
			"{\"enabled\": false}", "{}", "{\"enabled\": false}");
		assertTrue(config.enabled());
		assertTrue(config.structuresEnabled());
		assertEquals(1.5, config.increments().health());
		assertEquals(0.25, config.increments().armor());
		assertEquals(0.5, config.increments().damage());
		// The boolean false in the biomes file is honoured, so every biome adds 0; the time file's
		// false does the same for days.
		assertEquals(0, config.biomeAdjustment(id("the_end")));
		assertEquals(0, config.timeAdjustment(1000));
	}

	@Test
	void listedIdsAreNormalizedAndKeepTheirHighestAdjustment() {
		// Names are trimmed and lower-cased and a bare name gets the minecraft namespace: " Plains
		// " becomes minecraft:plains and "custom:Dunes" custom:dunes. "bad name" keeps its space
		// and is dropped, as are the empty string and the number 5.
		Snapshot config = snapshot("{}", """
			{"low": {"adjustment": 1, "biome_list": [" Plains ", "custom:Dunes", "bad name", "", 5]},
			 "high": {"adjustment": 3, "biome_list": ["plains"]},
			 "unset": {"biome_list": ["swamp"]}}""", "{}", "{}");
		assertEquals(Set.of(id("minecraft:plains"), id("custom:dunes"), id("minecraft:swamp")), config.biomeAdjustments().keySet());
		// plains sits in both groups, with 1 and with 3; the higher one, 3, is kept.
		assertEquals(3, config.biomeAdjustment(id("minecraft:plains")));
		assertEquals(1, config.biomeAdjustment(id("custom:dunes")));
		// A group without an adjustment key uses 2, the same value an unlisted biome or a null id
		// gets below.
		assertEquals(2, config.biomeAdjustment(id("minecraft:swamp")));
		assertEquals(2, config.biomeAdjustment(id("minecraft:desert")));
		assertEquals(2, config.biomeAdjustment(null));
	}

	@Test
	void timeTiersAreSortedShrunkAndOpenEnded() {
		// inverted has max_day below min_day and is still kept, starting at 15; late has no
		// max_day and so runs on without end.
		Snapshot config = snapshot("{}", "{}", "{}", """
			{"late": {"adjustment": 5, "min_day": 20},
			 "early": {"adjustment": 1, "min_day": 0, "max_day": 9},
			 "inverted": {"adjustment": 3, "min_day": 15, "max_day": 2}}""");
		// Tiers come out ordered by min_day, whatever their order in the file.
		assertEquals(List.of(0, 15, 20), config.timeScaling().tiers().stream().map(DifficultyScalingConfig.TimeTier::minDay).toList());
		// Day -5 lies before every tier and gets the first tier's adjustment, 1.
		assertEquals(1, config.timeAdjustment(-5));
		assertEquals(3, config.timeAdjustment(15));
		// A day in no tier takes the last tier's adjustment
		assertEquals(5, config.timeAdjustment(12));
		assertEquals(5, config.timeAdjustment(1_000_000));
		// A time file without tier entries gives the whole default TimeScaling, not an empty tier
		// list.
		assertEquals(DifficultyScalingConfig.TimeScaling.defaults(), snapshot("{}", "{}", "{}", "{\"enabled\": true}").timeScaling());
	}

	@Test
	void debugInfoIsLoggedOnlyWhenEnabled() throws Exception {
		// startWith resets the files to defaults and calls init, so this test does not depend on
		// what earlier tests left on disk.
		SpawnScalingTest.startWith();
		PrintStream stderr = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		// The debug lines are looked for on stderr; autoflush makes each write reach the buffer at
		// once.
		System.setErr(new PrintStream(log, true));
		try {
			StandInLoader.runEntrypoints("main");
			SpawnScalingTest.spawn("zombie", "plains", 30, "-");
			// Without the property, neither the init nor the spawn writes anything.
			assertEquals("", log.toString());

			// The property is set before the entrypoints run again, because the init line is
			// logged during that run and isEnabled is checked at each call.
			System.setProperty("calmetra.debug", "true");
			StandInLoader.runEntrypoints("main");
			SpawnScalingTest.spawn("zombie", "plains", 30, "-");
		} finally {
			// Clearing the property and restoring stderr in finally keeps later tests quiet, even
			// when an assertion inside the try fails.
			System.clearProperty("calmetra.debug");
			System.setErr(stderr);
		}
		assertTrue(log.toString().contains("Calmetra Craft Difficulty initialized."), log.toString());
		// The logged path is the relative one built by CalmetraJSONSystem.load.
		assertTrue(log.toString().contains("Loaded configs | difficulty=config/Difficulty/Difficulty.json"), log.toString());
		// A zombie in plains at day 30 with "-" gives biome +0, no structure, time +1 and total 1;
		// the position 0, 64, 0 is what method_24515 returns for every entity here.
		assertTrue(log.toString().contains("Scaled entity.minecraft.zombie at 0, 64, 0 | biome=minecraft:plains (+0) structure=none (+0) time=(+1) total=1"), log.toString());
	}
}

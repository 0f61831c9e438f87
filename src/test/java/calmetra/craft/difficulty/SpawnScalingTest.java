/*
 * Drives whole spawns through the mixed-in mob class and checks the resulting attributes, health
 * and explosion powers. startWith rewrites the four config files and reruns
 * DifficultyScalingConfig.init. spawn builds a world from a biome, a day and a comma-separated
 * structure list through Main, then calls method_5943 with a natural spawn, and each test reads
 * values back. The reset to defaults runs before every test, so a test that writes its own config
 * does not leak it into the next. DifficultyConfigTest also uses CONFIG, FILES, startWith and
 * spawn.
 */
package calmetra.craft.difficulty;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import calmetra.craft.difficulty.config.DifficultyScalingConfig;

import net.minecraft.class_1266;
import net.minecraft.class_1308;
import net.minecraft.class_1320;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_5134;
import net.minecraft.class_6880;
import net.minecraft.client.main.Main;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Spawns mobs through method_5943 in the stand-in host, so the mod acts through its mixins.
 */
class SpawnScalingTest {
	/**
	 * Relative to the working directory; it is the folder the debug log reports as
	 * config/Difficulty.
	 */
	static final Path CONFIG = Path.of("config", "Difficulty");
	static final List<String> FILES = List.of("Difficulty", "Biomes", "Structures", "Time");

	/**
	 * Starts with the given contents in the named files and the defaults in the others.
	 */
	static void startWith(String... namesAndContents) throws IOException {
		// Deleting every file, not only the named ones, keeps a previous test's edits from
		// surviving.
		for (String name : FILES) {
			Files.deleteIfExists(CONFIG.resolve(name + ".json"));
		}
		// The folder may not exist yet on a first run, and writeString fails without it.
		Files.createDirectories(CONFIG);
		// Arguments come in name and content pairs: startWith("Difficulty", "{\"enabled\":
		// false}") writes only Difficulty.json, and an odd count makes namesAndContents[i + 1]
		// throw.
		for (int i = 0; i < namesAndContents.length; i += 2) {
			Files.writeString(CONFIG.resolve(namesAndContents[i] + ".json"), namesAndContents[i + 1]);
		}
		// init must follow the writes so that it reads the new contents.
		DifficultyScalingConfig.init();
	}

	/**
	 * The structures string goes to Main.world as given; these tests pass "-" for no structure and
	 * join several names with commas.
	 */
	static class_1308 spawn(String mob, String biome, long day, String structures) {
		class_3218 world = Main.world(biome, day, structures);
		class_1308 entity = Main.create(mob);
		// class_1266 has no members here and the entity data is null; NATURAL is the only spawn
		// reason these tests use.
		entity.method_5943(world, new class_1266(), class_3730.NATURAL, null);
		return entity;
	}

	private static double value(class_1308 mob, class_6880<class_1320> attribute) {
		// method_5996 gives null for an attribute the mob lacks, so reading it here then throws a
		// NullPointerException.
		return mob.method_5996(attribute).method_6201();
	}

	@BeforeEach
	void defaults() throws IOException {
		// Every test starts from default files and a fresh init.
		startWith();
	}

	@Test
	void hostileSpawnIsScaledByBiomeStructureAndDayAtFullHealth() {
		// plains 0 + village_plains 1 + day 30 gives 1: total 2
		class_1308 zombie = spawn("zombie", "plains", 30, "village_plains");
		// 28.0 fits 4 health per point, 20 + 2 * 4; with the default steps of 0.25 armor and 0.5
		// damage, total 2 adds 0.5 and 1.0, so 2.5 and 4.0 imply bases of 2.0 and 3.0.
		assertEquals(28.0, value(zombie, class_5134.field_23716), 1e-9);
		assertEquals(0.24, value(zombie, class_5134.field_23719), 1e-9);
		assertEquals(2.5, value(zombie, class_5134.field_23724), 1e-9);
		assertEquals(4.0, value(zombie, class_5134.field_23721), 1e-9);
		assertEquals(0.08, value(zombie, class_5134.field_23718), 1e-9);
		// Current health equals the raised maximum, so the mob is set to full health after its
		// maximum grows.
		assertEquals(28.0F, zombie.method_6032());

		// A pig gets nothing even from deep_dark, day 400 and ancient_city together.
		class_1308 pig = spawn("pig", "deep_dark", 400, "ancient_city");
		assertEquals(10.0, value(pig, class_5134.field_23716));
		assertEquals(10.0F, pig.method_6032());
	}

	@Test
	void healthOnlyTypeGetsDoubledHealthAlone() {
		// plains 0 + day 30 gives 1: health 500 + 2 * 4
		class_1308 warden = spawn("warden", "plains", 30, "-");
		assertEquals(508.0, value(warden, class_5134.field_23716));
		assertEquals(508.0F, warden.method_6032());
		// Health alone rises: field_23719 and field_23721 keep 0.3 and 30.0.
		assertEquals(0.3, value(warden, class_5134.field_23719));
		assertEquals(30.0, value(warden, class_5134.field_23721));
		// The warden's own wither skull keeps power 1.0, so this health-only type gets no
		// explosion boost either.
		assertEquals(1.0F, Main.explosionPowers(warden, Main.world("plains", 0, "-")).get("wither_skull"));
	}

	@Test
	void creeperRadiusGrows() {
		// deep_dark gives 4: radius 3 + 0.25 * 4
		class_1308 creeper = spawn("creeper", "deep_dark", 0, "-");
		// The explosion goes off in a plains world at day 0, so the 4.0 comes from the adjustment
		// stored on the creeper at spawn, not from where it explodes.
		assertEquals(4.0F, Main.explosionPowers(creeper, Main.world("plains", 0, "-")).get("creeper"));
	}

	@Test
	void projectilePowerFollowsItsOwner() {
		class_1308 ghast = spawn("ghast", "deep_dark", 0, "-");
		// deep_dark at day 0 gives total 4, and each power gains 0.25 * 4 = 1.0: fireball and
		// wither skull go from 1 to 2, wind charge from 1.2 to 2.2, breeze wind charge from 3 to
		// 4.
		assertEquals(Map.of("fireball", 2.0F, "wither_skull", 2.0F, "wind_charge", 2.2F, "breeze_wind_charge", 4.0F),
			Main.explosionPowers(ghast, Main.world("plains", 0, "-")));
		// No owner, or an owner that was not scaled, keeps the power
		Map<String, Float> unscaled = Map.of("fireball", 1.0F, "wither_skull", 1.0F, "wind_charge", 1.2F, "breeze_wind_charge", 3.0F);
		assertEquals(unscaled, Main.explosionPowers(null, Main.world("plains", 0, "-")));
		// The pig spawned in deep_dark was not scaled, so its projectiles come out like ownerless
		// ones.
		assertEquals(unscaled, Main.explosionPowers(spawn("pig", "deep_dark", 0, "-"), Main.world("plains", 0, "-")));
	}

	@Test
	void adjustmentSurvivesSaveAndLoad() {
		class_1308 ghast = spawn("ghast", "deep_dark", 0, "-");
		Map<String, Integer> data = new HashMap<>();
		// class_11372 has the single method method_71465(String, int), which Map.put matches, so
		// the saved values land in data as ints.
		ghast.method_5652(data::put);
		class_1308 loaded = Main.create("ghast");
		// The loaded ghast was never spawned, so its 2.0 fireball power can only come from the
		// data read back through getOrDefault.
		loaded.method_5749(data::getOrDefault);
		assertEquals(2.0F, Main.explosionPowers(loaded, Main.world("plains", 0, "-")).get("fireball"));
	}

	@Test
	void disabledConfigChangesNothing() throws IOException {
		// Only Difficulty.json is written with enabled false; the other three files hold defaults.
		startWith("Difficulty", "{\"enabled\": false}");
		class_1308 ghast = spawn("ghast", "deep_dark", 400, "ancient_city");
		// 10.0 is the ghast's health as created, untouched despite deep_dark, day 400 and
		// ancient_city.
		assertEquals(10.0, value(ghast, class_5134.field_23716));
		assertEquals(1.0F, Main.explosionPowers(ghast, Main.world("plains", 0, "-")).get("fireball"));
	}

	@Test
	void configuredStructureWinsAndUnconfiguredOneGetsTheDefault() {
		// ancient_city 4 is found before the unconfigured custom:tower listed first
		assertEquals(36.0, value(spawn("zombie", "plains", 0, "custom:tower,ancient_city"), class_5134.field_23716));
		// An unconfigured structure alone adds the default 2
		assertEquals(28.0, value(spawn("zombie", "plains", 0, "custom:tower"), class_5134.field_23716));
	}
}

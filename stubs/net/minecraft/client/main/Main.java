// Stand-in for Minecraft's client main: the host's part of a run. It starts the mod as Fabric
// Loader does, builds a world from its arguments, spawns the named mobs in it through the game's
// own spawn call, and prints what the mod did to them.
// Arguments: <biome> <day> <structure,structure... or -> <mob>...
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.loader.StandInLoader;
import net.minecraft.class_1266;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_1548;
import net.minecraft.class_1569;
import net.minecraft.class_1674;
import net.minecraft.class_1676;
import net.minecraft.class_1687;
import net.minecraft.class_1937;
import net.minecraft.class_1959;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3730;
import net.minecraft.class_5134;
import net.minecraft.class_5138;
import net.minecraft.class_5321;
import net.minecraft.class_5455;
import net.minecraft.class_6880;
import net.minecraft.class_8956;
import net.minecraft.class_9238;

/**
 * Unlike Minecraft's client main, which reads launch options and opens the game window, this runs
 * the mod entrypoints itself, prints attribute and explosion results, and returns.
 */
public class Main {
	private static final String[] ATTRIBUTE_NAMES = {"max_health", "movement_speed", "armor", "attack_damage", "knockback_resistance"};
	private static final List<class_6880<class_1320>> ATTRIBUTES = List.of(
		class_5134.field_23716, class_5134.field_23719, class_5134.field_23724, class_5134.field_23721, class_5134.field_23718);
	// Base values in the order above; a negative one means the mob has no such attribute.
	private static final Map<String, double[]> MOBS = Map.of(
		"zombie", new double[] {20, 0.23, 2, 3, 0},
		"creeper", new double[] {20, 0.25, 0, 2, 0},
		"ghast", new double[] {10, 0.7, 0, 2, 0},
		"breeze", new double[] {30, 0.63, 0, 2, 0},
		"ender_dragon", new double[] {200, 0.7, 0, 10, 0},
		"elder_guardian", new double[] {80, 0.3, 4, 8, 0},
		"wither", new double[] {300, 0.6, 4, 2, 0},
		"warden", new double[] {500, 0.3, 0, 30, 1},
		"pig", new double[] {10, 0.25, 0, -1, 0});

	public static void main(String[] args) throws ReflectiveOperationException {
		StandInLoader.runEntrypoints("main");
		StandInLoader.runEntrypoints("client");
		class_3218 world = world(args[0], Long.parseLong(args[1]), args[2]);
		for (int i = 3; i < args.length; i++) {
			class_1308 mob = create(args[i]);
			double[] before = values(mob);
			mob.method_5943(world, new class_1266(), class_3730.NATURAL, null);
			double[] after = values(mob);
			System.out.printf("%s (health %.2f)%n", args[i], mob.method_6032());
			for (int a = 0; a < before.length; a++) {
				if (before[a] >= 0) {
					System.out.printf("  %s %.3f -> %.3f%n", ATTRIBUTE_NAMES[a], before[a], after[a]);
				}
			}
			System.out.println("  explosion power: " + explosionPowers(mob, world));
			Map<String, Integer> data = new HashMap<>();
			mob.method_5652(data::put);
			class_1308 loaded = create(args[i]);
			loaded.method_5749(data::getOrDefault);
			System.out.println("  fireball after save and load: " + explosionPowers(loaded, world).get("fireball"));
		}
	}

	/**
	 * A world of one place with the given biome and structures, at the start of the given day.
	 */
	public static class_3218 world(String biome, long day, String structures) {
		Map<Object, class_2960> ids = new HashMap<>();
		List<class_6880<class_3195>> starts = new ArrayList<>();
		for (String structure : structures.split(",")) {
			if (!structure.equals("-")) {
				starts.add(entry(new class_3195() { }, structure, ids));
			}
		}
		class_5455 registries = new class_5455() {
			@Override
			public <E> class_2378<E> method_30530(class_5321<? extends class_2378<? extends E>> key) {
				return ids::get;
			}
		};
		return new class_3218(entry(new class_1959(), biome, ids), new class_5138(starts), registries, day * 24000L);
	}

	public static class_1308 create(String name) {
		double[] base = MOBS.get(name);
		if (base == null) {
			throw new IllegalArgumentException("Unknown mob " + name + ", known: " + MOBS.keySet());
		}
		class_1299<?> type = switch (name) {
			case "ender_dragon" -> class_1299.field_6116;
			case "elder_guardian" -> class_1299.field_6086;
			case "wither" -> class_1299.field_6119;
			case "warden" -> class_1299.field_38095;
			default -> new class_1299<>("entity.minecraft." + name);
		};
		class_1308 mob = name.equals("creeper") ? new class_1548(type) : name.equals("pig") ? new class_1308(type) { } : new Hostile(type);
		for (int a = 0; a < base.length; a++) {
			if (base[a] >= 0) {
				mob.attributes.put(ATTRIBUTES.get(a), new class_1324(base[a]));
			}
		}
		mob.method_6033((float) base[0]);
		return mob;
	}

	/**
	 * The power of each explosive projectile kind fired by the owner, and of a creeper's own blast.
	 */
	public static Map<String, Float> explosionPowers(class_1308 owner, class_1937 world) {
		class_1674 fireball = new class_1674();
		class_1687 witherSkull = new class_1687();
		class_8956 windCharge = new class_8956();
		class_9238 breezeWindCharge = new class_9238();
		for (class_1676 projectile : List.of(fireball, witherSkull, windCharge, breezeWindCharge)) {
			projectile.method_7432(owner);
		}
		Map<String, Float> powers = new LinkedHashMap<>();
		fireball.method_7488(world);
		powers.put("fireball", world.explosionPower);
		witherSkull.method_7488(world);
		powers.put("wither_skull", world.explosionPower);
		windCharge.method_55055(world);
		powers.put("wind_charge", world.explosionPower);
		breezeWindCharge.method_55055(world);
		powers.put("breeze_wind_charge", world.explosionPower);
		if (owner instanceof class_1548 creeper) {
			creeper.method_7006(world);
			powers.put("creeper", world.explosionPower);
		}
		return powers;
	}

	private static double[] values(class_1308 mob) {
		double[] values = new double[ATTRIBUTES.size()];
		for (int a = 0; a < values.length; a++) {
			class_1324 instance = mob.method_5996(ATTRIBUTES.get(a));
			values[a] = instance != null ? instance.method_6201() : -1;
		}
		return values;
	}

	private static <T> class_6880<T> entry(T value, String name, Map<Object, class_2960> ids) {
		class_2960 id = class_2960.method_12829(name);
		ids.put(value, id);
		return new class_6880.Entry<>(Optional.of(new class_5321<>(id)), value);
	}

	private static class Hostile extends class_1308 implements class_1569 {
		Hostile(class_1299<?> type) {
			super(type);
		}
	}
}

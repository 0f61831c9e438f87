/*
 * Computes a non-negative integer adjustment for a spawned mob by adding biome, structure and
 * world-day contributions from the DifficultyScalingConfig snapshot. It stores that total on the
 * mob through DifficultyScaledMob and raises base attribute values by per-step increments
 * multiplied by the total. scaleExplosionPower later reads the stored total from a projectile's
 * owner. Four entity types get only doubled health, with no other stat bonus and no explosion
 * bonus.
 */
package calmetra.craft.difficulty.system;

import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;

import calmetra.craft.difficulty.CalmetraCraftDifficulty;
import calmetra.craft.difficulty.config.DifficultyScalingConfig;
import calmetra.craft.difficulty.mixin.CreeperEntityAccessor;

import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1320;
import net.minecraft.class_1324;
import net.minecraft.class_1548;
import net.minecraft.class_1959;
import net.minecraft.class_2338;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3195;
import net.minecraft.class_3218;
import net.minecraft.class_3449;
import net.minecraft.class_5134;
import net.minecraft.class_5321;
import net.minecraft.class_5425;
import net.minecraft.class_6880;
import net.minecraft.class_7924;

/**
 * Coordinates the logic that translates the configurable context definitions into actual entity stat boosts.
 */
public final class SpawnDifficultyScaler {
	/**
	 * The day count is the floor of the tick value divided by this constant; for example, 50000
	 * gives day 2.
	 */
	private static final long TICKS_PER_DAY = 24000L;

	private SpawnDifficultyScaler() {
	}

	/**
	 * Bonuses are added to the current base attribute values, so this is meant to run once per
	 * mob; a second call would stack them.
	 */
	public static void apply(class_1308 mob, class_5425 worldAccess) {
		if (mob == null || worldAccess == null || worldAccess.method_8608()) {
			return;
		}

		DifficultyScalingConfig.Snapshot config = DifficultyScalingConfig.get();
		DifficultyScaledMob scaledMob = (DifficultyScaledMob) mob;
		// The reset comes before the enabled check, so a mob spawned while scaling is off keeps 0
		// instead of a stale value.
		scaledMob.calmetraDifficulty$setSpawnAdjustment(0);

		if (!config.enabled()) {
			return;
		}

		class_3218 world = worldAccess.method_8410();
		class_2338 contextPos = mob.method_24515();
		class_2960 biomeId = resolveBiomeId(world, contextPos);
		int biomeAdjustment = config.biomeAdjustment(biomeId);

		int timeAdjustment = resolveTimeAdjustment(world, config);

		StructureContext structureContext = config.structuresEnabled()
			? resolveStructureContext(world, contextPos, config.structureAdjustments())
			: StructureContext.NONE;
		int structureAdjustment = structureContext.adjustment();

		// Negative contributions can cancel positive ones, but the total is floored at 0. For
		// example, biome 2, structure -5 and time 1 give 0, and no stats change.
		int totalAdjustment = Math.max(0, biomeAdjustment + structureAdjustment + timeAdjustment);
		scaledMob.calmetraDifficulty$setSpawnAdjustment(totalAdjustment);
		if (totalAdjustment <= 0) {
			return;
		}

		DifficultyScalingConfig.StatIncrements increments = config.increments();
		boolean healthOnlyBoss = isHealthOnlyBoss(mob);

		// Health-only bosses get twice the health increment per step; for example, increment 4 and
		// total 3 gives +24 instead of +12.
		double healthScalingMultiplier = healthOnlyBoss ? 2.0D : 1.0D;

		// Apply modifiers while keeping them additive to the vanilla curve.
		boolean healthChanged = addAttribute(mob, class_5134.field_23716, increments.health() * totalAdjustment * healthScalingMultiplier);
		if (!healthOnlyBoss) {
			addAttribute(mob, class_5134.field_23719, increments.movementSpeed() * totalAdjustment);
			addAttribute(mob, class_5134.field_23724, increments.armor() * totalAdjustment);
			addAttribute(mob, class_5134.field_23721, increments.damage() * totalAdjustment);
			addAttribute(mob, class_5134.field_23718, increments.knockbackResistance() * totalAdjustment);
			applyCreeperStats(mob, increments, totalAdjustment);
		}

		// Current health is set to the attribute's new value so the mob spawns at its full scaled
		// health. This is skipped when no health change was applied.
		if (healthChanged) {
			double maxHealth = mob.method_45325(class_5134.field_23716);
			mob.method_6033((float) maxHealth);
		}

		if (CalmetraCraftDifficulty.isDebugInfoEnabled()) {
			CalmetraCraftDifficulty.debugInfo(
				"Scaled {} at {} | biome={} (+{}) structure={} (+{}) time=(+{}) total={}",
				mob.method_5864().method_5882(),
				contextPos.method_23854(),
				biomeId != null ? biomeId : "unknown", biomeAdjustment,
				structureContext.structureId() != null ? structureContext.structureId() : "none", structureAdjustment,
				timeAdjustment,
				totalAdjustment);
		}
	}

	/**
	 * Adds the explosionPower increment multiplied by the owner's stored adjustment, floored at
	 * 0.1; for example, base 1.0, increment 0.5 and adjustment 2 give 2.0. A null owner, a
	 * disabled config, a non-DifficultyScaledMob owner, adjustment 0 or a health-only boss all
	 * return basePower unchanged.
	 */
	public static float scaleExplosionPower(float basePower, class_1297 owner) {
		DifficultyScalingConfig.Snapshot config = DifficultyScalingConfig.get();
		if (!config.enabled() || owner == null) {
			return basePower;
		}

		if (owner instanceof DifficultyScaledMob scaled) {
			if (owner instanceof class_1308 mob && isHealthOnlyBoss(mob)) {
				return basePower;
			}
			int adjustment = scaled.calmetraDifficulty$getSpawnAdjustment();
			if (adjustment <= 0) {
				return basePower;
			}
			double bonus = config.increments().explosionPower() * adjustment;
			return (float) Math.max(0.1D, basePower + bonus);
		}

		return basePower;
	}

	/**
	 * Prefers the entry's own registry key and otherwise looks the value up in the world's biome
	 * registry. Any exception is logged in debug mode and yields null, which apply passes to
	 * config.biomeAdjustment and logs as unknown.
	 */
	private static class_2960 resolveBiomeId(class_3218 world, class_2338 pos) {
		try {
			class_6880<class_1959> biomeEntry = world.method_23753(pos);
			Optional<class_5321<class_1959>> key = biomeEntry.method_40230();
			if (key.isPresent()) {
				return key.get().method_29177();
			}
			class_2378<class_1959> biomeRegistry = world.method_30349().method_30530(class_7924.field_41236);
			return biomeRegistry.method_10221(biomeEntry.comp_349());
		} catch (Exception exception) {
			if (CalmetraCraftDifficulty.isDebugInfoEnabled()) {
				CalmetraCraftDifficulty.debugInfo("Failed to resolve biome at {}: {}", pos.method_23854(), exception.getMessage());
			}
			return null;
		}
	}

	private static int resolveTimeAdjustment(class_3218 world, DifficultyScalingConfig.Snapshot config) {
		// floorDiv rounds negative tick values down rather than toward zero; for example, -1 gives
		// day -1.
		long dayCount = Math.floorDiv(world.method_8503().method_30002().method_8532(), TICKS_PER_DAY);
		return config.timeAdjustment(dayCount);
	}

	/**
	 * Membership in these four types decides both the doubled health in apply and the absence of
	 * an explosion bonus in scaleExplosionPower.
	 */
	private static boolean isHealthOnlyBoss(class_1308 mob) {
		class_1299<?> type = mob.method_5864();
		return type == class_1299.field_6116
			|| type == class_1299.field_6086
			|| type == class_1299.field_6119
			|| type == class_1299.field_38095;
	}

	/**
	 * Searches in two passes. The first considers only structures whose key is configured, so a
	 * configured structure wins over an unconfigured one at the same position. If none matches,
	 * any containing structure is used, and it gets defaultUnknownAdjustment unless its id is in
	 * the map. With no structure at all the adjustment is 0.
	 */
	private static StructureContext resolveStructureContext(
		class_3218 world,
		class_2338 pos,
		Map<class_2960, Integer> configuredAdjustments) {
		if (!configuredAdjustments.isEmpty()) {
			// Entries without a registry key never match.
			Predicate<class_6880<class_3195>> configuredPredicate = entry ->
				entry.method_40230()
					.map(class_5321::method_29177)
					.map(configuredAdjustments::containsKey)
					.orElse(false);
			class_3449 configuredStart = findStructureContaining(world, pos, configuredPredicate);
			if (isValidStructureStart(configuredStart)) {
				class_2960 structureId = resolveStructureId(world, configuredStart);
				return structureContextFromId(structureId, configuredAdjustments);
			}
		}

		class_3449 start = findStructureContaining(world, pos, entry -> true);
		if (!isValidStructureStart(start)) {
			return StructureContext.NONE;
		}
		class_2960 structureId = resolveStructureId(world, start);
		return structureContextFromId(structureId, configuredAdjustments);
	}

	private static class_3449 findStructureContaining(
		class_3218 world,
		class_2338 pos,
		Predicate<class_6880<class_3195>> predicate) {
		// Failures map to the field_16713 sentinel, which isValidStructureStart rejects, so a
		// lookup error counts as no structure.
		try {
			return world.method_27056().method_41413(pos, predicate);
		} catch (Exception exception) {
			if (CalmetraCraftDifficulty.isDebugInfoEnabled()) {
				CalmetraCraftDifficulty.debugInfo("Failed to resolve structure at {}: {}", pos.method_23854(), exception.getMessage());
			}
			return class_3449.field_16713;
		}
	}

	private static boolean isValidStructureStart(class_3449 start) {
		return start != null && start != class_3449.field_16713 && start.method_16657();
	}

	private static class_2960 resolveStructureId(class_3218 world, class_3449 start) {
		class_2378<class_3195> structureRegistry = world.method_30349().method_30530(class_7924.field_41246);
		return structureRegistry.method_10221(start.method_16656());
	}

	private static StructureContext structureContextFromId(
		class_2960 structureId,
		Map<class_2960, Integer> configuredAdjustments) {
		// A structure with no registry id gets the unknown default rather than 0.
		if (structureId == null) {
			return new StructureContext(null, DifficultyScalingConfig.defaultUnknownAdjustment());
		}
		return new StructureContext(structureId, configuredAdjustments.getOrDefault(structureId, DifficultyScalingConfig.defaultUnknownAdjustment()));
	}

	private static boolean addAttribute(class_1308 mob, class_6880<class_1320> attribute, double amount) {
		// A zero amount reports no change, so a zero health increment also skips the heal step in
		// apply.
		if (amount == 0.0D) {
			return false;
		}

		class_1324 instance = mob.method_5996(attribute);
		// Mobs lacking this attribute are left unchanged.
		if (instance == null) {
			return false;
		}

		double newBase = instance.method_6201() + amount;
		// This attribute's base is clamped to the range 0 to 1; for example, 0.8 plus 0.5 becomes
		// 1.0.
		if (attribute.equals(class_5134.field_23718)) {
			newBase = Math.max(0.0D, Math.min(1.0D, newBase));
		}

		instance.method_6192(newBase);
		return true;
	}

	/**
	 * Rounds the base radius plus the explosionPower increment multiplied by the total, with a
	 * floor of 1. For example, radius 3, increment 0.4 and total 4 give round(4.6) = 5, while a
	 * bonus of -5 on radius 3 gives 1.
	 */
	private static void applyCreeperStats(class_1308 mob, DifficultyScalingConfig.StatIncrements increments, int totalAdjustment) {
		if (!(mob instanceof class_1548 creeper)) {
			return;
		}

		CreeperEntityAccessor accessor = (CreeperEntityAccessor) creeper;
		double explosionBonus = increments.explosionPower() * totalAdjustment;
		if (explosionBonus != 0.0D) {
			int baseRadius = accessor.calmetraDifficulty$getExplosionRadius();
			int scaledRadius = Math.max(1, (int) Math.round(baseRadius + explosionBonus));
			accessor.calmetraDifficulty$setExplosionRadius(scaledRadius);
		}
	}

	/**
	 * NONE has no id and adjustment 0, and is used when structures are disabled or none contain
	 * the position.
	 */
	private record StructureContext(class_2960 structureId, int adjustment) {
		private static final StructureContext NONE = new StructureContext(null, 0);
	}
}

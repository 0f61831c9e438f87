/*
 * Gives every class_1308 an int spawn adjustment, reached through DifficultyScaledMob. When
 * method_5943 returns, class_1569 instances are passed to SpawnDifficultyScaler.apply, which
 * computes and stores the value. method_5652 writes it under a fixed key and method_5749 reads it
 * back, so the value survives saving and reloading and stays available for later explosion scaling
 * of projectiles the mob owns.
 */
package calmetra.craft.difficulty.mixin;

import calmetra.craft.difficulty.system.DifficultyScaledMob;
import calmetra.craft.difficulty.system.SpawnDifficultyScaler;

import net.minecraft.class_11368;
import net.minecraft.class_11372;
import net.minecraft.class_1266;
import net.minecraft.class_1308;
import net.minecraft.class_1315;
import net.minecraft.class_1569;
import net.minecraft.class_3730;
import net.minecraft.class_5425;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_1308.class)
public abstract class MobEntitySpawnMixin implements DifficultyScaledMob {
	/**
	 * Changing this key makes mobs saved earlier load with adjustment 0, because the read falls
	 * back to the default.
	 */
	@Unique
	private static final String CALMETRA_DIFFICULTY_ADJUSTMENT_KEY = "mcdifficulty_spawn_adjustment";

	/**
	 * Starts at 0 for mobs that were never scaled, and scaleExplosionPower leaves power unchanged
	 * at 0.
	 */
	@Unique
	private int calmetraDifficulty$spawnAdjustment;

	@Inject(method = "method_5943", at = @At("RETURN"))
	private void calmetraDifficulty$applySpawnScaling(
		class_5425 world,
		class_1266 difficulty,
		class_3730 spawnReason,
		class_1315 entityData,
		CallbackInfoReturnable<class_1315> cir
	) {
		class_1308 self = (class_1308) (Object) this;
		// Only class_1569 instances are scaled; every other mob keeps adjustment 0 and gets no
		// stat or explosion change.
		if (!(self instanceof class_1569)) {
			return;
		}
		SpawnDifficultyScaler.apply(self, world);
	}

	@Inject(method = "method_5652", at = @At("TAIL"))
	private void calmetraDifficulty$writeCustomData(class_11372 view, CallbackInfo ci) {
		view.method_71465(CALMETRA_DIFFICULTY_ADJUSTMENT_KEY, calmetraDifficulty$spawnAdjustment);
	}

	@Inject(method = "method_5749", at = @At("TAIL"))
	private void calmetraDifficulty$readCustomData(class_11368 view, CallbackInfo ci) {
		// A missing key yields 0 through the default argument.
		calmetraDifficulty$spawnAdjustment = view.method_71424(CALMETRA_DIFFICULTY_ADJUSTMENT_KEY, 0);
	}

	@Override
	public int calmetraDifficulty$getSpawnAdjustment() {
		return calmetraDifficulty$spawnAdjustment;
	}

	@Override
	public void calmetraDifficulty$setSpawnAdjustment(int adjustment) {
		// Negative input is clamped, so the stored value is never below 0.
		this.calmetraDifficulty$spawnAdjustment = Math.max(0, adjustment);
	}
}

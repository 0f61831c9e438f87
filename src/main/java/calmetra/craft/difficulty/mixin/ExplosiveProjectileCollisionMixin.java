/*
 * Rewrites the float at argument index 4 of the world's method_8537 call made inside method_7488
 * of class_1674 and class_1687. The new value comes from
 * SpawnDifficultyScaler.scaleExplosionPower, with the projectile's method_24921 result as owner.
 */
package calmetra.craft.difficulty.mixin;

import calmetra.craft.difficulty.system.SpawnDifficultyScaler;

import net.minecraft.class_1674;
import net.minecraft.class_1676;
import net.minecraft.class_1687;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin({class_1674.class, class_1687.class})
public abstract class ExplosiveProjectileCollisionMixin {
	@ModifyArg(
		method = "method_7488",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/class_1937;method_8537(Lnet/minecraft/class_1297;DDDFZLnet/minecraft/class_1937$class_7867;)V"
		),
		index = 4
	)
	private float calmetraDifficulty$scaleExplosionPower(float power) {
		// Casting through Object lets the mixin, which does not extend class_1676, treat the
		// target instance as one, so both target classes must be class_1676 subtypes.
		return SpawnDifficultyScaler.scaleExplosionPower(power, ((class_1676) (Object) this).method_24921());
	}
}

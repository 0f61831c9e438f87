/*
 * Applies the same power rewrite as the projectile mixin, but to class_8956 and class_9238. The
 * float at argument index 6 of the world's method_8454 call inside method_55055 is replaced by
 * SpawnDifficultyScaler.scaleExplosionPower, with the projectile's method_24921 result as owner.
 */
package calmetra.craft.difficulty.mixin;

import calmetra.craft.difficulty.system.SpawnDifficultyScaler;

import net.minecraft.class_1676;
import net.minecraft.class_8956;
import net.minecraft.class_9238;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin({class_8956.class, class_9238.class})
public abstract class WindChargeExplosionMixin {
	@ModifyArg(
		method = "method_55055",
		at = @At(
			value = "INVOKE",
			target = "Lnet/minecraft/class_1937;method_8454(Lnet/minecraft/class_1297;Lnet/minecraft/class_1282;Lnet/minecraft/class_5362;DDDFZLnet/minecraft/class_1937$class_7867;Lnet/minecraft/class_2394;Lnet/minecraft/class_2394;Lnet/minecraft/class_6012;Lnet/minecraft/class_6880;)V"
		),
		index = 6
	)
	private float calmetraDifficulty$scaleExplosionPower(float power) {
		return SpawnDifficultyScaler.scaleExplosionPower(power, ((class_1676) (Object) this).method_24921());
	}
}

/*
 * Mixin accessor that reads and overwrites the int field field_7225 of class_1548, which
 * SpawnDifficultyScaler treats as the explosion radius.
 */
package calmetra.craft.difficulty.mixin;

import net.minecraft.class_1548;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(class_1548.class)
public interface CreeperEntityAccessor {
	@Accessor("field_7225")
	int calmetraDifficulty$getExplosionRadius();

	@Accessor("field_7225")
	void calmetraDifficulty$setExplosionRadius(int radius);
}

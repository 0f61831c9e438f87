/*
 * Contract for reading and writing a mob's stored spawn adjustment.
 */
package calmetra.craft.difficulty.system;

public interface DifficultyScaledMob {
	int calmetraDifficulty$getSpawnAdjustment();

	void calmetraDifficulty$setSpawnAdjustment(int adjustment);
}

// Stand-in for Minecraft's World.
package net.minecraft;

public abstract class class_1937 {
	/**
	 * The power of the last explosion, kept so a run can print it.
	 */
	public float explosionPower;
	private final long timeOfDay;

	protected class_1937(long timeOfDay) {
		this.timeOfDay = timeOfDay;
	}

	public long method_8532() {
		return timeOfDay;
	}

	/**
	 * Only records the power here; Minecraft's createExplosion actually explodes.
	 */
	public void method_8537(class_1297 entity, double x, double y, double z, float power, boolean createFire, class_7867 sourceType) {
		explosionPower = power;
	}

	public void method_8454(class_1297 entity, class_1282 damageSource, class_5362 behavior, double x, double y, double z, float power, boolean createFire, class_7867 sourceType, class_2394 smallParticle, class_2394 largeParticle, class_6012<?> blockParticles, class_6880<?> sound) {
		explosionPower = power;
	}

	public enum class_7867 {
		MOB
	}
}

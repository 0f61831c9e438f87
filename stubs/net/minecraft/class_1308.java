// Stand-in for Minecraft's MobEntity; the mod's mixins join it.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1308 extends class_1297 {
	public final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();
	private final class_1299<?> type;
	private float health;

	protected class_1308(class_1299<?> type) {
		this.type = type;
	}

	public class_1315 method_5943(class_5425 world, class_1266 difficulty, class_3730 spawnReason, class_1315 entityData) {
		return entityData;
	}

	public void method_5652(class_11372 view) {
	}

	public void method_5749(class_11368 view) {
	}

	public class_1299<?> method_5864() {
		return type;
	}

	public class_1324 method_5996(class_6880<class_1320> attribute) {
		return attributes.get(attribute);
	}

	public double method_45325(class_6880<class_1320> attribute) {
		return attributes.get(attribute).method_6201();
	}

	public float method_6032() {
		return health;
	}

	/**
	 * Stores any value here; Minecraft's setHealth clamps it between 0 and the maximum health.
	 */
	public void method_6033(float health) {
		this.health = health;
	}
}

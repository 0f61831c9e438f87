// Stand-in for Minecraft's BreezeWindChargeEntity.
package net.minecraft;

public class class_9238 extends class_1676 {
	public void method_55055(class_1937 world) {
		// This explodes at 0, 0, 0 with no particles or sound, unlike the game's breeze charge,
		// which bursts at its own position.
		world.method_8454(this, null, null, 0, 0, 0, 3.0F, false, class_1937.class_7867.MOB, null, null, null, null);
	}
}

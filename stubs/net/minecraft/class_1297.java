// Stand-in for Minecraft's Entity.
package net.minecraft;

public class class_1297 {
	public class_2338 method_24515() {
		// Fixed here; Minecraft gives the entity's own block position.
		return new class_2338(0, 64, 0);
	}
}

// Stand-in for Minecraft's WitherSkullEntity.
package net.minecraft;

public class class_1687 extends class_1676 {
	public void method_7488(class_1937 world) {
		// Fixed at 0,0,0; Minecraft's wither skull explodes where it is.
		world.method_8537(this, 0, 0, 0, 1.0F, false, class_1937.class_7867.MOB);
	}
}

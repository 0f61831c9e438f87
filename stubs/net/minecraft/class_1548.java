// Stand-in for Minecraft's CreeperEntity.
package net.minecraft;

public class class_1548 extends class_1308 implements class_1569 {
	private int field_7225 = 3;

	public class_1548(class_1299<?> type) {
		super(type);
	}

	public void method_7006(class_1937 world) {
		// Zero coordinates and no doubling for a charged creeper here, unlike Minecraft's creeper.
		world.method_8537(this, 0, 0, 0, field_7225, false, class_1937.class_7867.MOB);
	}
}

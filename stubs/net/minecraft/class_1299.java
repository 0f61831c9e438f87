// Stand-in for Minecraft's EntityType<T>.
package net.minecraft;

public class class_1299<T extends class_1297> {
	public static final class_1299<class_1308> field_6116 = new class_1299<>("entity.minecraft.ender_dragon");
	public static final class_1299<class_1308> field_6086 = new class_1299<>("entity.minecraft.elder_guardian");
	public static final class_1299<class_1308> field_6119 = new class_1299<>("entity.minecraft.wither");
	public static final class_1299<class_1308> field_38095 = new class_1299<>("entity.minecraft.warden");

	private final String translationKey;

	/**
	 * Takes only a key; Minecraft's EntityType also takes a factory and spawn group.
	 */
	public class_1299(String translationKey) {
		this.translationKey = translationKey;
	}

	public String method_5882() {
		return translationKey;
	}
}

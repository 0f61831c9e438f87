// Stand-in for Minecraft's RegistryKeys.
package net.minecraft;

public final class class_7924 {
	/**
	 * Minecraft's keys for these registries are worldgen/biome and worldgen/structure; this stub
	 * uses biome and structure.
	 */
	public static final class_5321<class_2378<class_1959>> field_41236 = new class_5321<>(class_2960.method_12829("biome"));
	public static final class_5321<class_2378<class_3195>> field_41246 = new class_5321<>(class_2960.method_12829("structure"));
}

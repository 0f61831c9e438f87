// Stand-in for Minecraft's ServerWorld: one biome, the structures around its one place, a time of day.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 implements class_5425 {
	private final class_6880<class_1959> biome;
	private final class_5138 structures;
	private final class_5455 registries;
	private final MinecraftServer server = new MinecraftServer(this);

	public class_3218(class_6880<class_1959> biome, class_5138 structures, class_5455 registries, long timeOfDay) {
		super(timeOfDay);
		this.biome = biome;
		this.structures = structures;
		this.registries = registries;
	}

	@Override
	public boolean method_8608() {
		return false;
	}

	@Override
	public class_3218 method_8410() {
		return this;
	}

	/**
	 * Ignores the position here; Minecraft's getBiome returns the biome at that position.
	 */
	public class_6880<class_1959> method_23753(class_2338 pos) {
		return biome;
	}

	public class_5455 method_30349() {
		return registries;
	}

	public class_5138 method_27056() {
		return structures;
	}

	public MinecraftServer method_8503() {
		return server;
	}
}

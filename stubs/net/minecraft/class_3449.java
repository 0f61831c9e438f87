// Stand-in for Minecraft's StructureStart.
package net.minecraft;

public class class_3449 {
	public static final class_3449 field_16713 = new class_3449(null);

	private final class_3195 structure;

	public class_3449(class_3195 structure) {
		this.structure = structure;
	}

	/**
	 * Tests for a structure here; Minecraft tests for pieces.
	 */
	public boolean method_16657() {
		return structure != null;
	}

	public class_3195 method_16656() {
		return structure;
	}
}

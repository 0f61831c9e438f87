// Stand-in for Minecraft's EntityAttributes.
package net.minecraft;

import java.util.Optional;

public final class class_5134 {
	public static final class_6880<class_1320> field_23716 = attribute();
	public static final class_6880<class_1320> field_23719 = attribute();
	public static final class_6880<class_1320> field_23724 = attribute();
	public static final class_6880<class_1320> field_23721 = attribute();
	public static final class_6880<class_1320> field_23718 = attribute();

	private static class_6880<class_1320> attribute() {
		// Builds bare attributes outside any registry, unlike Minecraft's, which registers each
		// under an id.
		return new class_6880.Entry<>(Optional.empty(), new class_1320());
	}
}

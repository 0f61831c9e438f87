// Stand-in for Minecraft's ServerWorldAccess.
package net.minecraft;

public interface class_5425 {
	boolean method_8608();

	class_3218 method_8410();
}

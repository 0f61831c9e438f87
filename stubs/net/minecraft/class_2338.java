// Stand-in for Minecraft's BlockPos.
package net.minecraft;

public class class_2338 {
	private final int x;
	private final int y;
	private final int z;

	public class_2338(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public String method_23854() {
		return x + ", " + y + ", " + z;
	}
}

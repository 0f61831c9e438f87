// Stand-in for Minecraft's Monster, the hostile marker.
package net.minecraft;

public interface class_1569 {
}

// Stand-in for Minecraft's Pool<E>.
package net.minecraft;

/**
 * Empty in this stub, unlike Minecraft's Pool, which holds a weighted list of entries.
 */
public class class_6012<E> {
}

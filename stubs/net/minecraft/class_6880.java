// Stand-in for Minecraft's RegistryEntry<T>.
package net.minecraft;

import java.util.Optional;

/**
 * Minecraft's RegistryEntry also has tag and key-matching methods that this stub lacks.
 */
public interface class_6880<T> {
	Optional<class_5321<T>> method_40230();

	T comp_349();

	/**
	 * An entry holding its value, with or without a key.
	 */
	record Entry<T>(Optional<class_5321<T>> method_40230, T comp_349) implements class_6880<T> {
	}
}

// Stand-in for Minecraft's StructureAccessor; every structure it holds covers the world's one place.
package net.minecraft;

import java.util.List;
import java.util.function.Predicate;

public class class_5138 {
	private final List<class_6880<class_3195>> structures;

	public class_5138(List<class_6880<class_3195>> structures) {
		this.structures = structures;
	}

	/**
	 * pos is ignored here; Minecraft checks that the structure contains it.
	 */
	public class_3449 method_41413(class_2338 pos, Predicate<class_6880<class_3195>> predicate) {
		return structures.stream()
			.filter(predicate)
			.findFirst()
			.map(entry -> new class_3449(entry.comp_349()))
			.orElse(class_3449.field_16713);
	}
}

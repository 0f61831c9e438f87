// Stand-in for Fabric Loader, run as a Java agent: it applies the mixin configs that
// fabric.mod.json lists with the real Mixin library, and calls the entrypoints it names.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class StandInLoader {
	private StandInLoader() {
	}

	/**
	 * Writes nothing to stdout: a test fork's channel runs through it.
	 */
	public static void premain(String arguments, Instrumentation instrumentation) {
		System.setProperty("mixin.service", StandInMixinService.class.getName());
		MixinBootstrap.init();
		// Each entry must be a string here; Fabric Loader also accepts objects naming a config and
		// an environment.
		for (JsonElement config : metadata().getAsJsonArray("mixins")) {
			Mixins.addConfiguration(config.getAsString());
		}
		StandInMixinService.phase.accept(MixinEnvironment.Phase.DEFAULT);
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				// Only net/minecraft/ classes get mixins here; Fabric Loader can apply them to any
				// class it loads.
				if (name == null || !name.startsWith("net/minecraft/")) {
					return null;
				}
				try {
					String className = name.replace('/', '.');
					return StandInMixinService.transformer.transformClassBytes(className, className, bytes);
				} catch (Throwable failure) {
					// The JVM swallows a transformer's exception and loads the class unmixed, so
					// the failure is printed and the class is made to fail to load.
					failure.printStackTrace();
					return new byte[1];
				}
			}
		});
	}

	/**
	 * Calls the entrypoints of one kind that fabric.mod.json names: "main", then "client" on a client.
	 */
	public static void runEntrypoints(String kind) throws ReflectiveOperationException {
		for (JsonElement name : metadata().getAsJsonObject("entrypoints").getAsJsonArray(kind)) {
			// Only plain class names with a public no-argument constructor work here; Fabric
			// Loader also takes field and method references.
			Object entrypoint = Class.forName(name.getAsString()).getConstructor().newInstance();
			if (entrypoint instanceof ModInitializer initializer) {
				initializer.onInitialize();
			} else {
				((ClientModInitializer) entrypoint).onInitializeClient();
			}
		}
	}

	private static JsonObject metadata() {
		try (Reader reader = new InputStreamReader(ClassLoader.getSystemResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(reader).getAsJsonObject();
		} catch (IOException exception) {
			throw new UncheckedIOException(exception);
		}
	}
}

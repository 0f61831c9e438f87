/*
 * Reads an owner-edited JSON object from config/<scope>/<name>.json, relative to the working
 * directory, and pairs it with that path in a ManagedJSON. Callers read or change that root, then
 * write it back with save. load never writes, so a missing file reaches disk only when a caller
 * saves.
 */
package calmetra.craft.API.system;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * JSON files a server owner edits, kept at config/<scope>/<name>.json under the game directory.
 */
public final class CalmetraJSONSystem {
	private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

	private CalmetraJSONSystem() {
	}

	/**
	 * A file that parses as an object is the root as the owner wrote it, missing keys included.
	 * A missing, unreadable or non-object file gives the defaults.
	 */
	public static ManagedJSON load(String scope, String name, JsonObject defaults) {
		Path path = Path.of("config", scope, name + ".json");
		// The defaults object itself becomes the root, so changes made through getRoot also change
		// the caller's object.
		JsonObject root = defaults;
		try (Reader reader = Files.newBufferedReader(path)) {
			JsonElement element = JsonParser.parseReader(reader);
			// A file holding an array or a plain value parses without error but keeps the
			// defaults.
			if (element.isJsonObject()) {
				root = element.getAsJsonObject();
			}
		} catch (IOException | JsonParseException exception) {
			// The defaults stay, and the next save writes them.
		}
		return new ManagedJSON(path, root);
	}

	public static final class ManagedJSON {
		private final Path path;
		private final JsonObject root;

		private ManagedJSON(Path path, JsonObject root) {
			this.path = path;
			this.root = root;
		}

		public JsonObject getRoot() {
			return root;
		}

		public Path getPath() {
			return path;
		}

		/**
		 * Writes the root pretty-printed, creating the folders on the way.
		 */
		public void save() {
			try {
				// path.getParent() is config/<scope>, never null for a path built by load;
				// writeString writes UTF-8 and replaces an existing file.
				Files.createDirectories(path.getParent());
				Files.writeString(path, GSON.toJson(root));
			} catch (IOException exception) {
				throw new UncheckedIOException(exception);
			}
		}
	}
}

/*
 * Holds values in two maps keyed by lists of strings: a session map, and a persistent one that
 * loadVariables reads from and saveVariables writes to variables.dat by Java serialization.
 * saveVariables writes to the file that loadVariables set, so loadVariables must run first.
 */
package a9046324880e74207bdf301c642ba1f60;

import java.io.*;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.entity.Entity;
import org.bukkit.plugin.java.JavaPlugin;

public class VariableManager {
	private static File file;
	private static HashMap<List<String>, Object> persistentVariables = new HashMap<>();
	private static final HashMap<List<String>, Object> variables = new HashMap<>();

	public static void loadVariables(JavaPlugin plugin) {
		file = new File(plugin.getDataFolder(), "variables.dat");
		// The map is reset first, so a missing or unreadable file leaves it empty rather than
		// holding the old values.
		persistentVariables = new HashMap<>();
		if (file.exists()) try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			persistentVariables = (HashMap<List<String>, Object>) in.readObject();
		} catch (Exception ex) { ex.printStackTrace(); }
	}

	public static void saveVariables() {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(persistentVariables);
		} catch (Exception ex) { ex.printStackTrace(); }
	}

	public static Object getValue(boolean persistent, List<?> key) {
		// Keys compare as lists of strings, so the keys [1] and ["1"] reach the same value.
		return (persistent ? persistentVariables : variables).get(toKey(key));
	}

	public static void setValue(boolean persistent, Object value, List<?> key) {
		(persistent ? persistentVariables : variables).put(toKey(key), value);
	}

	// An entity stands for its UUID, so one player has one value in every event and after a restart.
	private static List<String> toKey(List<?> key) {
		return key.stream().map(o -> o instanceof Entity ? ((Entity) o).getUniqueId().toString() : String.valueOf(o))
				.collect(Collectors.toList());
	}
}

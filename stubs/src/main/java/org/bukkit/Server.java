// Stand-in for a Bukkit server: a console that starts the plug-in that plugin.yml names and plays its players.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
	private final List<Listener> listeners = new ArrayList<>();
	private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private PrintStream out;
	private JavaPlugin plugin;
	private long tick;

	public static void main(String[] args) throws Exception {
		run(new File("."), new InputStreamReader(System.in), System.out);
	}

	public static void run(File folder, Reader console, PrintStream out) throws Exception {
		new Server().start(folder, new BufferedReader(console), out);
	}

	private void start(File folder, BufferedReader console, PrintStream out) throws Exception {
		this.out = out;
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + description.get("name")));
		plugin.onEnable();
		CommandSender sender = new CommandSender() {
			public void sendMessage(String message) {
				out.println(message);
			}

			public boolean hasPermission(String name) {
				return true;
			}
		};
		for (String line; (line = console.readLine()) != null && !line.equals("stop");) {
			String[] words = line.trim().split(" +");
			switch (words[0]) {
				case "join" -> fire(new PlayerJoinEvent(player(words[1])));
				case "click" -> fire(new InventoryClickEvent(player(words[1])));
				case "hold" -> fire(new PlayerItemHeldEvent(player(words[1])));
				case "as" -> command(player(words[1]), Arrays.copyOfRange(words, 2, words.length));
				case "wait" -> {
					for (long i = Long.parseLong(words[1]); i > 0; i--) tick();
				}
				default -> command(sender, words);
			}
		}
		plugin.onDisable();
	}

	/**
	 * Every line goes to the one plug-in whatever the command name, while Bukkit passes on only
	 * the commands the plug-in registered.
	 */
	private void command(CommandSender sender, String[] words) {
		plugin.onCommand(sender, new Command(words[0]), words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/**
	 * Handlers run in registration order when their parameter is exactly the event's class;
	 * priority is ignored, unlike Bukkit, which orders handlers by priority.
	 */
	private void fire(Object event) throws Exception {
		for (Listener listener : listeners)
			for (Method method : listener.getClass().getMethods())
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass())
					method.invoke(listener, event);
	}

	private void tick() {
		tick++;
		for (Runnable task : new ArrayList<>(tasks.keySet()))
			if (tasks.get(task) <= tick) {
				tasks.remove(task);
				task.run();
			}
	}

	public void schedule(Runnable task, long delay) {
		tasks.put(task, tick + Math.max(1, delay));
	}

	// Stands in for the plugin manager too.
	public Server getPluginManager() {
		return this;
	}

	/**
	 * The plugin argument is ignored, unlike Bukkit, which ties the listener to that plugin.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	private Player player(String name) {
		return players.computeIfAbsent(name, key -> new Player() {
			public void sendMessage(String message) {
				out.println("[" + name + "] " + message);
			}

			// A player has the permissions whose default in plugin.yml is true.
			public boolean hasPermission(String permission) {
				return Boolean.TRUE.equals(((Map<?, Map<?, ?>>) description.get("permissions")).getOrDefault(permission, Map.of()).get("default"));
			}

			public Location getLocation() {
				return new Location();
			}

			public UUID getUniqueId() {
				return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes());
			}

			public void playSound(Location location, Sound sound, float volume, float pitch) {
				out.println("[" + name + "] sound " + sound + " volume " + volume + " pitch " + pitch);
			}
		});
	}
}

/*
 * Plays a configured sound to players when they click in an inventory or change their held hotbar
 * slot, gated by a per-player on/off flag. The flag is kept in VariableManager under the key list
 * ("eaglec", player). It is set to true on join or on a first inventory click, and /eagleclick
 * toggle flips it. Sound name, volume, pitch and delay are read from the config each time a sound
 * plays, so a reload takes effect at once.
 */
package a9046324880e74207bdf301c642ba1f60;

import java.lang.reflect.Array;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class PluginMain extends JavaPlugin implements Listener {
	/**
	 * Set in onEnable and read by the scheduled tasks and the command code through getInstance.
	 */
	private static PluginMain instance;

	
	@Override
	public void onEnable() {
		saveDefaultConfig();
		VariableManager.loadVariables(this);
		// Assigned before the listener is registered, so event handlers calling getInstance see it
		// set.
		instance = this;
		getServer().getPluginManager().registerEvents(this, this);
		try {
		// Re-reads the config file from disk after the default has been written if it was missing.
		reloadConfig();} catch (Exception ex) { ex.printStackTrace(); }
	}
	
	@Override
	public void onDisable() {
		VariableManager.saveVariables();
	}

	public boolean onCommand(final CommandSender sender, final Command command, final String commandLabel, final String[] args) {
		if(command.getName().equalsIgnoreCase("eagleclick")) {
			try {
				// The arguments are turned into a list and its size is compared with zero; with no
				// arguments the help lines are sent.
				if (UtilMethods.checkEquals(new Integer(createList(args).size()), new Double(0))) {
					sender.sendMessage(color("&b&lEagle&7&lClick &a&l1.1 by ExampleDev"));
					sender.sendMessage(color("&b/eagleclick toggle &7- Toggle the click sound."));
					sender.sendMessage(color("&b/eagleclick reload &7- Reload the plugin config."));
				} else {
					if (UtilMethods.checkEquals(args[0], "reload")) {
						// Without the admin permission the reload is skipped and no reply is sent.
						if (sender.hasPermission("eagleclick.admin")) {
							reloadConfig();
							sender.sendMessage(color("&aPlugin reloaded!"));
						}
					} else {
						if (UtilMethods.checkEquals(args[0], "toggle")) {
							// Only a stored false turns the flag on. True, or no stored value at
							// all (as for a console sender), falls through to the else branch and
							// turns it off.
							if (UtilMethods.checkEquals(VariableManager.getValue(true, Arrays.asList("eaglec", sender)), new Boolean(false))) {
								VariableManager.setValue(true, new Boolean(true), Arrays.asList("eaglec", sender));
								sender.sendMessage(color(String.valueOf((Object)getInstance().getConfig().get("toggled-on"))));
								// The config sound name is upper-cased for Sound.valueOf, so
								// lowercase names work; an unknown name throws and is printed by
								// the outer catch.
								if (sender instanceof Player && Boolean.valueOf(String.valueOf((Object)getInstance().getConfig().get("sound-toggle-enabled")))) {
									((Player) sender).playSound(((Entity) sender).getLocation(), org.bukkit.Sound.valueOf(String.valueOf((Object)getInstance().getConfig().get("toggle-sound")).toUpperCase()), 3.0F, 1.0F);
								}
							} else {
								VariableManager.setValue(true, new Boolean(false), Arrays.asList("eaglec", sender));
								sender.sendMessage(color(String.valueOf((Object)getInstance().getConfig().get("toggled-off"))));
								if (sender instanceof Player && Boolean.valueOf(String.valueOf((Object)getInstance().getConfig().get("sound-toggle-enabled")))) {
									((Player) sender).playSound(((Entity) sender).getLocation(), org.bukkit.Sound.valueOf(String.valueOf((Object)getInstance().getConfig().get("toggle-sound")).toUpperCase()), 3.0F, 1.0F);
								}
							}
						}
					}
				}} catch (Exception ex) { ex.printStackTrace(); }
		}
		return true;
	}

	public static void procedure(String procedureName, Collection<? extends Object> args) throws Exception {
	}
	
	public static Object function(String functionName, Collection<? extends Object> args) throws Exception {
		return null;
	}
	
	/**
	 * An array gives one entry per element, a Collection gives its elements, and anything else
	 * gives a one-item list; String[] {"toggle"} yields size 1.
	 */
	private static List<Object> createList(Object array) {
		List<Object> list = new ArrayList<Object>();
		if (array.getClass().isArray()) {
			int length = Array.getLength(array);
			for (int i = 0; i < length; i++)
				list.add(Array.get(array, i));
		} else if (array instanceof Collection)
			list.addAll((Collection<?>) array);
		else 
			list.add(array);
		return list;
	}
	
	private static String color(String text) {
		// A null config value passes through as null instead of failing in the translation.
		return text != null ? ChatColor.translateAlternateColorCodes('&', text) : null;
	}
	
	public static PluginMain getInstance() {
		return(instance);
	}
	
	@EventHandler(priority=EventPriority.NORMAL)
	public void onInventoryClick(InventoryClickEvent event) throws Exception {
		
		// Sets the flag to true for a clicker who has none yet, so a first click still plays the
		// sound.
		if (VariableManager.getValue(true, Arrays.asList("eaglec", event.getWhoClicked())) == null) 
			VariableManager.setValue(true, new Boolean(true), Arrays.asList("eaglec", event.getWhoClicked()));
		 // Runs after the configured delay: delay × 50 ms, at 50 ms a tick, so delay ticks.
		 new BukkitRunnable() { 
		    public void run() { 
				try {
		    	
				// Permission and flag are checked inside the delayed task, so they are read as
				// they stand when the sound plays.
				if (event.getWhoClicked().hasPermission("eagleclick.click.click")) {
					if (UtilMethods.checkEquals(VariableManager.getValue(true, Arrays.asList("eaglec", event.getWhoClicked())), new Boolean(true))) {
				((Player) event.getWhoClicked()).playSound(((Entity)event.getWhoClicked()).getLocation(), org.bukkit.Sound.valueOf(String.valueOf((Object)getInstance().getConfig().get("sound")).toUpperCase()), ((Number)getInstance().getConfig().get("volume")).floatValue(), ((Number)getInstance().getConfig().get("pitch")).floatValue()); } }} catch (Exception ex) { ex.printStackTrace(); }
		    }
		}.runTaskLater(getInstance(), (Duration.ofMillis((Double.valueOf(String.valueOf((Object)getInstance().getConfig().get("delay")))).longValue() * (long) 50).toMillis() / 50));
	}

	@EventHandler(priority=EventPriority.NORMAL)
	public void onPlayerItemHeld(PlayerItemHeldEvent event) throws Exception {
		 // Sets no default flag and relies on the join handler to have stored one. The delay is
		 // parsed as a Double and truncated, so 2.7 becomes 2 ticks. A non-numeric delay throws
		 // here in the handler, outside the task's try block.
		 new BukkitRunnable() { 
		    public void run() { 
				try {
				if (UtilMethods.checkEquals(VariableManager.getValue(true, Arrays.asList("eaglec", event.getPlayer())), new Boolean(true))) {
					if (event.getPlayer().hasPermission("eagleclick.click.inv")) {
				// Volume and pitch must be numeric config values; any other type fails the Number
				// cast and is printed by the catch.
				event.getPlayer().playSound(event.getPlayer().getLocation(), org.bukkit.Sound.valueOf(String.valueOf((Object)getInstance().getConfig().get("sound")).toUpperCase()), ((Number)getInstance().getConfig().get("volume")).floatValue(), ((Number)getInstance().getConfig().get("pitch")).floatValue()); } } } catch (Exception ex) { ex.printStackTrace(); }
		    }
		}.runTaskLater(getInstance(), (Duration.ofMillis((Double.valueOf(String.valueOf((Object)getInstance().getConfig().get("delay")))).longValue() * (long) 50).toMillis() / 50));
	}

	@EventHandler(priority=EventPriority.NORMAL)
	public void onPlayerJoin(PlayerJoinEvent event) throws Exception {
		// Writes true only when no flag is stored, so a player who toggled off stays off on later
		// joins.
		if (VariableManager.getValue(true, Arrays.asList("eaglec", event.getPlayer())) == null) 
			VariableManager.setValue(true, new Boolean(true), Arrays.asList("eaglec", event.getPlayer()));
	}

	
}

// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;

public interface Entity {
	Location getLocation();
	UUID getUniqueId();
}

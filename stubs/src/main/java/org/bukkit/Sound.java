// Stand-in for the Bukkit API: the sounds that config.yml names.
package org.bukkit;

public enum Sound { UI_BUTTON_CLICK, BLOCK_NOTE_BLOCK_PLING }

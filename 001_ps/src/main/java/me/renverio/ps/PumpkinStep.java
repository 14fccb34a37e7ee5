/*
 * Plugin entry point: onEnable stores the static instance, writes the default radius and message
 * settings into the config, then wires up the pk command and the event listener. Both of those
 * read Instance, so it is set first.
 */
package me.renverio.ps;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class PumpkinStep extends JavaPlugin{
	
	public static PumpkinStep Instance;
	public final Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Names of players in placement mode, shared through a static list and held only in memory.
	 */
	public static List<String> lightList = new ArrayList<String>();
	
	public void onEnable() {
		Instance = this;
		
		getConfig().addDefault("radius", 10);
		getConfig().addDefault("options.pumpkin.removed", "Pumpkin removed");
		getConfig().addDefault("options.pumpkin.placed", "Pumpkin placed");
		getConfig().addDefault("options.mode.activate", "Placement mode activated");
		getConfig().addDefault("options.mode.deactivate", "Placement mode deactivated");
		getConfig().addDefault("noperms", "No permissions");
		// Writes any missing defaults into the saved file, so the config on disk lists every key.
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		getCommand("pk").setExecutor(new PumpkinEx(this));
		
		new PumpkinListener(this);
		
	}
	
	public List<String> getLight() {
		return lightList;
	}
}

/*
 * Plugin entry point: on enable it publishes itself as Instance, adds a default radius of 10, and
 * wires up the toggle command and the pumpkin listener.
 */
package me.renverio.ps;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class PumpkinStep extends JavaPlugin {
	
	public static PumpkinStep Instance;
	
	public final Logger logger = Logger.getLogger("Minecraft");
	/**
	 * Names in placement mode, held only in memory and shared through getLight.
	 */
	public static List<String> LightList = new ArrayList<String>();
	
	public void onDisable(){
		PluginDescriptionFile pdf = getDescription();
		logger.info(pdf.getName()+" Version "+pdf.getVersion()+ " is dies!");
	}
	
	
	public void onEnable(){
		// Assigned before the executor and listener are built, because both constructors read
		// Instance.
		Instance=this;
		PluginDescriptionFile pdf = getDescription();
		logger.info(pdf.getName()+" Version "+pdf.getVersion()+ " is enabled!");
		getConfig().addDefault("radius", 10);
		saveConfig();
		getCommand("pumpkinlight").setExecutor(new PumpkinEx(this));
		new PumpkinListener(this);
	}
	
	
	public List<String> getLight(){
		return LightList;
	}
	
}

/*
 * Records pumpkins placed in placement mode and swaps them between pumpkin and jack-o'-lantern as
 * light-permitted players move. Each placement becomes a world;x;y;z string in the configuration's
 * locations list, which is then saved. Each move by a pumpkin.light holder re-reads that list,
 * lights pumpkins within the configured radius, and reverts lanterns outside it unless lightNear
 * finds another holder close by.
 */
package me.renverio.ps;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class PumpkinListener implements Listener {
	
	private PumpkinStep plugin;

	public PumpkinListener(PumpkinStep plugin){
		this.plugin=PumpkinStep.Instance;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}
	
	
	/**
	 * On each move by a player with pumpkin.light, stored pumpkins within radius light up and
	 * those outside the radius of every such player turn back.
	 */
	@EventHandler
	public void playerMove(PlayerMoveEvent e){
		Player p = e.getPlayer();
		if(!p.hasPermission("pumpkin.light")){return;}
		for(String s : plugin.getConfig().getStringList("locations")){
			Location target = deserializeLocation(s);
			// Bukkit.getWorld returns null for a world that isn't loaded, so such entries are
			// skipped but kept.
			if(target.getWorld()==null){continue;}
			Location playerLoc = p.getLocation();
			Block b = target.getBlock();
			// Distance runs to the block's corner; with radius 10, a player 6 blocks east and 8 up
			// is exactly 10 away and lights it.
			if(playerLoc.getWorld()==target.getWorld() && playerLoc.distance(target)<=plugin.getConfig().getInt("radius")){
				if(b.getType()==Material.PUMPKIN){
					b.setType(Material.JACK_O_LANTERN);
					plugin.getLogger().info("Pumpkin to JackO");
				}
			} else {
				// Outside this player's radius, the lantern stays lit while any other
				// pumpkin.light holder is in range.
				if(b.getType()==Material.JACK_O_LANTERN && !lightNear(target)){
					b.setType(Material.PUMPKIN);
					plugin.getLogger().info("JackO to Pumpkin");
				}
			}
			// Forget stored locations whose pumpkin is gone
			if(target.getBlock().getType()!=Material.PUMPKIN && target.getBlock().getType()!=Material.JACK_O_LANTERN){
				List<String> l = plugin.getConfig().getStringList("locations");
				l.remove(s);
				plugin.getConfig().set("locations", l);
			}
		}
	}
	
	private boolean lightNear(Location l){
		for(Player o : plugin.getServer().getOnlinePlayers()){
			if(o.hasPermission("pumpkin.light") && o.getLocation().getWorld()==l.getWorld() && o.getLocation().distance(l)<=plugin.getConfig().getInt("radius")){return true;}
		}
		return false;
	}
	
	@EventHandler
	public void onPumpkinPlace(BlockPlaceEvent e){
		Player p = e.getPlayer();
		if(plugin.getLight().contains(p.getName())){
			if(e.getBlock().getType()==Material.PUMPKIN){
				saveBlockToConfig(e.getBlock());
				p.sendMessage("§6'Special' Pumpkin placed");
			}
		}
	}
	
	private void saveBlockToConfig(Block b){
		FileConfiguration f = plugin.getConfig();
		String s = serializeLocation(b);
		List<String> locs;
		// Duplicates are skipped, so placing twice at the same spot stores one entry.
		if(f.isSet("locations")){
			locs =f.getStringList("locations");
			if(!locs.contains(s)){
				locs.add(s);
			}
		} else {
			locs = new ArrayList<String>();
			locs.add(s);
		}
		f.set("locations", locs);
		plugin.saveConfig();
	}
	// Format: world;x;y;z
	private String serializeLocation(Block b){
		return b.getWorld().getName()+";"+b.getX()+";"+b.getY()+";"+b.getZ();
	}
	
	/**
	 * Expects the serializeLocation format; a string ending in ;10;64;-3 becomes x 10, y 64, z -3.
	 */
	private Location deserializeLocation(String s){
		String[] split = s.split(";");
		return new Location(Bukkit.getWorld(split[0]),Integer.parseInt(split[1]), Integer.parseInt(split[2]), Integer.parseInt(split[3]));
	}
}

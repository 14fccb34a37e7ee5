/*
 * Keeps pumpkins at recorded block locations lit as jack o'lanterns while a player with
 * pumpkin.light is within the configured radius, and turns them back when no such player is. Place
 * and break events from players in placement mode add or remove the block's world;x;y;z string in
 * the config's locations list. After every change, reloadList rebuilds the in-memory Location list
 * from that config. On each player move, every recorded location is checked, and any whose block
 * is no longer a pumpkin or jack o'lantern is dropped from the config.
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
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class PumpkinListener implements Listener {

	private PumpkinStep plugin;

	/**
	 * Parsed copy of the config's locations list, current only as of the last reloadList call.
	 */
	public List<Location> lightLocations = new ArrayList<Location>();

	public PumpkinListener(PumpkinStep instance) {
		// Uses the static instance, as the command executor does, so onEnable must have set it
		// first.
		plugin = PumpkinStep.Instance;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
		reloadList();
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void playerMove(PlayerMoveEvent event) {

		// An empty list triggers a reload instead of a scan, so the next move sees whatever the
		// config then holds.
		if (lightLocations.isEmpty()) {
			reloadList();
			return;
		}

		Player player = event.getPlayer();

		if (!player.hasPermission("pumpkin.light")) {
			return;
		}

		// iterate over a copy, reloadList() rebuilds the list inside the loop
		for (Location target : new ArrayList<Location>(lightLocations)) {

			Location playerLoc = player.getLocation();

			// A location whose world is not loaded has a null world and is skipped, and world
			// names are compared ignoring case.
			if (target.getWorld() != null && target.getWorld().getName().equalsIgnoreCase(playerLoc.getWorld().getName())) {

				Block block = target.getBlock();

				// With the default radius 10, a block is in range when the squared distance is at
				// most 100, so a player 6 blocks east and 8 up (36 + 64 = 100) still lights it.
				int radius = plugin.getConfig().getInt("radius", 10);

				if (playerLoc.distanceSquared(target) <= radius * radius) {
					// Lit while the player is in range; it turns back once no player with
					// pumpkin.light is in range.
					if (block.getType() == Material.PUMPKIN) {
						block.setType(Material.JACK_O_LANTERN);
					}
				} else if (block.getType() == Material.JACK_O_LANTERN && !lightNear(target, radius)) {
					block.setType(Material.PUMPKIN);
				}

				// Re-reads the block after the changes above; any other type means the pumpkin is
				// gone, so its string is removed from the config, which is saved, and the list is
				// rebuilt.
				if ((target.getBlock().getType() != Material.PUMPKIN) && (target.getBlock().getType() != Material.JACK_O_LANTERN)) {

					List<String> configLocations = plugin.getConfig().getStringList("locations");

					configLocations.remove(serializeLocation(target.getBlock()));

					plugin.getConfig().set("locations", configLocations);
					plugin.saveConfig();
					reloadList();
				}
			}
		}
	}

	/**
	 * Scans all online players and compares worlds by identity, not by name as playerMove does.
	 */
	private boolean lightNear(Location target, int radius) {
		for (Player player : plugin.getServer().getOnlinePlayers()) {
			Location playerLoc = player.getLocation();
			if (player.hasPermission("pumpkin.light") && playerLoc.getWorld() == target.getWorld() && playerLoc.distanceSquared(target) <= radius * radius) {
				return true;
			}
		}
		return false;
	}

	public void reloadList() {
		lightLocations.clear();
		for (String serialized : plugin.getConfig().getStringList("locations")) {
			// Each entry needs four ;-separated parts with integer coordinates, or parsing throws.
			lightLocations.add(deserializeLocation(serialized));
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPumpkinPlace(BlockPlaceEvent event) {

		Player player = event.getPlayer();

		// Only players switched on with the pk command record blocks, and both lit and unlit forms
		// count.
		if (plugin.getLight().contains(player.getName())) {

			if ((event.getBlock().getType() == Material.PUMPKIN) || (event.getBlock().getType() == Material.JACK_O_LANTERN)) {

				saveBlockToConfig(event.getBlock());

				player.sendMessage(plugin.getConfig().getString("options.pumpkin.placed").replace('&', '§'));

				reloadList();
			}
		}
	}

	@EventHandler(priority = EventPriority.MONITOR)
	public void onPumpkinRemove(BlockBreakEvent event) {

		Player player = event.getPlayer();

		if (plugin.getLight().contains(player.getName())) {

			if ((event.getBlock().getType() == Material.PUMPKIN) || (event.getBlock().getType() == Material.JACK_O_LANTERN)) {

				removeBlockFromConfig(event.getBlock());

				player.sendMessage(plugin.getConfig().getString("options.pumpkin.removed").replace('&', '§'));

				reloadList();
			}
		}
	}

	/**
	 * Adds the block's string unless it is already present, so placing twice at one spot records
	 * it once; the list is created when the key is absent.
	 */
	private void saveBlockToConfig(Block block) {
		FileConfiguration config = plugin.getConfig();
		String serialized = serializeLocation(block);
		List<String> locs;
		if (config.isSet("locations")) {
			locs = config.getStringList("locations");
			if (!locs.contains(serialized)) {
				locs.add(serialized);
			}
		} else {
			locs = new ArrayList<String>();
			locs.add(serialized);
		}
		config.set("locations", locs);
		plugin.saveConfig();
	}

	private String serializeLocation(Block block) {

		// Uses block coordinates, for example world;10;64;-5, matching what deserializeLocation
		// splits.
		return block.getWorld().getName() + ";" + block.getX() + ";" + block.getY() + ";" + block.getZ();
	}

	private Location deserializeLocation(String serialized) {

		String[] split = serialized.split(";");

		// Bukkit.getWorld gives null for a world that is not loaded, and playerMove then skips
		// that entry.
		return new Location(Bukkit.getWorld(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2]),
				Integer.parseInt(split[3]));
	}

	private void removeBlockFromConfig(Block block) {
		FileConfiguration config = plugin.getConfig();
		String serialized = serializeLocation(block);
		List<String> locs = null;
		if (config.isSet("locations")) {
			locs = config.getStringList("locations");
			if (locs.contains(serialized)) {
				locs.remove(serialized);
			}
		}
		config.set("locations", locs);
		plugin.saveConfig();
	}
}

// Stand-in for a Minecraft server: a console that runs one plug-in.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.block.Block;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit's Server is an interface; this class instead loads one plug-in from a class folder or jar
 * and acts on console lines.
 */
public class Server {

	private final File dir;
	private final PrintStream out;
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final PluginManager pluginManager = new PluginManager();

	public Server(File dir, PrintStream out) {
		this.dir = dir;
		this.out = out;
		worlds.put("world", new World("world"));
		worlds.put("world_nether", new World("world_nether"));
		// Each new Server replaces the static instance, whereas Bukkit.setServer refuses a second
		// server.
		Bukkit.server = this;
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		root.addHandler(new Handler() {
			public void publish(LogRecord record) {
				out.println(record.getLevel() + ": " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	public static void main(String[] args) throws Exception {
		new Server(new File("."), new PrintStream(System.out, true, "UTF-8")).run(new File(args[0]), new InputStreamReader(System.in, StandardCharsets.UTF_8));
	}

	public void run(File jar, Reader lines) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		description.getCommands().forEach((name, options) -> commands.put(name,
				new PluginCommand(name, options == null ? null : (String) options.get("usage"))));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(dir, "plugins/" + description.getName()));
		plugin.onEnable();
		BufferedReader in = new BufferedReader(lines);
		for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
			try {
				handle(line.trim().split("\\s+"));
			} catch (Exception e) {
				out.println("Error: " + e);
			}
		}
		plugin.onDisable();
	}

	private void handle(String[] words) throws Exception {
		if (words[0].isEmpty()) {
			return;
		}
		if (words[0].equals("look")) {
			out.println(location(words, 1).getBlock().getType());
			return;
		}
		// Players are made on first mention, standing at world 0 0 0, with no join event as Bukkit
		// would fire.
		Player player = players.computeIfAbsent(words[0], name -> new Player(name, new Location(worlds.get("world"), 0, 0, 0), out));
		Block block;
		if (words[1].startsWith("/")) {
			String label = words[1].substring(1);
			PluginCommand command = commands.get(label.toLowerCase());
			if (command == null) {
				out.println("Unknown command: " + label);
			} else {
				command.execute(player, label, Arrays.copyOfRange(words, 2, words.length));
			}
			return;
		}
		switch (words[1]) {
		case "grant":
			player.grant(words[2]);
			break;
		case "place":
			block = location(words, 2).getBlock();
			block.setType(Material.valueOf(words[6]));
			pluginManager.callEvent(new BlockPlaceEvent(block, player));
			break;
		case "break":
			block = location(words, 2).getBlock();
			pluginManager.callEvent(new BlockBreakEvent(block, player));
			block.setType(Material.AIR);
			break;
		case "move":
			player.setLocation(location(words, 2));
			pluginManager.callEvent(new PlayerMoveEvent(player));
			break;
		default:
			out.println("Unknown line");
		}
	}

	private Location location(String[] words, int i) {
		World world = getWorld(words[i]);
		if (world == null) {
			throw new IllegalArgumentException("No world " + words[i]);
		}
		return new Location(world, Double.parseDouble(words[i + 1]), Double.parseDouble(words[i + 2]), Double.parseDouble(words[i + 3]));
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/**
	 * Every name seen in a line stays online for the whole run; Bukkit drops players who leave.
	 */
	public Collection<Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}
}

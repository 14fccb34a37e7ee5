// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;

public class World {

	private final String name;
	private final Map<String, Block> blocks = new HashMap<String, Block>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		// New coordinates start as AIR, not generated terrain.
		return blocks.computeIfAbsent(x + ";" + y + ";" + z, k -> new Block(this, x, y, z));
	}
}

/*
 * Runs the compiled plug-in from target/classes in the stub Server, feeding it console lines and
 * capturing its printed output, then checks that output and the config.yml left in a temporary
 * plugins/PumpkinStep folder. Lines name a player and an action, or "look" at a block to print its
 * type.
 */
package me.renverio.ps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Placement mode is static, so each test has its own player names.
public class PumpkinStepTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The config is written before the server starts so the plug-in reads it on enable; null
	 * leaves no file, so defaults apply.
	 */
	private String run(String config, String lines) throws Exception {
		if (config != null) {
			config().getParentFile().mkdirs();
			Files.writeString(config().toPath(), config);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Server(tmp.getRoot(), new PrintStream(out, true, "UTF-8")).run(new File("target/classes"), new StringReader(lines));
		return out.toString("UTF-8");
	}

	private File config() {
		return new File(tmp.getRoot(), "plugins/PumpkinStep/config.yml");
	}

	@Test
	public void enableWritesDefaultsKeepsValuesAndLoadsLocations() throws Exception {
		// With radius 1 the stored pumpkin at 1 0 0, one block from the lit player, must show as
		// JACK_O_LANTERN.
		String out = run("radius: 1\nlocations:\n- world;1;0;0\n", "a place world 1 0 0 PUMPKIN\na grant pumpkin.light\na move world 0 0 0\nlook world 1 0 0\n");
		assertEquals("JACK_O_LANTERN\n", out);
		String config = Files.readString(config().toPath());
		assertTrue(config.startsWith("radius: 1\n"));
		assertTrue(config.contains("    activate: Placement mode activated\n"));
		assertTrue(config.contains("noperms: No permissions\n"));
	}

	@Test
	public void commandTogglesModeOnlyWithPermission() throws Exception {
		// '&c' must come back as '§c', and d's place outside placement mode prints nothing.
		String out = run("noperms: '&cNo'\n", "d /pk\nd place world 0 0 0 PUMPKIN\nc grant pumpkin.use\nc /pk\nc /pk\n");
		assertEquals("[d] §cNo\n[c] Placement mode activated\n[c] Placement mode deactivated\n", out);
	}

	@Test
	public void placingStoresPumpkinsOnceInPlacementMode() throws Exception {
		// A JACK_O_LANTERN on the same spot still reports a placement, but the file lists
		// world;1;2;3 once.
		String out = run(null, "e grant pumpkin.use\ne /pk\ne place world 1 2 3 PUMPKIN\ne place world 1 2 3 JACK_O_LANTERN\ne place world 4 5 6 STONE\nf place world 7 8 9 PUMPKIN\n");
		assertTrue(out.endsWith("activated\n[e] Pumpkin placed\n[e] Pumpkin placed\n"));
		assertTrue(Files.readString(config().toPath()).endsWith("locations:\n- world;1;2;3\n"));
	}

	@Test
	public void breakingRemovesStoredPumpkin() throws Exception {
		String out = run(null, "g grant pumpkin.use\ng /pk\ng place world 1 2 3 PUMPKIN\ng break world 1 2 3\n");
		assertTrue(out.endsWith("[g] Pumpkin removed\n"));
		assertTrue(Files.readString(config().toPath()).endsWith("locations: []\n"));
	}

	@Test
	public void movingLightsStoredPumpkinsInRangeAndDropsGoneOnes() throws Exception {
		// With pumpkin.light at 0 0 0, only the pumpkin 10 blocks away lights. After i moves about
		// 22.4 blocks away it stays lit, and after h moves about 31.6 blocks away it is PUMPKIN
		// again. The spot overwritten with STONE is dropped.
		String out = run(null, "h grant pumpkin.use\nh /pk\nh place world 10 0 0 PUMPKIN\nh place world 11 0 0 PUMPKIN\n"
				+ "h place world_nether 0 0 0 PUMPKIN\nh place world 0 1 0 PUMPKIN\nh place world 0 1 0 STONE\n"
				+ "i move world 0 0 0\nlook world 10 0 0\nh grant pumpkin.light\nh move world 0 0 0\nlook world 10 0 0\n"
				+ "look world 11 0 0\nlook world_nether 0 0 0\nh move world 0 0 0\ni grant pumpkin.light\ni move world 0 20 0\n"
				+ "look world 10 0 0\nh move world 0 30 0\nlook world 10 0 0\n");
		assertTrue(out.endsWith("placed\nPUMPKIN\nJACK_O_LANTERN\nPUMPKIN\nPUMPKIN\nJACK_O_LANTERN\nPUMPKIN\n"));
		assertTrue(!Files.readString(config().toPath()).contains("world;0;1;0"));
	}
}

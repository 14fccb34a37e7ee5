/*
 * Runs the compiled plug-in from target/classes in the stub Server with no prepared config,
 * feeding it console lines. Checks the printed output, including INFO log lines, and the
 * config.yml it leaves in a temporary plugins/PumpkinLight folder.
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

	private String run(String lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Server(tmp.getRoot(), new PrintStream(out, true, "UTF-8")).run(new File("target/classes"), new StringReader(lines));
		return out.toString("UTF-8");
	}

	/**
	 * Read after run returns, so it shows the plug-in's last write.
	 */
	private String config() throws Exception {
		return Files.readString(new File(tmp.getRoot(), "plugins/PumpkinLight/config.yml").toPath());
	}

	@Test
	public void enableAndDisableLog() throws Exception {
		// Even empty input enables and disables the plug-in, both logging through the Server's
		// root handler.
		assertEquals("INFO: PumpkinLight Version 1.0 is enabled!\nINFO: PumpkinLight Version 1.0 is dies!\n", run(""));
	}

	@Test
	public void commandTogglesModeOnlyWithPermission() throws Exception {
		String out = run("b /pumpkinlight\nb place world 0 0 0 PUMPKIN\na grant pumpkin.use\na /pumpkinlight\na /pumpkinlight\n");
		// Player b, lacking pumpkin.use, gets only a '/pumpkinlight' line, and its place prints
		// nothing.
		assertTrue(out.contains("\n[b] /pumpkinlight\n[a] §3You can now place 'special' pumpkins\n[a] §4Placement mode stopped\n"));
	}

	@Test
	public void placingStoresPumpkinsOnceInPlacementMode() throws Exception {
		String out = run("c grant pumpkin.use\nc /pumpkinlight\nc place world 1 2 3 PUMPKIN\nc place world 1 2 3 PUMPKIN\n"
				+ "c place world 4 5 6 JACK_O_LANTERN\nc place world 4 5 7 STONE\nd place world 7 8 9 PUMPKIN\n");
		// The second place at 1 2 3 reports again, yet the file lists it once; the JACK_O_LANTERN
		// at 4 5 6 is neither reported nor stored.
		assertTrue(out.contains("pumpkins\n[c] §6'Special' Pumpkin placed\n[c] §6'Special' Pumpkin placed\nINFO"));
		assertTrue(config().endsWith("locations:\n- world;1;2;3\n"));
	}

	@Test
	public void movingLightsStoredPumpkinsInRangeAndTurnsThemBack() throws Exception {
		// Lighting logs "Pumpkin to JackO". f at about 41 blocks leaves it lit while e is still at
		// 0 0 0, and when e moves about 22.4 blocks away it logs "JackO to Pumpkin".
		String out = run("e grant pumpkin.use\ne /pumpkinlight\ne place world 10 0 0 PUMPKIN\ne place world 11 0 0 PUMPKIN\n"
				+ "e place world_nether 0 0 0 PUMPKIN\ne place world 0 1 0 PUMPKIN\ne place world 0 1 0 STONE\n"
				+ "f move world 0 0 0\nlook world 10 0 0\ne grant pumpkin.light\ne move world 0 0 0\nlook world 10 0 0\n"
				+ "look world 11 0 0\nlook world_nether 0 0 0\nf grant pumpkin.light\nf move world 0 40 0\nlook world 10 0 0\n"
				+ "e move world 0 20 0\nlook world 10 0 0\ne place world 0 2 0 PUMPKIN\n");
		assertTrue(out.contains("placed\nPUMPKIN\nINFO: Pumpkin to JackO\nJACK_O_LANTERN\nPUMPKIN\nPUMPKIN\nJACK_O_LANTERN\nINFO: JackO to Pumpkin\nPUMPKIN\n"));
		assertTrue(!config().contains("world;0;1;0"));
	}
}

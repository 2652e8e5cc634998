/*
 * Drives the plug-in through the console server stub. Each run starts a fresh server on the same
 * temporary folder, feeds it the given lines and returns all that was printed. A second run in one
 * test therefore acts as a restart that finds the files the first run wrote.
 */
package a9046324880e74207bdf301c642ba1f60;

import static org.junit.Assert.assertEquals;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PluginMainTest {
	private static final String CLICK = "[Steve] sound UI_BUTTON_CLICK volume 1.0 pitch 1.0\n";
	private static final String PLING = CLICK.replace("UI_BUTTON_CLICK", "BLOCK_NOTE_BLOCK_PLING");
	/**
	 * The toggle command plays this sound as feedback, louder than a click.
	 */
	private static final String TOGGLE = "[Steve] sound BLOCK_NOTE_BLOCK_PLING volume 3.0 pitch 1.0\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// Runs the console server; once the plug-in is enabled, config.yml has edit[0] replaced by edit[1].
	private String run(String lines, String... edit) throws Exception {
		Path config = folder.getRoot().toPath().resolve("plugins/EagleClick/config.yml");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// An empty script still makes one read, and that is enough to apply the edit.
		Server.run(folder.getRoot(), new StringReader(lines) {
			public int read(char[] buffer, int offset, int length) throws IOException {
				if (edit.length > 0) Files.writeString(config, Files.readString(config).replace(edit[0], edit[1]));
				return super.read(buffer, offset, length);
			}
		}, new PrintStream(out, true, "UTF-8"));
		return out.toString("UTF-8");
	}

	@Test
	public void enableWritesConfigAndKeepsAnEditedOne() throws Exception {
		// The edited config.yml is not overwritten on the next start, so this run plays PLING.
		run("", "UI_BUTTON_CLICK", "BLOCK_NOTE_BLOCK_PLING");
		assertEquals(PLING, run("click Steve\nwait 1"));
	}

	@Test
	public void helpShowsThreeLines() throws Exception {
		assertEquals(3, run("as Steve eagleclick").lines().filter(line -> line.startsWith("[Steve] §b")).count());
	}

	@Test
	public void reloadRereadsConfigForTheConsoleOnly() throws Exception {
		// Steve's reload prints nothing and the click sound stays; only the console's reload
		// reports and switches to PLING.
		assertEquals(CLICK + "§aPlugin reloaded!\n" + PLING, run("as Steve eagleclick reload\nclick Steve\nwait 1\n"
				+ "eagleclick reload\nclick Steve\nwait 1", "UI_BUTTON_CLICK", "BLOCK_NOTE_BLOCK_PLING"));
	}

	@Test
	public void toggleSwitchesOffThenOn() throws Exception {
		assertEquals("[Steve] §cClick sound off.\n" + TOGGLE + "[Steve] §aClick sound on.\n" + TOGGLE,
				run("join Steve\nas Steve eagleclick toggle\nas Steve eagleclick toggle"));
	}

	@Test
	public void clickPlaysAfterDelayWhileOn() throws Exception {
		// With the delay raised to 10, nine ticks give no sound and the tenth plays it; once
		// toggled off, no sound plays.
		run("", "delay: 0", "delay: 10");
		assertEquals("", run("click Steve\nwait 9"));
		assertEquals(CLICK, run("click Steve\nwait 10"));
		assertEquals("[Steve] §cClick sound off.\n" + TOGGLE, run("as Steve eagleclick toggle\nclick Steve\nwait 10"));
	}

	@Test
	public void holdPlaysForAJoinedPlayer() throws Exception {
		assertEquals(CLICK, run("join Steve\nhold Steve\nwait 1"));
	}

	@Test
	public void toggledOffStaysOffAfterRestart() throws Exception {
		// The off state set in this run must outlive it, because the next run is a fresh server.
		run("join Steve\nas Steve eagleclick toggle");
		assertEquals("", run("join Steve\nhold Steve\nwait 1"));
	}
}

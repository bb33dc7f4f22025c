/*
 * Drives the plugin end to end: each test feeds command lines to Server.main through standard
 * input, captures standard output, and compares it, or the written config file, with expected
 * text. Before each test the config file and its two parent folders are removed, so every run
 * starts without saved notes or settings.
 */
package com.github.landevia.JoinNote;

import static org.junit.Assert.assertEquals;

import java.io.*;
import java.nio.file.*;
import org.bukkit.Server;
import org.junit.Before;
import org.junit.Test;

public class JoinNoteTest
{
	private static final Path CONFIG = Path.of("plugins/JoinNote/config.yml");

	@Before
	public void noPlugins() throws Exception
	{
		// The file goes first, then the folders, because deleteIfExists throws on a directory that
		// is not empty.
		Files.deleteIfExists(CONFIG);
		Files.deleteIfExists(CONFIG.getParent());
		Files.deleteIfExists(CONFIG.getParent().getParent());
	}

	private static String run(String lines) throws Exception
	{
		PrintStream console = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setIn(new ByteArrayInputStream(lines.getBytes()));
		System.setOut(new PrintStream(out, true, "UTF-8"));
		Server.main(null);
		System.setOut(console);
		// Color codes print as section signs; swapping them for & lets expected strings use &a and
		// &c.
		return out.toString("UTF-8").replace('\u00a7', '&');
	}

	private static void threshold(int seconds) throws Exception
	{
		Files.createDirectories(CONFIG.getParent());
		// Writes only threshold-time, so the next run loads this value.
		Files.writeString(CONFIG, "threshold-time: " + seconds);
	}

	@Test
	public void firstStartWritesTheDefaults() throws Exception
	{
		run("");
		// Expects SnakeYAML's default flow-style dump of the defaults.
		assertEquals("{threshold-time: 10}\n", Files.readString(CONFIG));
	}

	@Test
	public void setSeeRemove() throws Exception
	{
		// STEVE finds steve's note, so names match without case; each note word is followed by a
		// space, hence "you ".
		assertEquals("&asteve's&c note changed!\n&aHi &lyou \n&cPlayer doesn't have a note yet!\n&asteve's &c note removed!\n\n",
				run("joinnote set once Steve &aHi &lyou\njoinnote see STEVE\njoinnote see alex\njoinnote remove steve\njoinnote see steve\n"));
	}

	@Test
	public void usage() throws Exception
	{
		assertEquals("#set/remove/see\n#set once/every [playername] [join note]\n#remove [playername]\n#see [playername]\n#set/remove/see\n".replace("#", "&aUsage: &c/joinnote "),
				run("joinnote\njoinnote set once steve\njoinnote remove\njoinnote see\njoinnote list steve\n"));
	}

	@Test
	public void joinSendsTheNoteAndClearsAOnceNote() throws Exception
	{
		threshold(0);
		run("joinnote set once steve hi\njoinnote set every alex yo\n");
		// With threshold 0 both notes arrive on join; afterwards the once note is gone and the
		// every note remains.
		assertEquals("[steve] hi \n[alex] yo \n&cPlayer doesn't have a note yet!\nyo \n", run("join steve\njoin alex\njoinnote see steve\njoinnote see alex\n"));
		// With threshold 1 steve quits right after joining, so the once note is still there
		// afterwards.
		threshold(1);
		run("joinnote set once steve hi\njoin steve\nquit steve\n");
		assertEquals("hi \n", run("joinnote see steve\n"));
	}

	@Test
	public void playerWithoutPermissionChangesNothing() throws Exception
	{
		threshold(0);
		// bob has no permission, so his set is ignored.
		assertEquals("&cPlayer doesn't have a note yet!\n", run("join bob\nas bob joinnote set every bob hi\njoinnote see bob\n"));
	}
}

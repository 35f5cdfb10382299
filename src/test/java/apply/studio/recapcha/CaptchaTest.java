package apply.studio.recapcha;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.Server;

/**
 * Runs the plug-in in the stand-in server, loaded from its plugin.yml, on a fresh server folder
 * (the working folder target/test-server) each time.
 */
class CaptchaTest {

	/** The words that answer each color code of the chat question. */
	private static final Map<String, String[]> WORDS = new HashMap<String, String[]>();
	static {
		WORDS.put("1", new String[] { "blue", "blau" });
		WORDS.put("2", new String[] { "green", "grün" });
		WORDS.put("4", new String[] { "red", "rot" });
		WORDS.put("5", new String[] { "purple", "lila" });
		// Code 6 has one word, so words[i % words.length] always picks orange there; for the other
		// codes the answer alternates between English and German with the loop index.
		WORDS.put("6", new String[] { "orange" });
		WORDS.put("7", new String[] { "grey", "grau" });
		WORDS.put("0", new String[] { "black", "schwarz" });
	}

	/**
	 * Built with a null plugin and used only for its data and type calls, whose effect the tests
	 * expect the loaded plug-in to see.
	 */
	private final MainListener data = new MainListener(null);
	private Server server;

	@BeforeEach
	void freshServer() {
		// Removing plugins and played.txt means each test starts with no config.yml, no data.yml
		// and no name that joined before, so the server treats every first join as new.
		delete(new File("plugins"));
		new File("played.txt").delete();
		server = new Server();
	}

	/**
	 * Children go first because File.delete fails on a non-empty folder; for a missing file
	 * listFiles gives null and delete returns false, so nothing happens.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		for (int i = 0; children != null && i < children.length; i++) {
			delete(children[i]);
		}
		file.delete();
	}

	private void start() throws Exception {
		// The test class loader finds plugin.yml; saveDefaultConfig then writes config.yml unless
		// a test wrote one before, as the German test does.
		server.load(getClass().getClassLoader());
	}

	private Player join(String name) {
		server.command("join " + name);
		// Returns the Player object created by this join; the server replaces any earlier Player
		// of that name in players.
		return server.players.get(name);
	}

	/** A player who joined before but has not passed. */
	private Player unverified(String name) {
		// The first join only records the player and kicks them, so the second join is the one
		// that gets the captcha.
		join(name);
		return join(name);
	}

	private void ticks(int n) {
		for (int i = 0; i < n; i++) {
			server.scheduler.tick();
		}
	}

	private static String last(Player p) {
		return p.messages.get(p.messages.size() - 1);
	}

	private void assertPassed(Player p) {
		// A walk speed of 0.2f is the stub's default, so passing must undo the speed of 0 set on
		// join.
		assertTrue(data.getCaptcha(p.getName()));
		assertTrue(p.online);
		assertEquals(0.2f, p.walkSpeed);
		assertFalse(p.effects.contains(PotionEffectType.BLINDNESS));
	}

	@Test
	void firstJoinStoresFalseAndKicks() throws Exception {
		start();
		Player p = join("Ann");
		assertFalse(p.online);
		assertTrue(p.kickReason.endsWith("Data loaded! Please rejoin."));
		assertEquals("false", YamlConfiguration.loadConfiguration(new File("plugins/Captcha/data.yml")).getString("Ann.captcha"));
	}

	@Test
	void unverifiedRejoinIsFrozenThenAskedOneColor() throws Exception {
		start();
		Player p = unverified("Ann");
		assertEquals(0f, p.walkSpeed);
		assertTrue(p.effects.contains(PotionEffectType.BLINDNESS));
		// Nothing after 19 ticks and one message after the 20th shows that the question comes
		// exactly 20 ticks after the join.
		ticks(19);
		assertTrue(p.messages.isEmpty());
		ticks(1);
		assertEquals(1, p.messages.size());
		assertTrue(p.messages.get(0).contains("Please write §"));
	}

	@Test
	void eachColorPassesWithItsWordAndHidesIt() throws Exception {
		start();
		Set<String> asked = new HashSet<String>();
		// The color is random, so players keep joining until all seven codes have been asked,
		// giving up after 300.
		for (int i = 0; asked.size() < WORDS.size() && i < 300; i++) {
			Player p = unverified("P" + i);
			ticks(20);
			String question = p.messages.get(0);
			// The color code is the character just before THIS, for example a question holding
			// §4THIS gives 4.
			String code = question.substring(question.indexOf("THIS") - 1, question.indexOf("THIS"));
			String[] words = WORDS.get(code);
			String answer = words[i % words.length];
			server.command("chat P" + i + " " + answer);
			assertPassed(p);
			assertTrue(last(p).endsWith("Success, have fun."));
			// The answer was not broadcast, so the chat event was cancelled; the next chat line
			// shows normal chat is broadcast again after passing.
			assertFalse(p.messages.contains("<P" + i + "> " + answer));
			server.command("chat P" + i + " hello");
			assertEquals("<P" + i + "> hello", last(p));
			asked.add(code);
		}
		assertEquals(WORDS.keySet(), asked);
	}

	@Test
	void wrongAnswerIsHiddenAndKicks() throws Exception {
		start();
		Player p = unverified("Ann");
		ticks(20);
		server.command("chat Ann wrong");
		assertFalse(p.messages.contains("<Ann> wrong"));
		assertFalse(p.online);
		assertTrue(p.kickReason.endsWith("Please try again."));
	}

	@Test
	void verifiedPlayerRejoinsUnblindedAndUnasked() throws Exception {
		start();
		unverified("Ann");
		ticks(20);
		server.command("chat Ann wrong");
		// Marks Ann as passed after the wrong answer kicked her, so her next join should skip the
		// captcha.
		data.setCaptcha("Ann", true);
		Player p = join("Ann");
		assertFalse(p.effects.contains(PotionEffectType.BLINDNESS));
		ticks(20);
		assertTrue(p.messages.isEmpty());
		server.command("chat Ann hi");
		assertEquals("<Ann> hi", last(p));
	}

	@Test
	void germanQuestionKickAndInventory() throws Exception {
		new File("plugins/Captcha").mkdirs();
		// Written before start, so saveDefaultConfig keeps this file and the plug-in reads lang
		// de.
		Files.write(new File("plugins/Captcha/config.yml").toPath(), "lang: de\n".getBytes("UTF-8"));
		start();
		Player p = unverified("Ann");
		ticks(20);
		assertTrue(p.messages.get(0).contains("Bitte schreibe §"));
		server.command("chat Ann wrong");
		assertTrue(p.kickReason.endsWith("Versuche es erneut."));
		data.setCaptchaType(null, "gui");
		p = unverified("Bob");
		ticks(20);
		assertTrue(p.openInventory.getName().startsWith("§7Klicke auf §e"));
		server.command("close Bob");
		// The close kick comes 8 ticks after closing; closingWithoutPickKicks checks it has not
		// come after 7.
		ticks(8);
		assertTrue(p.kickReason.endsWith("Du musst das Captcha ausfüllen"));
	}

	@Test
	void getRandomBounds() {
		// Equal bounds give that bound, and a lower bound above the upper one throws.
		assertEquals(3, data.getRandom(3, 3));
		assertThrows(IllegalArgumentException.class, () -> data.getRandom(5, 4));
	}

	/** Returns the inventory that opens for an unverified player 20 ticks after the join, and not before. */
	private Inventory gui(Player p) {
		ticks(19);
		assertNull(p.openInventory);
		ticks(1);
		return p.openInventory;
	}

	/**
	 * Returns -1 when no slot holds that name; an empty slot throws, because getItem gives null
	 * there.
	 */
	private static int slot(Inventory inventory, String displayName) {
		for (int i = 0; i < 9; i++) {
			if (inventory.getItem(i).getItemMeta().getDisplayName().equals(displayName)) {
				return i;
			}
		}
		return -1;
	}

	private static String asked(Inventory inventory) {
		// Takes the text after the first §e, for example "§7Click on the §eStone Sword" gives
		// Stone Sword; neither title prefix has a §e before the asked name.
		return inventory.getName().substring(inventory.getName().indexOf("§e") + 2);
	}

	@Test
	void guiShowsNineNamedItemsAndNamesOne() throws Exception {
		start();
		data.setCaptchaType(null, "gui");
		Player p = unverified("Ann");
		assertEquals(0f, p.walkSpeed);
		Inventory inventory = gui(p);
		assertTrue(inventory.getName().startsWith("§7Click on the §e"));
		String[] names = { "Bed", "Cake", "Anvil", "Diamond", "Bow", "Cookie", "String", "Stone Sword", "Ladder" };
		for (String name : names) {
			assertNotEquals(-1, slot(inventory, "§e" + name));
		}
		assertTrue(Arrays.asList(names).contains(asked(inventory)));
	}

	@Test
	void clickOnEachAskedItemPasses() throws Exception {
		start();
		data.setCaptchaType(null, "gui");
		Set<String> asked = new HashSet<String>();
		// Players keep joining until all nine item names have been asked, giving up after 300.
		for (int i = 0; asked.size() < 9 && i < 300; i++) {
			Player p = unverified("P" + i);
			Inventory inventory = gui(p);
			int slot = slot(inventory, "§e" + asked(inventory));
			server.command("click P" + i + " " + slot);
			assertNull(p.openInventory);
			// The GUI is closed but the item is still in its slot, which shows that the click
			// event was cancelled.
			assertNotNull(inventory.getItem(slot));
			ticks(8);
			assertPassed(p);
			asked.add(asked(inventory));
		}
		assertEquals(9, asked.size());
	}

	@Test
	void clickOnAnotherItemKicks() throws Exception {
		start();
		data.setCaptchaType(null, "gui");
		Player p = unverified("Ann");
		Inventory inventory = gui(p);
		// (slot + 1) % 9 is always a different slot and wraps at the end, for example asked slot 8
		// gives slot 0.
		server.command("click Ann " + (slot(inventory, "§e" + asked(inventory)) + 1) % 9);
		assertFalse(p.online);
		assertTrue(p.kickReason.endsWith("Please try again."));
	}

	@Test
	void closingWithoutPickKicks() throws Exception {
		start();
		data.setCaptchaType(null, "gui");
		Player p = unverified("Ann");
		gui(p);
		server.command("close Ann");
		// The player is still online 7 ticks after closing and is kicked on the 8th.
		ticks(7);
		assertTrue(p.online);
		ticks(1);
		assertTrue(p.kickReason.endsWith("You have to do the Captcha"));
	}
}

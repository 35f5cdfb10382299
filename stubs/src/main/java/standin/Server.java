// Stand-in for a Bukkit server: loads the plug-ins in plugins/, runs 20 ticks a second and takes typed
// commands that act as players and as the console (join, quit, chat, click, close, effect NAME clear, stop).
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

	public final BukkitScheduler scheduler = new BukkitScheduler();
	public final PluginManager pluginManager = new PluginManager();
	public final CommandSender console = new CommandSender() {
	};
	public final Map<String, Player> players = new HashMap<String, Player>();
	/** The names that have joined before, one a line, in the server's folder. */
	private final File played = new File("played.txt");
	private boolean running = true;

	public Server() {
		Bukkit.setServer(this);
	}

	/** Enables the plug-in whose plugin.yml the loader finds, with plugins/<name> as its data folder. */
	public void load(ClassLoader loader) throws Exception {
		Map<?, ?> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).newInstance();
		plugin.setDataFolder(new File("plugins", (String) description.get("name")));
		plugin.onEnable();
		System.out.println("Enabled " + description.get("name"));
	}

	public boolean command(String line) {
		String[] words = line.trim().split(" ", 3);
		String name = words.length > 1 ? words[1] : "";
		Player p = players.get(name);
		if (words[0].equals("stop")) {
			running = false;
		} else if (words[0].equals("join") && !name.isEmpty() && (p == null || !p.online)) {
			join(name, p);
		} else if (p == null || !p.online) {
			System.out.println("Cannot run: " + line);
			return false;
		} else if (words[0].equals("quit")) {
			// Unlike Bukkit, which fires PlayerQuitEvent when a player leaves, quitting here calls
			// no event, so listeners never learn that the player left.
			p.online = false;
			p.show("left");
		} else if (words[0].equals("chat")) {
			String text = words.length > 2 ? words[2] : "";
			if (!call(new PlayerChatEvent(p, text))) {
				for (Player other : players.values()) {
					if (other.online) {
						other.sendMessage("<" + name + "> " + text);
					}
				}
			}
		} else if (words[0].equals("click") && p.openInventory != null) {
			Inventory inventory = p.openInventory;
			int slot = Integer.parseInt(words[2]);
			// In Bukkit what an uncancelled click does depends on the click type; here any
			// uncancelled click just removes the item from the slot.
			if (!call(new InventoryClickEvent(p, inventory, slot))) {
				p.show("took " + inventory.getItem(slot));
				inventory.setItem(slot, null);
			}
		} else if (words[0].equals("close")) {
			p.closeInventory();
		} else if (line.trim().equals("effect " + name + " clear")) {
			p.effects.clear();
			p.show("effects cleared");
		} else {
			System.out.println("Cannot run: " + line);
			return false;
		}
		return true;
	}

	private void join(String name, Player before) {
		boolean playedBefore;
		try {
			playedBefore = played.exists() && Files.readAllLines(played.toPath()).contains(name);
			if (!playedBefore) {
				Files.write(played.toPath(), (name + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		Player p = new Player(name, playedBefore);
		if (before != null) {
			p.walkSpeed = before.walkSpeed;
			p.effects.addAll(before.effects);
		}
		players.put(name, p);
		p.show("joined");
		call(new PlayerJoinEvent(p));
	}

	/** Returns whether the event was cancelled. */
	private boolean call(Event event) {
		pluginManager.callEvent(event);
		return event.isCancelled();
	}

	public static void main(String[] args) throws Exception {
		System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
		Server server = new Server();
		File[] jars = new File("plugins").listFiles();
		for (int i = 0; jars != null && i < jars.length; i++) {
			if (jars[i].getName().endsWith(".jar")) {
				server.load(new URLClassLoader(new URL[] { jars[i].toURI().toURL() }, Server.class.getClassLoader()));
			}
		}
		final BlockingQueue<String> typed = new LinkedBlockingQueue<String>();
		Thread reader = new Thread() {
			public void run() {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
				try {
					for (String line; (line = in.readLine()) != null;) {
						typed.add(line);
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
				typed.add("stop");
			}
		};
		reader.setDaemon(true);
		reader.start();
		while (server.running) {
			long next = System.currentTimeMillis() + 50;
			for (String line; server.running && (line = typed.poll()) != null;) {
				try {
					server.command(line);
				} catch (Exception e) {
					System.out.println("Could not run " + line + ": " + e);
				}
			}
			server.scheduler.tick();
			Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		}
		System.out.println("Stopped");
	}
}

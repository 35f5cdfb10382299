// Stand-in for the Bukkit API: runs delayed tasks on the server's main thread, one tick() at a time.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<Long, List<Runnable>>();
	private long now;
	private int lastId;

	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		Long due = now + Math.max(1, delay);
		if (!tasks.containsKey(due)) {
			tasks.put(due, new ArrayList<Runnable>());
		}
		tasks.get(due).add(task);
		return ++lastId;
	}

	public void tick() {
		now++;
		while (!tasks.isEmpty() && tasks.firstKey() <= now) {
			for (Runnable task : tasks.pollFirstEntry().getValue()) {
				try {
					task.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		}
	}
}

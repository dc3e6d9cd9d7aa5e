// Stand-in for the Bukkit server API.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

/** Runs tasks on the main thread, counted in ticks (20 a second). */
public class BukkitScheduler {

	private static class Task {
		final Runnable run;
		final long period;
		long next;

		Task(Runnable run, long next, long period) {
			this.run = run;
			this.next = next;
			this.period = period;
		}
	}

	private final Map<Integer, Task> tasks = new LinkedHashMap<>();
	private int lastId;
	private long now;

	public int scheduleSyncRepeatingTask(JavaPlugin plugin, Runnable run, long delay, long period) {
		tasks.put(++lastId, new Task(run, now + delay, period));
		return lastId;
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public void tick() {
		now++;
		for (Map.Entry<Integer, Task> e : new ArrayList<>(tasks.entrySet())) {
			Task task = e.getValue();
			// a task run before may have cancelled this one
			if (task.next <= now && tasks.containsKey(e.getKey())) {
				task.next = now + task.period;
				try {
					task.run.run();
				} catch (RuntimeException ex) {
					ex.printStackTrace(Bukkit.getServer().out);
				}
			}
		}
	}
}

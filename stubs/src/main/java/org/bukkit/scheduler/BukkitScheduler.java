// Stand-in for Bukkit's BukkitScheduler.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {

    private final Server server;
    private final Map<Integer, BukkitTask> tasks = new LinkedHashMap<>();
    private long currentTick = 0;
    private int nextId = 1;

    public BukkitScheduler(Server server) {
        this.server = server;
    }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask t = new BukkitTask(nextId++, task, currentTick + Math.max(delay, 1), period);
        tasks.put(t.taskId, t);
        return t;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    /**
     * Time advances only when the Server's tick verb calls this; Bukkit ticks about twenty times a
     * second on its own.
     */
    public void tick() {
        currentTick++;
        for (BukkitTask t : new ArrayList<>(tasks.values())) {
            if (tasks.containsKey(t.taskId) && currentTick >= t.firstTick && (currentTick - t.firstTick) % t.period == 0) {
                try {
                    t.task.run();
                } catch (RuntimeException e) {
                    server.print("Task #" + t.taskId + " threw " + e);
                }
            }
        }
    }

    public record BukkitTask(int taskId, Runnable task, long firstTick, long period) {

        public int getTaskId() {
            return taskId;
        }
    }
}

// Stand-in for the Bukkit server API: runs tasks on the stand-in's clock, which moves only when the
// console says so.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private record Task(long dueTick, Runnable work) {
    }

    private final List<Task> tasks = new ArrayList<>();
    private long tick;

    /** Hands work to the main thread, which runs it when the current console line is done. */
    public void runTask(JavaPlugin plugin, Runnable work) {
        runTaskLater(plugin, work, 0);
    }

    public void runTaskLater(JavaPlugin plugin, Runnable work, long delayTicks) {
        tasks.add(new Task(tick + delayTicks, work));
    }

    /** Moves the clock on, running each task whose delay has passed, earliest first. */
    public void advance(long ticks) {
        long end = tick + ticks;
        Task next;
        while ((next = tasks.stream().filter(task -> task.dueTick <= end)
                .min(Comparator.comparingLong(Task::dueTick)).orElse(null)) != null) {
            tasks.remove(next);
            tick = next.dueTick;
            next.work.run();
        }
        tick = end;
    }
}

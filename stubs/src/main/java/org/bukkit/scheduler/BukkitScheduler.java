// Stand-in for the Bukkit API (host server): runs tasks on the server's ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {
    void scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

    void scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);

    void runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay);
}

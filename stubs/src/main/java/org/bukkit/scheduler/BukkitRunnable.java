// Stand-in for the Bukkit API (host server): a task that schedules itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTaskTimer(Plugin plugin, long delay, long period) {
        Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(plugin, this, delay, period);
    }

    public void runTaskAsynchronously(Plugin plugin) {
        Bukkit.getServer().getScheduler().runTaskLaterAsynchronously(plugin, this, 0);
    }
}

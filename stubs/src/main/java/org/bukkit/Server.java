// Stand-in for the Bukkit API (host server): what a plugin asks of the server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;
import java.util.logging.Logger;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    PluginManager getPluginManager();

    BukkitScheduler getScheduler();

    ServicesManager getServicesManager();

    Logger getLogger();

    Collection<Player> getOnlinePlayers();

    OfflinePlayer getOfflinePlayer(UUID uuid);
}

// Stand-in for the Bukkit API (host server): static access to the running server.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicesManager;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /**
     * Replaces any server already set; Bukkit's own setServer throws instead.
     */
    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static ServicesManager getServicesManager() {
        return server.getServicesManager();
    }

    public static Collection<Player> getOnlinePlayers() {
        return server.getOnlinePlayers();
    }

    public static OfflinePlayer getOfflinePlayer(UUID uuid) {
        return server.getOfflinePlayer(uuid);
    }
}

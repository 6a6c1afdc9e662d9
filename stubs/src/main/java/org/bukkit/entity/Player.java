// Stand-in for the Bukkit API (host server): a player online on this server.
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender, OfflinePlayer {
    String getName();

    boolean hasPermission(String permission);
}

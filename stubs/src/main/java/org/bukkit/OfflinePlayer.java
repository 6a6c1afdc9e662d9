// Stand-in for the Bukkit API (host server): a player who may be offline.
package org.bukkit;

import java.util.UUID;

public interface OfflinePlayer {
    UUID getUniqueId();
}

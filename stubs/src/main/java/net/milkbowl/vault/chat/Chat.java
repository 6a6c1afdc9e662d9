// Stand-in for Vault's chat service (an outside plugin): prefixes and suffixes of groups and players.
package net.milkbowl.vault.chat;

import org.bukkit.OfflinePlayer;

public abstract class Chat {
    public abstract String getGroupPrefix(String world, String group);

    public abstract String getGroupSuffix(String world, String group);

    public abstract String getPlayerPrefix(String world, OfflinePlayer player);

    public abstract String getPlayerSuffix(String world, OfflinePlayer player);
}

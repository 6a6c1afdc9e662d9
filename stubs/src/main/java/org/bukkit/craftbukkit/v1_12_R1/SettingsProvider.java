// Stand-in for the providers of Vault's chat service and zPermissions (outside plugins): answers
// from the server's settings, "player.<uuid>.groups", "group.<group>.prefix" / ".suffix" and
// "player.<uuid>.prefix" / ".suffix"; what is not set is no group or an empty text.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import net.milkbowl.vault.chat.Chat;

import org.bukkit.OfflinePlayer;
import org.tyrannyofheaven.bukkit.zPermissions.ZPermissionsService;

final class SettingsProvider extends Chat implements ZPermissionsService {
    private final Properties settings;

    SettingsProvider(Properties settings) {
        this.settings = settings;
    }

    @Override
    public Set<String> getPlayerGroups(UUID uuid) {
        Set<String> groups = new HashSet<>(Arrays.asList(settings.getProperty("player." + uuid + ".groups", "").split(",")));
        groups.remove("");
        return groups;
    }

    @Override
    public String getGroupPrefix(String world, String group) {
        return settings.getProperty("group." + group + ".prefix", "");
    }

    @Override
    public String getGroupSuffix(String world, String group) {
        return settings.getProperty("group." + group + ".suffix", "");
    }

    @Override
    public String getPlayerPrefix(String world, OfflinePlayer player) {
        return settings.getProperty("player." + player.getUniqueId() + ".prefix", "");
    }

    @Override
    public String getPlayerSuffix(String world, OfflinePlayer player) {
        return settings.getProperty("player." + player.getUniqueId() + ".suffix", "");
    }
}

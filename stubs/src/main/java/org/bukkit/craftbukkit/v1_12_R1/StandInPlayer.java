// Stand-in for the Bukkit host server: a player who joined from the console; messages to the player
// print as "[name] text", and permissions come from the server's settings.
package org.bukkit.craftbukkit.v1_12_R1;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.bukkit.entity.Player;

final class StandInPlayer implements Player {
    private final String name;
    private final UUID uuid;
    private final List<String> permissions;

    StandInPlayer(String name, UUID uuid, Properties settings) {
        this.name = name;
        this.uuid = uuid;
        permissions = Arrays.asList(settings.getProperty("player." + uuid + ".permissions", "").split(","));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        return uuid;
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        System.out.println("[" + name + "] " + message);
    }
}

package com.zalbebex.dev.api;

import com.zalbebex.dev.DevPlugin;
import com.zalbebex.dev.effect.EffectShape;
import com.zalbebex.dev.object.GlobalPlayer;
import com.zalbebex.dev.util.Database;
import com.zalbebex.dev.util.SlackMessage;
import com.zalbebex.dev.util.UUIDFetcher;
import com.zawmg.dev.uuid.UUIDService;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Wrapper for the API components in devplugin.
 *
 */
public class DevAPI {
    /**
     * Set on the first getUUIDService call and reused after that, so a provider registered later
     * is never picked up.
     */
    private static UUIDService uuidService;

    // ===================================================================
    // =========================== Server API ============================
    // ===================================================================

    /**
     * Retrieve a set of {@link GlobalPlayer}s throughout all servers.
     *
     * @return A set of GlobalPlayers on the network.
     */
    public static Set<GlobalPlayer> getGlobalPlayers() {
        // Returns a new HashSet, so callers can change the result without touching the plugin's
        // own collection.
        return new HashSet<>(getInstance().globalPlayers.getGlobalPlayers());
    }

    /**
     * Retrieve a set of {@link GlobalPlayer}s by server-name
     *
     * @param server Name of the server to get players for
     * @return A set of GlobalPlayers on that server.
     */
    public static Set<GlobalPlayer> getGlobalPlayers(String server) {
        Set<GlobalPlayer> players = new HashSet<>();

        for (GlobalPlayer player : getGlobalPlayers()) {
            String playerServer = player.getServer();

            // Players with no server are skipped. Matching uses equals, so server names are
            // case-sensitive.
            if (playerServer != null && playerServer.equals(server))
                players.add(player);
        }

        return players;
    }

    /**
     * Get the names of all players on the network.
     *
     * @return A set containing all of the online player's names
     */
    public static Set<String> getGlobalList() {
        Set<String> list = new HashSet<>();

        // Names go into a set, so two entries with the same name give one element.
        for (GlobalPlayer player : getGlobalPlayers())
            list.add(player.getName());

        return list;
    }

    /**
     * Retrieve {@link GlobalPlayer} by name
     *
     * @param player Name of the player to search
     * @return {@link GlobalPlayer}
     */
    public static GlobalPlayer getGlobalPlayer(String player) {
        return getInstance().globalPlayers.get(player);
    }

    /**
     * Lookup a {@link GlobalPlayer} by name
     * 
     * @param name Name of the player to search
     * @return {@link GlobalPlayer}
     */
    public static GlobalPlayer lookupPlayer(String name) {
        // The in-memory registry is checked first and the database only on a miss.
        if (null != getGlobalPlayer(name))
            return getGlobalPlayer(name);
        
        return Database.getGlobalPlayer(name);
    }

    /**
     * Lookup a {@link GlobalPlayer} by name
     * 
     * @param name Name of the player to search
     * @return {@link GlobalPlayer}
     */
    public static GlobalPlayer lookupPlayer(String name, boolean withHistory) {
        GlobalPlayer output = lookupPlayer(name);

        // Old names are searched only when the current name finds nobody. A result of 0 from
        // getOldNameID means no match.
        if (withHistory && null == output) {
            int uuidID = Database.getOldNameID(name);
            
            if (uuidID != 0)
                output = lookupPlayer(uuidID);
        }

        return output;
    }

    /**
     * Looks the player up by their numeric database id, not by UUID.
     */
    public static GlobalPlayer lookupPlayer(int uuidID) {
        return Database.getGlobalPlayer(uuidID);
    }

    /**
     * Lookup a {@link GlobalPlayer} by {@link Player}
     * 
     * @param player
     * @return {@link GlobalPlayer}
     */
    public static GlobalPlayer lookupPlayer(Player player) {
        return lookupPlayer(player.getUniqueId());
    }

    /**
     * Lookup a {@link GlobalPlayer} by {@link OfflinePlayer}
     * 
     * @param player
     * @return {@link GlobalPlayer}
     */
    public static GlobalPlayer lookupPlayer(OfflinePlayer player) {
        return lookupPlayer(player.getUniqueId());
    }


    /**
     * Lookup a {@link GlobalPlayer} by {@link UUID}
     * 
     * @param uuid
     * @return {@link GlobalPlayer}
     */
    public static GlobalPlayer lookupPlayer(UUID uuid) {
        return Database.getGlobalPlayer(uuid);
    }

    /**
     * Get a set of all the different servers on the current server network.
     *
     * @return A set containing all different of the servers player's are on
     */
    public static Set<String> getServers() {
        Set<String> servers = new HashSet<>();

        for (GlobalPlayer player : getGlobalPlayers()) {
            String server = player.getServer();

            // Players with no server are left out, so a player with no server adds no entry.
            if (server != null && !servers.contains(server))
                servers.add(server);
        }

        return servers;
    }

    // ===================================================================
    // =========================== Util API ==============================
    // ===================================================================

    /**
     * Sends a Slack message to a certain webhook
     * 
     * @param username Username
     * @param iconUrl String url to image
     * @param webhook String url of channel to send to
     */
    public static void sendSlack(String message, String username, String iconUrl, String webhook) {
        // Runs on the Bukkit async scheduler, so sending the message never blocks the server
        // thread.
        new SlackMessage(message, username, iconUrl, webhook).runTaskAsynchronously(getInstance());
    }

    // ===================================================================
    // =========================== Particle API ==========================
    // ===================================================================

    /**
     * Temporarily display a particle effect at a location.
     *
     * @param origin   Effect location
     * @param shape    Effect shape
     * @param color    Color or block that will be used in the effect
     * @param duration Duration in ticks that the effect should last
     */
    public static void sendParticleEffect(Location origin, EffectShape shape, Color color, int duration) {
        getInstance().effectTask.sendParticleEffect(origin, shape, color, duration);
    }

    // ===================================================================
    // =========================== Internal ==============================
    // ===================================================================

    /**
     * Hyper-complicated method to turn a player's name into a UUID by utilizing every possible way possible. (tm)
     * 
     * @param   player {@link String} player's name
     * @return  uuid  {@link UUID} UUID for the player's name.
     */
    public static UUID getUUID(String player) {
        // Tries memory, then the database, then UUIDFetcher, which is the costly step. A match
        // from memory is used only if it has a UUID, but a database match is returned even when
        // its UUID is null.
        GlobalPlayer globalPlayer = getGlobalPlayer(player);

        // We pull them from memory
        if (globalPlayer != null && globalPlayer.getUUID() != null)
            return globalPlayer.getUUID();

        // Pull them from the database
        globalPlayer = Database.getGlobalPlayer(player);

        if (null != globalPlayer)
            return globalPlayer.getUUID();

        // Performance sensitive call, only called if no other method
        // available
        return UUIDFetcher.getUUIDOf(player);
    }

    public static DevPlugin getInstance() {
        // Bukkit returns null if no plugin named "MeepDev" is loaded, and the cast throws if that
        // plugin is not a DevPlugin.
        return (DevPlugin) Bukkit.getServer().getPluginManager().getPlugin("MeepDev");
    }

    public static UUIDService getUUIDService() {
        // getRegistration returns null when no UUIDService provider is registered, so calling
        // getProvider on it would throw.
        if (null == uuidService)
            uuidService = getInstance().getServer().getServicesManager().getRegistration(UUIDService.class).getProvider();

        return uuidService;
    }

}

package com.zalbebex.dev.api;

import com.zalbebex.dev.DevPlugin;
import com.zalbebex.dev.object.ChatColorObject;

import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Donor ranks VIP to ULTIMATE use precedence 1 to 6. Staff ranks use their own 1 to 6 scale.
 * Precedence is compared only inside one of these groups.
 */
public enum Rank
{
    VIP("vip", 1),
    PREMIUM("premium", 2),
    EXCLUSIVE("exclusive", 3),
    ELITE("elite", 4),
    SUPREME("supreme", 5),
    ULTIMATE("ultimate", 6),

    /**
     * These ranks count as staff but have precedence 0. isStaff is true for them, yet getStaffRank
     * never picks them, because 0 < 0 is false when starting from CITIZEN.
     */
    MEDIA("media", true),
    ARCHITECT("architect", true),
    SUPERARCH("superarch", true),

    ADMIN("admin", 4, true),
    SUPERMOD("supermod", 3, true),
    MOD("mod", 2, true),
    HELPER("helper", 1, true),
    OWNER("owner", 6, true),
    TECH("tech", 5, true),

    /**
     * CITIZEN is built with the donor constructor, so it is a donor rank with precedence 0. It is
     * only ever the starting value, never a better match.
     */
    CITIZEN("citizen", 0);

    private final String group;
    private final boolean staff;
    private final int precidence;
    private final boolean donor;

    Rank(String group, int precidence)
    {
        this.group = group;
        this.staff = false;
        this.precidence = precidence;
        this.donor = true;
    }

    Rank(String group)
    {
        this.group = group;
        this.staff = false;
        this.precidence = 0;
        this.donor = false;
    }

    Rank(String group, int precidence, boolean staff)
    {
        this.group = group;
        this.staff = staff;
        this.precidence = precidence;
        this.donor = false;
    }

    Rank(String group, boolean staff)
    {
        this.group = group;
        this.staff = staff;
        this.precidence = 0;
        this.donor = false;
    }

    /**
     * Get donor rank from player {@link UUID}
     * 
     * @param uuid
     * @return {@link Rank}
     */
    public static Rank getDonorRank(UUID uuid)
    {
        // If the permission plugin is not present, everyone is CITIZEN.
        if (null != DevPlugin.zperm)
        {
            Set<String> groups = DevPlugin.zperm.getPlayerGroups(uuid);
            Rank donorRank = Rank.CITIZEN;

            // The donor group with the highest precedence wins, matched case-insensitively. On a
            // tie the rank declared first is kept, because the test uses a strict <.
            for (Rank rank : Rank.values())
                if (rank.donor)
                    for (String group : groups)
                        if (group.equalsIgnoreCase(rank.group) && donorRank.precidence < rank.precidence)
                            donorRank = rank;

            return donorRank;
        }

        return Rank.CITIZEN;
    }

    /**
     * Get donor rank from {@link OfflinePlayer}
     * 
     * @param player
     * @return {@link Rank}
     */
    public static Rank getDonorRank(OfflinePlayer player)
    {
        return getDonorRank(player.getUniqueId());
    }

    /**
     * Get donor rank from {@link Player}
     * 
     * @param player
     * @return {@link Rank}
     */
    public static Rank getDonorRank(Player player)
    {
        return getDonorRank(player.getUniqueId());
    }

    /**
     * Get donor rank from player name
     * 
     * @param player
     * @return {@link Rank}
     */
    public static Rank getDonorRank(String player)
    {
        // getUUID may make the slow external lookup. If every lookup fails, a null UUID is passed
        // on.
        UUID uuid = DevAPI.getUUID(player);
        return getDonorRank(uuid);
    }

    /**
     * Get staff rank from player {@link UUID}
     * 
     * @param uuid
     * @return {@link Rank}
     */
    public static Rank getStaffRank(UUID uuid)
    {
        if (null != DevPlugin.zperm)
        {
            Set<String> groups = DevPlugin.zperm.getPlayerGroups(uuid);
            Rank staffRank = Rank.CITIZEN;

            // Same selection as getDonorRank, but over staff ranks only.
            for (Rank rank : Rank.values())
                if (rank.staff)
                    for (String group : groups)
                        if (group.equalsIgnoreCase(rank.group) && staffRank.precidence < rank.precidence)
                            staffRank = rank;

            return staffRank;
        }

        return Rank.CITIZEN;
    }

    /**
     * Get staff rank from {@link OfflinePlayer}
     * 
     * @param player
     * @return {@link Rank}
     */
    public static Rank getStaffRank(OfflinePlayer player)
    {
        return getStaffRank(player.getUniqueId());
    }

    /**
     * Get staff rank from {@link Player}
     * 
     * @param player
     * @return {@link Rank}
     */
    public static Rank getStaffRank(Player player)
    {
        return getStaffRank(player.getUniqueId());
    }

    /**
     * Get staff rank from player name
     * 
     * @param player
     * @return {@link Rank}
     */
    public static Rank getStaffRank(String player)
    {
        UUID uuid = DevAPI.getUUID(player);
        return getStaffRank(uuid);
    }

    /**
     * Is the player staff from {@link UUID}
     * 
     * @param uuid
     * @return boolean
     */
    public static boolean isStaff(UUID uuid)
    {
        if (null != DevPlugin.zperm)
        {
            Set<String> groups = DevPlugin.zperm.getPlayerGroups(uuid);

            // Any staff group counts, including the precedence-0 ones such as MEDIA.
            for (Rank rank : Rank.values())
                if (rank.staff)
                    for (String group : groups)
                        if (group.equalsIgnoreCase(rank.group))
                            return true;
        }
        
        return false;
    }

    public boolean isStaff()
    {
        return staff;
    }

    /**
     * Is the player staff from {@link OfflinePlayer}
     * 
     * @param player
     * @return boolean
     */
    public static boolean isStaff(OfflinePlayer player)
    {
        return isStaff(player.getUniqueId());
    }

    /**
     * Is the player staff from {@link Player}
     * 
     * @param player
     * @return boolean
     */
    public static boolean isStaff(Player player)
    {
        // The "*" permission makes a player staff only through this overload. The UUID,
        // OfflinePlayer and name overloads, and getRank(Player), do not check it.
        if (player.hasPermission("*"))
            return true;

        return isStaff(player.getUniqueId());
    }

    /**
     * Is the player staff from player name
     * 
     * @param player
     * @return boolean
     */
    public static boolean isStaff(String player)
    {
        UUID uuid = DevAPI.getUUID(player);
        return isStaff(uuid);
    }

    /**
     * Get rank from player {@link UUID}
     * 
     * @param uuid
     * @return {@link Rank}
     */
    public static Rank getRank(UUID uuid)
    {
        if (null != DevPlugin.zperm)
        {
            // Staff membership wins over donor rank. A player who is only in the media group is
            // staff, so getStaffRank returns CITIZEN and their donor rank is never used.
            if (isStaff(uuid))
                return getStaffRank(uuid);
            else
                return getDonorRank(uuid);
        }

        return Rank.CITIZEN;
    }

    /**
     * Get rank from {@link OfflinePlayer}
     * 
     * @param player
     * @return {@link Rank}
     */
    public static Rank getRank(OfflinePlayer player)
    {
        return getRank(player.getUniqueId());
    }

    /**
     * Get rank from {@link Player}
     * 
     * @param player
     * @return {@link Rank}
     */
    public static Rank getRank(Player player)
    {
        return getRank(player.getUniqueId());
    }

    /**
     * Get rank from player name
     * 
     * @param player
     * @return {@link Rank}
     */
    public static Rank getRank(String player)
    {
        UUID uuid = DevAPI.getUUID(player);
        return getRank(uuid);
    }

    /**
     * Compare players rank to another.
     * 
     * @param rank
     * @return integer 0 = equal, otherwise -1 or 1
     */
    public int compare(Rank rank)
    {
        // Staff ranks of equal precedence, such as MEDIA and ARCHITECT, compare as 0.
        if (rank.equals(this))
            return 0;

        else if (rank.isStaff() && !isStaff())
            return 1;

        else if (isStaff() && !rank.isStaff())
            return -1;

        else if (isStaff() && rank.isStaff() && precidence != rank.precidence)
        {
            if (precidence < rank.precidence)
                return -1;
            else
                return 1;
        }

        else if (isStaff() && rank.isStaff())
            return 0;

        else
        {
            if (precidence < rank.precidence)
               return -1;
            else
               return 1;
        }
    }

    /**
     * Gets a {@link Rank}'s prefix and suffix
     * 
     * @param rank {@link Rank}
     * @return {@link ChatColorObject}
     */
    public static ChatColorObject getRankColor(Rank rank)
    {
        // Prefix and suffix are always read for the group in the "Spawn" world.
        String prefix = DevPlugin.chat.getGroupPrefix("Spawn", rank.group);
        String suffix = DevPlugin.chat.getGroupSuffix("Spawn", rank.group);

        return new ChatColorObject(prefix, suffix);
    }

    /**
     * Gets a {@link Rank}'s prefix and suffix by group name
     * 
     * @param rankName group name of the {@link Rank}
     * @return {@link ChatColorObject}, or null if no rank matches
     */
    public static ChatColorObject getRankColor(String rankName)
    {

        Rank rank = null;

        for (Rank r : Rank.values())
        {
            // Group names are matched case-insensitively. If several matched, the last one would
            // win.
            if (r.group.equalsIgnoreCase(rankName))
                rank = r;
        }

        if (null == rank)
            return null;

        String prefix = DevPlugin.chat.getGroupPrefix("Spawn", rank.group);
        String suffix = DevPlugin.chat.getGroupSuffix("Spawn", rank.group);

        return new ChatColorObject(prefix, suffix);
    }

    /**
     * Gets a {@link Player}'s prefix and suffix
     * 
     * @param uuid {@link UUID}
     * @return {@link ChatColorObject}
     */
    public static ChatColorObject getNameColor(UUID uuid)
    {
        OfflinePlayer player = Bukkit.getOfflinePlayer(uuid);

        if (null == player)
            return null;

        return getNameColor(player);
    }

    /**
     * Gets a {@link Player}'s prefix and suffix
     * 
     * @param player {@link OfflinePlayer}
     * @return {@link ChatColorObject}
     */
    public static ChatColorObject getNameColor(OfflinePlayer player)
    {

        Rank rank = getRank(player);

        String prefix = DevPlugin.chat.getPlayerPrefix("Spawn", player);
        // A prefix set on the player overrides the group one. An empty string counts as not set,
        // the same as null.
        if (null == prefix || prefix.equals(""))
            prefix = DevPlugin.chat.getGroupPrefix("Spawn", rank.group);

        String suffix = DevPlugin.chat.getPlayerSuffix("Spawn", player);
        // The suffix follows the same fallback from player to group as the prefix.
        if (null == suffix || suffix.equals(""))
            suffix = DevPlugin.chat.getGroupSuffix("Spawn", rank.group);

        return new ChatColorObject(prefix, suffix);
    }

    /**
     * Gets a {@link Player}'s prefix and suffix
     * 
     * @param player {@link Player}
     * @return {@link ChatColorObject}
     */
    public static ChatColorObject getNameColor(Player player)
    {

        // Rank comes from the UUID, so the "*" permission check in isStaff(Player) does not affect
        // which group is used here.
        Rank rank = getRank(player);

        String prefix = DevPlugin.chat.getPlayerPrefix("Spawn", player);
        if (null == prefix || prefix.equals(""))
            prefix = DevPlugin.chat.getGroupPrefix("Spawn", rank.group);

        String suffix = DevPlugin.chat.getPlayerSuffix("Spawn", player);
        if (null == suffix || suffix.equals(""))
            suffix = DevPlugin.chat.getGroupSuffix("Spawn", rank.group);

        return new ChatColorObject(prefix, suffix);
    }

    /**
     * Gets a {@link Player}'s prefix and suffix
     * 
     * @param player {@link String}
     * @return {@link ChatColorObject}
     */
    public static ChatColorObject getNameColor(String player)
    {
        UUID uuid = DevAPI.getUUID(player);
        return getNameColor(uuid);
    }


}

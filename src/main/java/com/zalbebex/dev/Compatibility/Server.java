package com.zalbebex.dev.Compatibility;

import org.bukkit.Bukkit;

/**
 * The version of the running server, read from the package of its server class.
 */
public class Server {

    public enum CraftbukkitVersion {
        v1_8_R1, v1_8_R2, v1_8_R3, v1_9_R1, v1_9_R2, v1_10_R1, v1_11_R1, v1_12_R1
    }

    /**
     * The last part of the running server class's package, such as v1_12_R1. An unknown version
     * throws IllegalArgumentException.
     */
    public static CraftbukkitVersion getCraftbukkitVersion() {
        String name = Bukkit.getServer().getClass().getPackage().getName();
        return CraftbukkitVersion.valueOf(name.substring(name.lastIndexOf('.') + 1));
    }

    /**
     * A number that orders the versions as released: minor version plus a tenth per release,
     * so v1_10_R1 gives 10.1, above v1_9_R2 at 9.2.
     */
    public static double getVersionDouble(CraftbukkitVersion version) {
        String[] parts = version.name().split("_");
        return Integer.parseInt(parts[1]) + Integer.parseInt(parts[2].substring(1)) / 10.0;
    }
}

// Stand-in for the Bukkit API (host server): a world, only named as a type here.
package org.bukkit;

public interface World {
}

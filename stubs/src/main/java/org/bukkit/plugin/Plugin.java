// Stand-in for the Bukkit API (host server): a plugin loaded by the server.
package org.bukkit.plugin;

public interface Plugin {
}

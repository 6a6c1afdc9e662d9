// Stand-in for the Bukkit API (host server): enables and disables plugins.
package org.bukkit.plugin;

public interface PluginLoader {
    void disablePlugin(Plugin plugin);
}

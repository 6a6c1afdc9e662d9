// Stand-in for the Bukkit API (host server): the base class of a plugin's main class.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin implements Plugin {
    private Server server;
    private PluginLoader loader;
    private PluginDescriptionFile description;
    private File dataFolder;
    private boolean enabled;

    /** Called by the server that loads the plugin, before onEnable. */
    public final void init(Server server, PluginLoader loader, PluginDescriptionFile description, File dataFolder) {
        this.server = server;
        this.loader = loader;
        this.description = description;
        this.dataFolder = dataFolder;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /** Marks the plugin enabled or disabled, then runs onEnable or onDisable on a change. */
    public final void setEnabled(boolean enabled) {
        if (this.enabled == enabled)
            return;
        this.enabled = enabled;
        if (enabled)
            onEnable();
        else
            onDisable();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public final Server getServer() {
        return server;
    }

    public final PluginLoader getPluginLoader() {
        return loader;
    }

    public final PluginDescriptionFile getDescription() {
        return description;
    }

    public final File getDataFolder() {
        return dataFolder;
    }

    public PluginCommand getCommand(String name) {
        return description.getCommands().get(name);
    }

    /** Copies a resource of the plugin's jar into its data folder. */
    public void saveResource(String path, boolean replace) {
        File target = new File(dataFolder, path);
        if (target.exists() && !replace)
            return;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
            if (in == null)
                throw new IllegalArgumentException("No resource " + path + " in " + description.getName());
            target.getParentFile().mkdirs();
            Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("Could not save " + target, e);
        }
    }
}

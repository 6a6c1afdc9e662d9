// Stand-in for the Bukkit API (host server): what a plugin's plugin.yml says.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

/**
 * A missing name, version or main becomes "null" here, where Bukkit throws
 * InvalidDescriptionException; getCommands gives PluginCommands holding only usage, not Bukkit's
 * raw option maps.
 */
public final class PluginDescriptionFile {
    private final String name;
    private final String version;
    private final String main;
    private final Map<String, PluginCommand> commands = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    public PluginDescriptionFile(InputStream stream) {
        Map<String, Object> yaml = new Yaml().load(stream);
        name = String.valueOf(yaml.get("name"));
        version = String.valueOf(yaml.get("version"));
        main = String.valueOf(yaml.get("main"));
        Map<String, Map<String, Object>> declared = (Map<String, Map<String, Object>>) yaml.get("commands");
        if (declared != null)
            for (Map.Entry<String, Map<String, Object>> command : declared.entrySet()) {
                Map<String, Object> options = command.getValue() == null ? Collections.emptyMap() : command.getValue();
                Object usage = options.get("usage");
                commands.put(command.getKey(), new PluginCommand(usage == null ? "" : usage.toString()));
            }
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getMain() {
        return main;
    }

    public Map<String, PluginCommand> getCommands() {
        return commands;
    }
}

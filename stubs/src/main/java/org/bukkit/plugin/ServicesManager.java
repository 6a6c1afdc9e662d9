// Stand-in for the Bukkit API (host server): services that the server and plugins provide.
package org.bukkit.plugin;

public interface ServicesManager {
    <T> void register(Class<T> service, T provider);

    <T> T load(Class<T> service);

    <T> RegisteredServiceProvider<T> getRegistration(Class<T> service);
}

// Stand-in for the Bukkit API (host server): an event that the plugin manager fires.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();
}

// Stand-in for the Bukkit API (host server): each event type holds one; the stand-in server finds
// handlers by their parameter type instead.
package org.bukkit.event;

public class HandlerList {
}

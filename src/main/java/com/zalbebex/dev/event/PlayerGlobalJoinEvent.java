/*
 * Bukkit event carrying a player's join message and server when they enter the network;
 * getHandlers and getHandlerList return the same static list, which Bukkit requires to register
 * listeners.
 */
package com.zalbebex.dev.event;

import org.bukkit.event.HandlerList;

public class PlayerGlobalJoinEvent extends PlayerGlobalEvent {

	private static final HandlerList handlers = new HandlerList();
	private String joinMessage;

	public PlayerGlobalJoinEvent(String player, String joinMessage,
			String server) {
		super(player, server);
		this.joinMessage = joinMessage;
	}

	/** Get the join message **/
	public String getJoinMessage() {
		return joinMessage;
	}

	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

}

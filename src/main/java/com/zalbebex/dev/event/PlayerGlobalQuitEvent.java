/*
 * Bukkit event carrying a player's quit message and server when they leave the network;
 * getHandlers and getHandlerList return the same static list, which Bukkit requires to register
 * listeners.
 */
package com.zalbebex.dev.event;

import org.bukkit.event.HandlerList;

public class PlayerGlobalQuitEvent extends PlayerGlobalEvent {
	
	private static final HandlerList handlers = new HandlerList();
	private String quitMessage;
	
	public PlayerGlobalQuitEvent(String player, String quitMessage, String server) {
		super(player, server);
		this.quitMessage = quitMessage;
	}

	/** Get the quit message **/
	public String getQuitMessage(){
		return quitMessage;
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}

}

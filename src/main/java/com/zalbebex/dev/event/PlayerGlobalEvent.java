package com.zalbebex.dev.event;

import org.bukkit.event.Event;

/** A player who joined or left a server of the network. */
public abstract class PlayerGlobalEvent extends Event {

	private String player;
	private String server;

	public PlayerGlobalEvent(String player, String server) {
		this.player = player;
		this.server = server;
	}

	/** Get the player's name **/
	public String getPlayer() {
		return player;
	}

	/** Get the name of the server that sent the event **/
	public String getServer() {
		return server;
	}

}

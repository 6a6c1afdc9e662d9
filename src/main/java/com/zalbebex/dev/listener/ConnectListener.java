package com.zalbebex.dev.listener;

import com.zalbebex.dev.DevPlugin;
import com.zalbebex.dev.event.PlayerGlobalJoinEvent;
import com.zalbebex.dev.event.PlayerGlobalQuitEvent;
import com.zalbebex.dev.util.ConnectUtil;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

import lilypad.client.connect.api.event.EventListener;
import lilypad.client.connect.api.event.MessageEvent;

import org.bukkit.Bukkit;
import org.bukkit.event.Listener;

public class ConnectListener implements Listener {

	private DevPlugin dev;

	public ConnectListener(DevPlugin dev) {
		this.dev = dev;
	}

	@EventListener
	public void onMessage(MessageEvent me) {
		if (!me.getChannel().equals(ConnectUtil.Prefix.CHANNEL.toString()))
			return;

		// Data parsing
		String sender = me.getSender();
		String message = "Error";
		try {
			message = me.getMessageAsString();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Cancel if the message doesn't contain a correct format
		if (!message.contains(":"))
			return;

		// Split the message
		String[] args = message.split(":");
		if (args.length < 4)
			return;
		String type = args[0];
		String player = args[1];
		message = args[2];
		String uuid = args[3];

		// Handle connects

		// Sent when a player joins a server
		if (type.equals(ConnectUtil.Prefix.JOIN.toString()))
			dev.globalPlayers.join(player, sender);

		// Sent when a player quits a server
		if (type.equals(ConnectUtil.Prefix.QUIT.toString()))
			dev.globalPlayers.quit(player);

		// Sent when the UUID should be set
		if (type.equals(ConnectUtil.Prefix.SEND_UUID.toString()))
			if (uuid != null && dev.globalPlayers.get(player) != null) {
				try {
					dev.globalPlayers.get(player).setUUID(UUID.fromString(uuid));
				} catch (IllegalArgumentException e) {
					// Ignore malformed UUIDs
				}
			}

		// Sent when a player joins the network
		if (type.equals(ConnectUtil.Prefix.GLOBAL_JOIN.toString())) {
			dev.globalPlayers.login(player, sender); // Add player
			PlayerGlobalJoinEvent event = new PlayerGlobalJoinEvent(player,
					message, sender);
			Bukkit.getServer().getPluginManager().callEvent(event);
		}

		// Sent when a player leaves the network
		if (type.equals(ConnectUtil.Prefix.GLOBAL_QUIT.toString())) {
			dev.globalPlayers.logout(player); // Remove player
			PlayerGlobalQuitEvent event = new PlayerGlobalQuitEvent(player,
					message, sender);
			Bukkit.getServer().getPluginManager().callEvent(event);
		}

		// Sent to request the player list
		// Don't get triggered by self
		if (type.equals(ConnectUtil.Prefix.REQUEST_LIST.toString())
				&& !sender.equals(ConnectUtil.getBukkitConnect().getSettings()
						.getUsername())) {
			// When requested, send the player list back
			ConnectUtil.request(sender, ConnectUtil.Prefix.SEND_LIST, null,
					dev.globalPlayers.toString(), null);
		}

		// Sent to populate the player list
		// All of the players are sent at the same time
		if (type.equals(ConnectUtil.Prefix.SEND_LIST.toString()))
			dev.globalPlayers.populate(message, sender);
	}

}

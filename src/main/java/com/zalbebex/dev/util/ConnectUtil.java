package com.zalbebex.dev.util;

import java.util.Collections;
import java.util.List;

import lilypad.client.connect.api.Connect;
import lilypad.client.connect.api.request.impl.MessageRequest;

import org.bukkit.Bukkit;

public class ConnectUtil {

	/** CHANNEL names the channel; the others are the message types. */
	public enum Prefix {
		CHANNEL, JOIN, QUIT, SEND_UUID, GLOBAL_JOIN, GLOBAL_QUIT, REQUEST_LIST, SEND_LIST
	}

	/** The message hub client that the server provides. */
	public static Connect getBukkitConnect() {
		return Bukkit.getServicesManager().load(Connect.class);
	}

	/** Sends type:player:message:uuid to the target server, or to every server when it is null.
	 * A null part is sent as "null". */
	public static void request(String target, Prefix type, String player, String message, String uuid) {
		List<String> servers = null == target ? Collections.<String>emptyList() : Collections.singletonList(target);
		try {
			getBukkitConnect().request(new MessageRequest(servers, Prefix.CHANNEL.toString(),
					type + ":" + player + ":" + message + ":" + uuid));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

/*
 * Holds a name color, a chat color and the raw chat prefix and suffix; the two-string constructor
 * derives both colors from those strings.
 */
package com.zalbebex.dev.object;

import org.bukkit.ChatColor;

public class ChatColorObject {
	public ChatColor name;
	public ChatColor chat;
	public String chatPrefix;
	public String chatSuffix;
	
	public ChatColorObject(ChatColor name, ChatColor chat, String chatPrefix, String chatSuffix) {
		this.name = name;
		this.chat = chat;
		this.chatPrefix = chatPrefix;
		this.chatSuffix = chatSuffix;
	}
	
	public ChatColorObject(String chatPrefix, String chatSuffix) {
		this.chatPrefix = chatPrefix;
		this.chatSuffix = chatSuffix;
		
		String temp = chatPrefix;
		// The two characters after the first "[" are the code, e.g. "[&c]" gives "&c", then "c".
		if (temp.contains("[&")) {
			temp = temp.split("\\[")[1];
			temp = temp.substring(0, 2);
			name = ChatColor.getByChar(temp.replace("&", ""));
		} else if (temp.length() == 2) {
			name = ChatColor.getByChar(temp.replace("&", ""));
		} else {
			// Otherwise only two characters before any "[" count; anything else gives gray.
			temp = temp.split("\\[")[0];
			if (temp.length() == 2) {
				name = ChatColor.getByChar(temp.replace("&", ""));
			} else {
				name = ChatColor.GRAY;
			}
		}
		
		temp = chatSuffix;
		if (temp.length() == 2) {
			chat = ChatColor.getByChar(temp.replace("&", ""));
		} else {
			chat = ChatColor.RESET;
		}
	}
}

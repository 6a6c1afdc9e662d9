/*
 * Broadcasts local logins, joins and quits over the Connect messaging helper so every server's
 * global player cache stays in step, and handles debug commands printing rank colours and the
 * global list. onPlayerLogin notes players the cache does not yet list, so onPlayerJoin can send
 * GLOBAL_JOIN only for them. Every quit sends QUIT, and one second later GLOBAL_QUIT if the cache
 * shows the player on no server.
 */
package com.zalbebex.dev.listener;

import com.zalbebex.dev.DevPlugin;
import com.zalbebex.dev.api.DevAPI;
import com.zalbebex.dev.api.Rank;
import com.zalbebex.dev.object.ChatColorObject;
import com.zalbebex.dev.object.GlobalPlayer;
import com.zalbebex.dev.util.ConnectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerLoginEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class DevListener implements Listener {

	private DevPlugin dev;
	/**
	 * Names that were not in the global cache at login; onPlayerJoin consumes them to tell a
	 * network join from a server switch, and a name stays until its join removes it.
	 */
	private List<String> loginState;

	public DevListener(DevPlugin dev) {
		this.dev = dev;
		loginState = new ArrayList<String>();
	}

	// Handle player logins
	@EventHandler
	public void onPlayerLogin(PlayerLoginEvent e) {
		String name = e.getPlayer().getName();
		// A player already in the cache is moving between servers of the network, so no global
		// join is recorded.
		if (!dev.globalPlayers.online(name))
			loginState.add(name);
	}

	// Handle player joins.
	// Create a global join when the player was not yet in GlobalPlayers
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		final String name = e.getPlayer().getName();
		final UUID uuid = e.getPlayer().getUniqueId();
		// Only players recorded at login send GLOBAL_JOIN; a server switch sends just the plain
		// JOIN below.
		if (loginState.contains(name)) {
			// Player will be logged in at this point, remove him
			loginState.remove(name);
			ConnectUtil.request(null, ConnectUtil.Prefix.GLOBAL_JOIN, name,
					e.getJoinMessage(), null);
		}

		// Send UUID to the server if needed
		Bukkit.getServer().getScheduler()
				.runTaskLaterAsynchronously(dev, new Runnable() {
					// The 20-tick delay gives the cache a second to list the player, since the
					// UUID is sent only if it does by then.
					@Override
					public void run() {
						// Send the UUID if need be
						if (dev.globalPlayers.get(name) != null && uuid != null)
							ConnectUtil.request(null,
									ConnectUtil.Prefix.SEND_UUID, name, null,
									uuid.toString());
					}
				}, 20L);
		
		// JOIN goes out on every join, so receivers update the player's server for network joins
		// and switches alike.
		ConnectUtil.request(null,
				ConnectUtil.Prefix.JOIN, name, null, null);
	}

	// Remove players when they disconnect from the server
	// Creates a logout when player is logout
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e) {
		final String name = e.getPlayer().getName();
		// QUIT clears the player's server in receiving caches, which the delayed check below
		// relies on.
		ConnectUtil.request(null,
				ConnectUtil.Prefix.QUIT, name, null, null);
		Bukkit.getServer().getScheduler()
				.scheduleSyncDelayedTask(dev, new Runnable() {
					// After 20 ticks, a null server means no server reported a JOIN for this
					// player since the QUIT, so GLOBAL_QUIT is sent; a player absent from the
					// cache gets nothing.
					@Override
					public void run() {
						if (dev.globalPlayers.get(name) == null)
							return;
						if (dev.globalPlayers.get(name).getServer() == null)
							ConnectUtil.request(null,
									ConnectUtil.Prefix.GLOBAL_QUIT, name,
									e.getQuitMessage(), null);
					}
				}, 20);
	}
	
	@EventHandler
	public void onPlayerCommandPreprocessEvent(
			PlayerCommandPreprocessEvent e) {
		// Matching uses contains, so the text can appear anywhere in the message, and the order
		// runs from meepdev4 down because "/meepdev" is contained in all four names and would
		// otherwise catch every one.
		if (e.getMessage().contains("/meepdev4")) {
			// Cancelling keeps the server from also handling the text as an ordinary command.
			e.setCancelled(true);
			String[] args =	 e.getMessage().split(" ");
			Player player = e.getPlayer();
			// With a rank name only that rank's colours are shown; with none, every Rank value is
			// listed in turn.
			if (args.length > 1) {
				String rankname = args[1];
				ChatColorObject cco = Rank
						.getRankColor(rankname);
				if (null != cco) {
					player.sendMessage("Prefix: "
							+ ChatColor.translateAlternateColorCodes('&',
									cco.chatPrefix) + " test");
					player.sendMessage("Suffix: "
							+ ChatColor.translateAlternateColorCodes('&',
									cco.chatSuffix) + " test");
					player.sendMessage("Name Color: " + cco.name + "Test");
					player.sendMessage("Chat Color: " + cco.chat + "Test");
				} else
					player.sendMessage("Rank not found");
			} else {
				for (Rank rank : Rank.values()) {
					ChatColorObject cco = Rank.getRankColor(rank);

					player.sendMessage("Rank: " + rank.name());
					player.sendMessage("Prefix: "
							+ ChatColor.translateAlternateColorCodes('&',
									cco.chatPrefix) + " test");
					player.sendMessage("Suffix: "
							+ ChatColor.translateAlternateColorCodes('&',
									cco.chatSuffix) + " test");
					player.sendMessage("Name Color: " + cco.name + "Test");
					player.sendMessage("Chat Color: " + cco.chat + "Test");
				}

			}
		} else if (e.getMessage().contains("/meepdev3")) {
			e.setCancelled(true);
			String[] args = e.getMessage().split(" ");

			// Without a player name nothing is sent, though the command is still cancelled.
			if (args.length > 1) {
				String playername = args[1];

				ChatColorObject cco = Rank.getNameColor(playername);
				Player player = e.getPlayer();
				player.sendMessage("Prefix: "
						+ ChatColor
								.translateAlternateColorCodes('&',
										cco.chatPrefix) + " test");
				player.sendMessage("Suffix: "
						+ ChatColor
								.translateAlternateColorCodes('&',
										cco.chatSuffix) + " test");
				player.sendMessage("Name Color: " + cco.name + "Test");
				player.sendMessage("Chat Color: " + cco.chat + "Test");
			}
		} else if(e.getMessage().contains("/meepdev2")) {
			e.setCancelled(true);
			String output = "";
			// Each player is printed as its uuidID and name joined by a hyphen, with a trailing
			// comma, followed by the size of the global name list.
			for (GlobalPlayer player: DevAPI.getGlobalPlayers())
				output += player.getUuidID()+"-"+player.getName()+",";
			e.getPlayer().sendMessage(output);
			e.getPlayer().sendMessage(""+DevAPI.getGlobalList().size());
		} else if (e.getMessage().contains("/meepdev")){
			e.setCancelled(true);
			// Prints the global name list and its size.
			e.getPlayer().sendMessage(DevAPI.getGlobalList().toString());
			e.getPlayer().sendMessage(""+DevAPI.getGlobalList().size());
		}
	}
	

}

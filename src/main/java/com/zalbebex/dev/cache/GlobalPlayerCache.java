package com.zalbebex.dev.cache;

import com.zalbebex.dev.DevPlugin;
import com.zalbebex.dev.object.GlobalPlayer;
import com.zalbebex.dev.util.ConnectUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class GlobalPlayerCache {

	// Uses Connect API
	private DevPlugin dev;
	private List<GlobalPlayer> players;

	public GlobalPlayerCache(DevPlugin dev) {
		this.dev = dev;
		players = new ArrayList<GlobalPlayer>();

		// Update global player data
		Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(dev, new Runnable() {
			@Override
			public void run() {
				// Clear, populate and request data every 30 seconds; the list is built before the
				// clear so that it still carries the known UUIDs
				String list = GlobalPlayerCache.this.toString();
				players.clear();
				ConnectUtil.request(null, ConnectUtil.Prefix.SEND_LIST, null, list, null);
				String username = ConnectUtil.getBukkitConnect().getSettings().getUsername();
				populateLog(Bukkit.getOnlinePlayers().size(), username);
				ConnectUtil.request(null, ConnectUtil.Prefix.REQUEST_LIST, null, null, null);
			}
		}, 20, 600);
	}

	/** Check whether the specified player is online
	 * 
	 * @param name
	 *            String player name
	 * @return true for online players, false otherwise */
	public boolean online(String name) {
		return get(name) != null;
	}

	/** Retrieve the GlobalPlayer object of a specific string. Returns null if
	 * player is offline
	 * 
	 * @param name
	 *            String player name
	 * @return null for a non-existent player or the specific player */
	public GlobalPlayer get(String name) {
		for (GlobalPlayer player : players) {
			if (player.getName().equals(name))
				return player;
		}
		return null;
	}

	/** Sets the server of the player when he joins a server
	 * 
	 * @param player
	 *            String player name
	 * @param server
	 *            UserName of the Server he joined **/
	public void join(String player, String server) {
		if (online(player))
			get(player).setServer(server);
	}

	/** Sets the server of the player to null when he quits **/
	public void quit(String player) {
		if (online(player))
			get(player).setServer(null);
	}

	/** Add a join to the globalJoin. Replace if needed */
	public void login(String player, String server) {
		if (online(player))
			players.remove(get(player));
		players.add(new GlobalPlayer(player, server));
	}

	/** Remove a join. Checks if removed successfully
	 * 
	 * @param player
	 * @return true if successfully removed, false if the player was not found */
	public boolean logout(String player) {
		boolean canRemove = online(player);
		if (canRemove)
			players.remove(get(player));
		return canRemove;
	}
	
	public List<GlobalPlayer> getGlobalPlayers() {
		return players;
	}

	/** Transform a list of player names into a usable String format. Local use
	 * only
	 * @return String in player1#uuid/player2#uuid format */
	@Override
	public String toString() {
		String list = "";
		int count = 0;
		for (Player player : Bukkit.getOnlinePlayers()) {
			count++;
			final String name = player.getName();

			// Try to get the UUID here
			final UUID uuidTmp = player.getUniqueId();
			GlobalPlayer p = get(name);

			String uuidString = "";
			// Store the UUID if it exists.
			if (p != null) {
				UUID uuid = p.getUUID();
				if (uuid != null)
					uuidString = uuid.toString();
				else
					// Send the UUID after a 1 second wait time
					// This is needed in order to keep GlobalPlayer data
					// up-to-date
					Bukkit.getServer().getScheduler()
							.runTaskLaterAsynchronously(dev, new Runnable() {
								@Override
								public void run() {
									// Send the UUID 20 ticks later based on
									// the tmp
									if (uuidTmp != null)
										ConnectUtil.request(null,
												ConnectUtil.Prefix.SEND_UUID,
												name, null, uuidTmp.toString());

								}
							}, 20L);
			}

			String separator = "/"; // Use a separator in order to parse easily.
			if (count == Bukkit.getOnlinePlayers().size())
				separator = "";

			list += name + "#" + uuidString + separator; // Add a forward slash
															// to divide
															// players
		}
		// Handle null values
		if (list.equals(""))
			list = "null";
		return list;
	}

	/** Transform a string in player1#uuid/player2#uuid format into the internal
	 * players list
	 * 
	 * @param list
	 *            String in player1#uuid/player2#uuid format
	 * @param sender
	 *            String: Player server */
	public void populate(String list, String sender) {
		if (list.equals("null")) {
			populateLog(0, sender);
			return;
		}

		String[] data;
		if (!list.contains("/"))
			data = new String[] { list };
		else
			data = list.split("/"); // Get every player

		for (String entry : data) {
			String[] args = entry.split("#");
			// Split data
			String name = args[0];
			UUID u = null;
			if (args.length == 2) {
				String uuid = args[1];
				if (uuid != null) {
					try {
						u = UUID.fromString(uuid);
					} catch (IllegalArgumentException e) {
						u = null;
					}
				}
			}
			if (online(name)) {
				GlobalPlayer player = get(name);
				player.setServer(sender); // Update server
				// Set the UUID if needed
				if (player.getUUID() == null)
					player.setUUID(u);
			} else
				players.add(new GlobalPlayer(name, sender, u)); // Add new
																// player to list
		}

		populateLog(data.length, sender);
	}

	/** A log that populates global players. This is optional
	 * 
	 * @param size
	 *            Size of Online players
	 * @param sender
	 *            Player's server **/
	private void populateLog(int size, String sender) {
		// Logging is disabled to reduce output
	}
}

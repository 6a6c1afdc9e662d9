/*
 * Prints a player's name history and tab-completes player names from the network-wide list.
 * onCommand takes exactly one name, resolves it through DevAPI.lookupPlayer and lists each
 * HistoryEntry as a dated line; any other argument count falls through to false.
 */
package com.zalbebex.dev.commands;

import com.zalbebex.dev.api.DevAPI;
import com.zalbebex.dev.object.GlobalPlayer;
import com.zalbebex.dev.object.HistoryEntry;

import java.text.DateFormat;
import java.util.LinkedList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class HistoryCommand implements CommandExecutor, TabCompleter {

	public List<String> onTabComplete(CommandSender sender, Command command,
			String alias, String[] args) {
		List<String> output = new LinkedList<String>();
		// Only the first argument is completed, and startsWith is case-sensitive, so typing "ab"
		// does not offer "Abc"; other positions get an empty list.
		if (args.length == 1) {
			for (String p : DevAPI.getGlobalList())
				if (p.startsWith(args[0]))
					output.add(p);
		}
		return output;
	}

	public boolean onCommand(CommandSender sender,  Command command,
			String label, String[] args) {

			if (args.length == 1) {
				GlobalPlayer player = DevAPI.lookupPlayer(args[0], true);
				if (null != player) {
					LinkedList<HistoryEntry> history = player.getHistory();
					sender.sendMessage(ChatColor.AQUA+"____________________Name History___________________");
					// Entry 0 is labelled as the current name and all later ones as previous; each
					// line shows insertTime to updateTime in the default locale's short date
					// format.
					for (int x = 0; x < history.size(); x++) {
						HistoryEntry h = history.get(x);
						sender.sendMessage(ChatColor.GRAY + (x==0?"Currently: ":"Previously: ")
								+ ChatColor.RED + h.name+ ChatColor.GRAY + " Used: " + ChatColor.RED
								+DateFormat.getDateInstance(DateFormat.SHORT).format(h.insertTime) + " - "
								+DateFormat.getDateInstance(DateFormat.SHORT).format(h.updateTime));
					}
				
					return true;
				}
				else{
					sender.sendMessage(ChatColor.GRAY + "Player not found.");
					return true;
				}

			} 


		// Returning false for zero or several arguments makes Bukkit show the command's usage
		// text.
		return false;
	}

}

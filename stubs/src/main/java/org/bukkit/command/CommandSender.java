// Stand-in for the Bukkit server API.
package org.bukkit.command;

import org.bukkit.Bukkit;

/** The console: its messages are printed bare, colour codes taken out. */
public class CommandSender {

	public void sendMessage(String message) {
		Bukkit.getServer().out.println(message.replaceAll("§.", ""));
	}
}

/*
 * Stores the calling player's current world, block position, yaw and pitch under the Spawn.*
 * config keys and saves the file immediately. The player needs forcelogin.setspawn and must give
 * no arguments. Console senders are ignored, and players without the permission get a refusal
 * message. Messages switch between German and English on Messages.English.
 */
package de.ixsaro.forcelogin.commands;

import de.ixsaro.forcelogin.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetSpawn implements CommandExecutor {

	private Main main;

	public SetSpawn(Main main) {
		this.main = main;
		Bukkit.getPluginCommand("setspawn").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player))
			return true;

		Player p = (Player) sender;

		if (p.hasPermission("forcelogin.setspawn")) {
			if (args.length == 0) { 
				main.getConfig().set("Spawn.World", p.getWorld().getName());
				// Block coordinates round down to whole numbers. For example, x = 12.8 is stored
				// as 12 and x = -0.5 as -1.
				main.getConfig().set("Spawn.X", p.getLocation().getBlockX());
				main.getConfig().set("Spawn.Y", p.getLocation().getBlockY());
				main.getConfig().set("Spawn.Z", p.getLocation().getBlockZ());
				// Yaw and pitch are stored as floats, while Main's defaults are the strings "0".
				// The key may therefore hold either a string or a number.
				main.getConfig().set("Spawn.Yaw", p.getLocation().getYaw());
				main.getConfig().set("Spawn.Pitch", p.getLocation().getPitch());
				// The file is saved right away because ReloadConfig re-reads from disk. Values
				// that had only been set() in memory would be lost on the next reload or restart.
				main.saveConfig();
				if (!main.getConfig().getBoolean("Messages.English")) {
					p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§aDu hast erfolgreich den Spawn gesetzt");
				} else {
					p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§aYou have set the Spawn successfully");
				}
			} else {
				if (!main.getConfig().getBoolean("Messages.English")) {
					p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cBenutze: /Setspawn");
				} else {
					p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cUse: /Setspawn");
				}
			}
		} else {
			if (!main.getConfig().getBoolean("Messages.English")) {
				p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cDazu hast du keine Rechte");
			} else {
				p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cYou have no rights to do this");
			}
		}
		return true;
	}
}

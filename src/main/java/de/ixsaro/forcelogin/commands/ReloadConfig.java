/*
 * Reloads the plugin config from disk, either for any console sender or for a player with
 * forcelogin.reload who gives no arguments. The console path skips both the permission check and
 * the argument check. Messages follow the same German/English switch as the other commands.
 */
package de.ixsaro.forcelogin.commands;

import de.ixsaro.forcelogin.Main;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ReloadConfig implements CommandExecutor {

	private Main main;

	public ReloadConfig(Main main) {
		this.main = main;
		Bukkit.getPluginCommand("ReloadConfig").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player)) {
			// The message is sent before reloadConfig, so its language and prefix come from the
			// config as it was before the reload.
			if (!main.getConfig().getBoolean("Messages.English")) {
				sender.sendMessage(main.getPrefix().replaceAll("&", "§") + "§bDu hast die Konfigurationsdatei neu geladen");
			} else {
				sender.sendMessage(main.getPrefix().replaceAll("&", "§") + "§bYou have reloaded the configuration file");
			}
			// reloadConfig only refreshes getConfig(). The MySQL connection values that Main
			// copied in onEnable are not re-read here.
			main.reloadConfig();
			return true;
		}

		Player p = (Player) sender;
		
		if (p.hasPermission("forcelogin.reload")) {
			// Any extra argument turns the command into a usage hint, and nothing is reloaded.
			if (args.length == 0) { 
				if (!main.getConfig().getBoolean("Messages.English")) {
					p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§bDu hast die Konfigurationsdatei neu geladen");
				} else {
					p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§bYou have reloaded the configuration file");
				}
				main.reloadConfig();
			} else {
				if (!main.getConfig().getBoolean("Messages.English")) {
					p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cBenutze: /ReloadConfig");
				} else {
					p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cUse: /ReloadConfig");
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

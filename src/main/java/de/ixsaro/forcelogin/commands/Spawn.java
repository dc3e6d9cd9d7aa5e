/*
 * Handles /spawn for players. The constructor makes this object the executor of the plug-in's
 * spawn command. getSpawn rebuilds a Location from the Spawn.World, X, Y, Z, Yaw and Pitch config
 * keys, and onCommand teleports the sender there. Replies are German unless Messages.English is
 * true, and each starts with the configured prefix, with & turned into § colour codes.
 */
package de.ixsaro.forcelogin.commands;

import de.ixsaro.forcelogin.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Spawn implements CommandExecutor {

	private Main main;

	public Spawn(Main main) {
		this.main = main;
		// If plugin.yml declares no spawn command, this lookup finds none and the constructor
		// fails with a NullPointerException.
		Bukkit.getPluginCommand("spawn").setExecutor(this);
	}

	// Der Spawn, den /setspawn gespeichert hat
	public static Location getSpawn(Main main) {
		// An unknown world name gives a null world, so the Location built here then has no world.
		World world = Bukkit.getWorld(main.getConfig().getString("Spawn.World"));
		double x = main.getConfig().getDouble("Spawn.X");
		double y = main.getConfig().getDouble("Spawn.Y");
		double z = main.getConfig().getDouble("Spawn.Z");
		float Yaw = (float)main.getConfig().getDouble("Spawn.Yaw");
		float Pitch = (float)main.getConfig().getDouble("Spawn.Pitch");
		return new Location(world, x, y, z, Yaw, Pitch);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The console and other non-players get no reply, and returning true stops the server from
		// showing usage text.
		if (!(sender instanceof Player))
			return true;

		Player p = (Player) sender;

		if (args.length == 0) {
			p.teleport(getSpawn(main));
			if (!main.getConfig().getBoolean("Messages.English")) {
				p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§aDu wurdest zum Spawn teleportiert");
			} else {
				p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§aYou have been teleported to the Spawn");
			}
		} else {
			if (!main.getConfig().getBoolean("Messages.English")) {
				p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cBenutze: /Spawn");
			} else {
				p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cUse: /Spawn");
			}
		}
		return true;
	}
}

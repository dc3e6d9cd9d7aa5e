/*
 * Handles /register for players whose UUID is not yet in the database. It stores exactly one
 * argument as their password through MySQL.addPlayerLogin and then points them to /Login.
 * Registering does not add the player to Main.loginPlayers, so they still have to log in
 * afterwards. Players who are already registered are told so. The /Login reminder is added only
 * while they are not logged in. Console senders are ignored.
 */
package de.ixsaro.forcelogin.commands;

import de.ixsaro.forcelogin.Main;
import de.ixsaro.forcelogin.mysql.MySQL;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Register implements CommandExecutor {
	
	private Main main;
	
	public Register(Main main) {
		this.main = main;
		// The constructor binds this executor to the "register" command.
		Bukkit.getPluginCommand("register").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if (!(sender instanceof Player))
            return true;
 
        Player p = (Player) sender;
        
        // noch nicht in der Datenbank registriert
        if (!MySQL.checkLoginExists(p.getUniqueId().toString())) {
        	// A password containing a space is rejected here. For example, "/register my pass"
        	// arrives as two arguments, so the player gets the usage message.
        	if (args.length == 1) {
        		// The raw argument is handed to MySQL together with the Player, and what MySQL
        		// stores is decided there.
        		MySQL.addPlayerLogin(p, args[0]);
        		if (!main.getConfig().getBoolean("Messages.English")) {
        			p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§aDu hast dich erfolgreich §a§lREGISTRIERT");
        			p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cBenutze: /Login <Passwort>");
        		} else {
        			p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§aYou have §a§lREGISTERED §asuccessfully");
        			p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cUse: /Login <Password>");
        		}
        	} else {
        		if (!main.getConfig().getBoolean("Messages.English")) {
        			p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cBenutze: /Register <Passwort>");
        		} else {
        			p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cUse: /Register <Password>");
        		}
        	}
        } 
        // Bereits in der Datenbank registriert
        else {
        	if (!main.getConfig().getBoolean("Messages.English")) {
        		// Checking loginPlayers decides whether a /Login reminder is worth sending. A
        		// player who is already logged in only hears that they are registered.
        		if (!Main.loginPlayers.contains(p)) {
        			p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§7Du hast dich bereits registriert");
        			p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cBenutze: /Login <Passwort>");
        		} else {
        			p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§7Du hast dich bereits registriert");
        		}
        	} else {
        		if (!Main.loginPlayers.contains(p)) {
        			p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§7You have already registered");
        			p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cUse: /Login <Password>");
        		} else {
        			p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§7You have already registered");
        		}
        	}
        }
		return true;
	}

}

/*
 * Handles /Login for players. A login succeeds only when four conditions hold: the player's UUID
 * is already stored in the database, they are not yet in Main.loginPlayers, they gave exactly one
 * argument, and that argument equals the stored password. On success the player is added to
 * loginPlayers and the task that JoinListener saved for them is cancelled. Every other outcome
 * only sends a message. Messages are in German unless Messages.English is true, and each carries
 * the config prefix with '&' turned into '§'.
 */
package de.ixsaro.forcelogin.commands;

import de.ixsaro.forcelogin.Main;
import de.ixsaro.forcelogin.listener.JoinListener;
import de.ixsaro.forcelogin.mysql.MySQL;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Login implements CommandExecutor {

	private Main main;
	
	public Login(Main main) {
		this.main = main;
		// The constructor binds itself to the "Login" command, so Main only has to create the
		// object.
		Bukkit.getPluginCommand("Login").setExecutor(this);
	}

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Senders that are not players, such as the console, get no reply. Returning true keeps
		// Bukkit from printing a usage line.
		if (!(sender instanceof Player))
            return true;
 
        Player p = (Player) sender;
        
        // Bereits in der Datenbank registriert
        if (MySQL.checkLoginExists(p.getUniqueId().toString())) {
        	
        	// noch nicht eingelogged
        	if (!Main.loginPlayers.contains(p)) {
        		// Benutzt command korrekt
        		if (args.length == 1) {
        			// Passwort ist korrekt
        			if (args[0].equals(MySQL.getPassword(p.getUniqueId().toString()))) {
        				// Messages.English defaults to false in Main, so German is the default
        				// language.
        				if (!main.getConfig().getBoolean("Messages.English")) {
        					p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§aDu hast dich erfolgreich §a§lEINGELOGGT");
        				} else {
        					p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§aYou have successfully §a§lLOGGED IN");
        				}
        				// The player is added before the task is cancelled. remove() both drops
        				// the player's entry from JoinListener.scheduler and hands back the task
        				// id that cancelTask needs.
        				Main.loginPlayers.add(p);
        				Bukkit.getScheduler().cancelTask(JoinListener.scheduler.remove(p));
        			}
        			// Passwort ist inkorrekt
        			else {
        				if (!main.getConfig().getBoolean("Messages.English")) {
        					p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§7Passwort inkorrekt");
        				} else {
        					p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§7incorrect password");
        				}
        			}
        		} else {
        			if (!main.getConfig().getBoolean("Messages.English")) {
        				p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cBenutze: /Login <Passwort>");
        			} else {
        				p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cUse: /Login <Password>");
        			}
        		}
        	}
        	// schon eingelogged
        	else {
        		if (!main.getConfig().getBoolean("Messages.English")) {
        			p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§7Du hast dich bereits eingeloggt");
        		} else {
        			p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§7You already logged in");
        		}
        	}
        }else {
        	if (!main.getConfig().getBoolean("Messages.English")) {
        		p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§7Du hast dich noch nicht registriert");
        		p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cBenutze: /Register <Passwort>");
        	} else {
        		p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§7You haven't registered already");
        		p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cUse: /Register <Password>");
        	}
        }
		// Returns true on every path, so Bukkit never shows the usage text from the command
		// definition.
		return true;
	}
	
}

/*
 * Sets up the login plugin when the server enables it. It registers default config values and
 * writes any missing ones to the config file, then copies the MySQL settings into static fields on
 * MySQL. It connects only when those settings have been edited, and creates the Passwords table
 * once a connection exists. Last, it builds the command and listener objects, which hook
 * themselves into Bukkit. The static loginPlayers list is the shared login state that the commands
 * read and update.
 */
package de.ixsaro.forcelogin;

import de.ixsaro.forcelogin.commands.Login;
import de.ixsaro.forcelogin.commands.Register;
import de.ixsaro.forcelogin.commands.ReloadConfig;
import de.ixsaro.forcelogin.commands.SetSpawn;
import de.ixsaro.forcelogin.commands.Spawn;
import de.ixsaro.forcelogin.listener.JoinListener;
import de.ixsaro.forcelogin.mysql.MySQL;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {

	/**
	 * Holds the players who have logged in with /Login during this run. Login adds to it, and both
	 * Login and Register check it by Player object identity.
	 */
	public static ArrayList<Player> loginPlayers = new ArrayList<Player>();
	
	public void onEnable() { 
		
		
	    // Config
		getConfig().addDefault("MySQL.Host", "host");
		getConfig().addDefault("MySQL.User", "user");
		getConfig().addDefault("MySQL.Database", "database");
		getConfig().addDefault("MySQL.Password", "password");
		getConfig().addDefault("Messages.Prefix", "&8[&eForceLogin&8] &r");
		getConfig().addDefault("Messages.English", false);
		getConfig().addDefault("Spawn.World", "world");
		getConfig().addDefault("Spawn.X", 5);
		getConfig().addDefault("Spawn.Y", 65);
		getConfig().addDefault("Spawn.Z", 5);
		getConfig().addDefault("Spawn.Yaw", "0");
		getConfig().addDefault("Spawn.Pitch", "0");
		// copyDefaults(true) followed by saveConfig() writes only the keys missing from the file.
		// Values a server owner has already set are kept.
		getConfig().options().copyDefaults(true);
		saveConfig();
		
		MySQL.host = getConfig().getString("MySQL.Host");
		MySQL.username = getConfig().getString("MySQL.User");
		MySQL.database = getConfig().getString("MySQL.Database");
		MySQL.password = getConfig().getString("MySQL.Password");
		
		// "host" is the placeholder default, so a fresh, unedited config skips the connection
		// attempt.
		if (!MySQL.host.equals("host")) {
			new MySQL().connect();
		}
		// The table is only created when connect() actually left a connection in MySQL.con. An
		// unedited or failed setup skips it.
		if (MySQL.con != null) {
			new MySQL().update("CREATE TABLE IF NOT EXISTS Passwords (uuid varchar(100), "
					+ "password varchar(100))");
		}
		
		// Commands
		new Login(this);
		new Register(this);
		new ReloadConfig(this);
		new SetSpawn(this);
		new Spawn(this);
		
		// Other
		new JoinListener(this);
	}

	/**
	 * Returns the prefix with its raw '&' colour codes. Every caller swaps '&' for '§' before
	 * sending.
	 */
	public String getPrefix() {
		return getConfig().getString("Messages.Prefix");
	}
	
	public void onDisable() { 
		new MySQL().disconnect();
	}
}

// Stand-in for the Bukkit server API.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {

	private final String name;
	private final UUID uuid;
	public Location location;
	public boolean op;

	public Player(String name, Location location) {
		this.name = name;
		this.location = location;
		// as an offline-mode server makes it, so a name keeps its UUID
		uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean hasPermission(String permission) {
		// Ignores the permission name: ops hold every permission and others none, unlike Bukkit's
		// per-permission defaults.
		return op;
	}

	public boolean teleport(Location to) {
		if (!to.equals(location)) {
			Bukkit.getServer().out.println(name + " teleported to " + to);
		}
		location = to;
		return true;
	}

	public void sendMessage(String message) {
		super.sendMessage("[" + name + "] " + message);
	}
}

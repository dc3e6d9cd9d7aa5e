package de.ixsaro.forcelogin.listener;

import de.ixsaro.forcelogin.Main;
import de.ixsaro.forcelogin.commands.Spawn;

import java.util.HashMap;
import java.util.Locale;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * Holds back players not in Main.loginPlayers: on join it prompts them and keeps pulling them to
 * spawn, and it blocks their commands except login and register. On quit it lets go of the player.
 */
public class JoinListener implements Listener {

    private Main main;
    /**
     * Id of each held player's teleport task; static, so all instances share it.
     */
    public static HashMap<Player, Integer> scheduler = new HashMap<Player, Integer>();

    /**
     * Registering here means constructing the listener is enough to enable its handlers.
     */
    public JoinListener(Main main) {
        this.main = main;
        Bukkit.getPluginManager().registerEvents(this, main);
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent e) {
        Player p = e.getPlayer();
        if (!Main.loginPlayers.contains(p)) {
            // A missing key reads as false, so German is the default.
            if (!main.getConfig().getBoolean("Messages.English")) {
                p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§7Du hast dich noch nicht eingeloggt");
                p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cBenutze: /Login <Passwort>");
            } else {
                p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§7You have not already logged in");
                p.sendMessage(main.getPrefix().replaceAll("&", "§") + "§cUse: /Login <Password>");
            }

            // Keeps teleporting the player to the configured spawn every 2 ticks
            scheduler.put(p, Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(main, new Runnable() {

                public void run() {
                    p.teleport(Spawn.getSpawn(main));
                }
            }, 0, 2));
        }
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent e) {
        Main.loginPlayers.remove(e.getPlayer());
        if (scheduler.containsKey(e.getPlayer())) {
            Bukkit.getScheduler().cancelTask(scheduler.remove(e.getPlayer()));
        }
    }

    @EventHandler
    public void onCommand(PlayerCommandPreprocessEvent e) {
        if (!Main.loginPlayers.contains(e.getPlayer())) {
            // Locale.ROOT keeps case folding stable, so "/LOGIN" matches under any server locale.
            String message = e.getMessage().toLowerCase(Locale.ROOT);
            // Prefix match, so longer names starting with these words also pass.
            if (!message.startsWith("/login") && !message.startsWith("/register")) {
                e.setCancelled(true);
                if (!main.getConfig().getBoolean("Messages.English")) {
                    e.getPlayer().sendMessage(main.getPrefix().replaceAll("&", "§") + "§7Du musst dich erst einloggen bevor du Befehle ausführen kannst");
                } else {
                    e.getPlayer().sendMessage(main.getPrefix().replaceAll("&", "§") + "§7You have to log in before you can execute commands");
                }
            }
        }
    }
}

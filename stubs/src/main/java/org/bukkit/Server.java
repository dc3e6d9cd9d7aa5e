// Stand-in for the Bukkit server API: a console server that loads plug-ins, not a Minecraft server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

/**
 * Console lines: join NAME, quit NAME, op NAME, move NAME X Y Z, chat NAME /command args, stop;
 * any other line is a console command.
 */
public class Server {

	private final File dir;
	public final PrintStream out;
	final World world = new World("world");
	final Map<String, PluginCommand> commands = new HashMap<>();
	public final Map<String, Player> players = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final CommandSender console = new CommandSender();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	final PluginManager pluginManager = new PluginManager();

	public Server(File dir, PrintStream out) {
		this.dir = dir;
		this.out = out;
		Bukkit.server = this;
	}

	/** Loads every jar in plugins/, then runs console lines between ticks until stop. */
	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		File[] jars = new File("plugins").listFiles((d, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.load(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		}
		BlockingQueue<String> lines = new LinkedBlockingQueue<>();
		Thread reader = new Thread(() -> {
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			try {
				for (String line; (line = in.readLine()) != null;) {
					lines.add(line);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			lines.add("stop");
		});
		reader.setDaemon(true);
		reader.start();
		while (true) {
			for (String line; (line = lines.poll()) != null;) {
				if (!server.console(line)) {
					return;
				}
			}
			server.tick();
			Thread.sleep(50);
		}
	}

	/** Reads plugin.yml through the loader, registers its commands and enables its main class. */
	@SuppressWarnings("unchecked")
	public void load(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(name.toLowerCase(), new PluginCommand());
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.dataFolder = new File(dir, "plugins/" + description.get("name"));
		plugins.add(plugin);
		plugin.onEnable();
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public void tick() {
		scheduler.tick();
	}

	/** Runs one console line; false once it stopped the server. */
	public boolean console(String line) {
		String[] words = line.trim().split(" +");
		try {
			switch (words[0]) {
			case "stop":
				for (JavaPlugin plugin : plugins) {
					plugin.onDisable();
				}
				break;
			case "join":
				// Every player joins at 0 64 0 here, while a Bukkit server places a joining player
				// at their saved position or the world's spawn.
				Player player = new Player(words[1], new Location(world, 0, 64, 0, 0, 0));
				players.put(words[1], player);
				pluginManager.call(new PlayerJoinEvent(player));
				break;
			case "quit":
				pluginManager.call(new PlayerQuitEvent(players.remove(words[1])));
				break;
			case "op":
				players.get(words[1]).op = true;
				break;
			case "move":
				players.get(words[1]).location = new Location(world, Double.parseDouble(words[2]),
						Double.parseDouble(words[3]), Double.parseDouble(words[4]), 0, 0);
				break;
			case "chat":
				PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(players.get(words[1]),
						line.trim().split(" +", 3)[2]);
				pluginManager.call(event);
				if (!event.isCancelled()) {
					dispatch(event.getPlayer(), event.getMessage().substring(1));
				}
				break;
			default:
				dispatch(console, line.trim());
			}
		} catch (Exception e) {
			e.printStackTrace(out);
		}
		return !words[0].equals("stop");
	}

	private void dispatch(CommandSender sender, String line) {
		String[] words = line.split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command");
		} else {
			// The result of onCommand is ignored here, whereas Bukkit sends the command's usage
			// message when it returns false.
			command.executor.onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}
}

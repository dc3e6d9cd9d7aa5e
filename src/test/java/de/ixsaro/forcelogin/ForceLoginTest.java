/*
 * Drives the plug-in end to end through the console Server class, loaded from the test class
 * loader. Before each test, the Passwords table is dropped and config.yml holds only the MySQL
 * settings. Tests feed console lines through run(), which returns everything the server printed
 * meanwhile, and compare that text with the plug-in's German replies and the stub's teleport
 * lines. The database at localhost, with schema, user and password all forcelogin, must be
 * reachable before any test runs.
 */
package de.ixsaro.forcelogin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.ixsaro.forcelogin.mysql.MySQL;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs the plug-in in the stand-in server, against the MariaDB database that .ci/run sets up. */
class ForceLoginTest {

	/**
	 * Only the start of the refusal a held player gets for a command, because more text follows
	 * it, as the /spawn check shows.
	 */
	static final String HELD = "Du musst dich erst einloggen";

	@TempDir
	File dir;
	Path config;
	Server server;
	ByteArrayOutputStream out = new ByteArrayOutputStream();

	@BeforeEach
	void start() throws Exception {
		// Dropping the table gives every test an empty set of registrations; loading the plug-in
		// must create it again, which startWritesDefaultsAndCreatesTable checks.
		try (Connection con = DriverManager.getConnection("jdbc:mysql://localhost/forcelogin", "forcelogin", "forcelogin")) {
			con.createStatement().execute("DROP TABLE IF EXISTS Passwords");
		}
		config = dir.toPath().resolve("plugins/ForceLogin/config.yml");
		Files.createDirectories(config.getParent());
		// Only the MySQL section is written, so the Messages and Spawn defaults that appear in the
		// first test come from the plug-in.
		Files.writeString(config, "MySQL:\n  Host: localhost\n  User: forcelogin\n  Database: forcelogin\n  Password: forcelogin\n");
		// Constructing the Server also makes it the one that Bukkit's static methods reach, so
		// this must happen before load.
		server = new Server(dir, new PrintStream(out, true, StandardCharsets.UTF_8));
		server.load(getClass().getClassLoader());
	}

	/** Each line, then two ticks: the time a held player's task takes to pull them back. */
	String run(String... lines) {
		// Clearing the buffer keeps output from earlier calls out of the returned text.
		out.reset();
		for (String line : lines) {
			server.console(line);
			server.tick();
			server.tick();
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	void login(String name) {
		// Registers and logs in with the password pw, so the player starts the test free to move
		// and run commands.
		run("join " + name, "chat " + name + " /register pw", "chat " + name + " /login pw");
	}

	@Test
	void startWritesDefaultsAndCreatesTable() throws Exception {
		assertEquals("MySQL:\n  Host: localhost\n  User: forcelogin\n  Database: forcelogin\n  Password: forcelogin\n"
				+ "Messages:\n  Prefix: '&8[&eForceLogin&8] &r'\n  English: false\n"
				+ "Spawn:\n  World: world\n  X: 5\n  Y: 65\n  Z: 5\n  Yaw: '0'\n  Pitch: '0'\n", Files.readString(config));
		// Throws if the table or either column is missing; the rows returned are not checked.
		MySQL.con.createStatement().executeQuery("SELECT uuid, password FROM Passwords");
	}

	@Test
	void joinHoldsPlayerAtDefaultSpawn() {
		// A joining player gets two hints and is moved from the join spot 0 64 0 to the default
		// spawn at 5 65 5.
		assertEquals("[Alex] [ForceLogin] Du hast dich noch nicht eingeloggt\n[Alex] [ForceLogin] Benutze: /Login <Passwort>\n"
				+ "Alex teleported to world 5.0 65.0 5.0\n", run("join Alex"));
		// Two ticks after the move, the held player is pulled back to the spawn.
		assertEquals("Alex teleported to world 5.0 65.0 5.0\n", run("move Alex 20 64 20"));
	}

	@Test
	void heldPlayerMayOnlyRegisterOrLogin() {
		run("join Alex");
		assertEquals("[Alex] [ForceLogin] " + HELD + " bevor du Befehle ausführen kannst\n", run("chat Alex /spawn"));
		assertTrue(run("chat Alex /register pw").contains("erfolgreich REGISTRIERT"));
	}

	@Test
	void registerStoresPasswordOnce() {
		run("join Alex");
		// Without an argument only the usage line comes back, and nothing is stored.
		assertEquals("[Alex] [ForceLogin] Benutze: /Register <Passwort>\n", run("chat Alex /register"));
		run("chat Alex /register geheim");
		// The password is stored as typed, under the UUID the stub derives from the name.
		assertEquals("geheim", MySQL.getPassword(server.players.get("Alex").getUniqueId().toString()));
		assertTrue(run("chat Alex /register anders").contains("Du hast dich bereits registriert"));
	}

	@Test
	void loginFreesOnlyThatPlayer() {
		run("join Alex", "join Bob");
		assertTrue(run("chat Alex /login pw").contains("Du hast dich noch nicht registriert"));
		run("chat Alex /register pw");
		assertTrue(run("chat Alex /login falsch").contains("Passwort inkorrekt"));
		assertTrue(run("chat Alex /login pw").contains("erfolgreich EINGELOGGT"));
		// Only Bob is still held, so the output holds just his teleport line.
		assertEquals("Bob teleported to world 5.0 65.0 5.0\n", run("move Alex 20 64 20", "move Bob 20 64 20"));
		assertFalse(run("chat Alex /spawn").contains(HELD));
		Player alex = server.players.get("Alex"), bob = server.players.get("Bob");
		run("quit Alex", "quit Bob");
		// Bob's location is changed after he quit, so a pull-back task still running for him would
		// print a teleport line during the next ticks.
		bob.location = new Location(bob.getWorld(), 0, 0, 0, 0, 0);
		// The list line is an unknown command; it only runs two more ticks to show that no task
		// for Bob is left.
		assertFalse(Main.loginPlayers.contains(alex) || run("list").contains("Bob teleported"));
	}

	@Test
	void spawnTeleportsToSavedSpawn() {
		login("Alex");
		// Any argument gives the usage line and no teleport.
		assertEquals("[Alex] [ForceLogin] Benutze: /Spawn\n", run("chat Alex /spawn here"));
		assertEquals("Alex teleported to world 5.0 65.0 5.0\n[Alex] [ForceLogin] Du wurdest zum Spawn teleportiert\n",
				run("move Alex 20 64 20", "chat Alex /spawn"));
	}

	@Test
	void setspawnNeedsOpAndSavesSpot() throws Exception {
		login("Alex");
		// Without op, the stub's hasPermission is false, so /setspawn is refused.
		assertEquals("[Alex] [ForceLogin] Dazu hast du keine Rechte\n", run("chat Alex /setspawn"));
		run("op Alex", "move Alex 10 70 -3", "chat Alex /setspawn");
		// The saved yaw appears as 0.0, unlike the quoted '0' of the defaults.
		assertTrue(Files.readString(config).contains("  X: 10\n  Y: 70\n  Z: -3\n  Yaw: 0.0\n"));
		// A player who joins afterwards is held at the new spot instead of 5 65 5.
		assertTrue(run("join Bob").contains("Bob teleported to world 10.0 70.0 -3.0"));
	}

	@Test
	void reloadconfigReadsChangedConfig() throws Exception {
		// The file changes on disk while the plug-in runs, so only /reloadconfig brings the
		// English messages into effect.
		Files.writeString(config, Files.readString(config).replace("English: false", "English: true"));
		assertEquals("[ForceLogin] Du hast die Konfigurationsdatei neu geladen\n", run("reloadconfig"));
		assertTrue(run("join Alex").contains("[Alex] [ForceLogin] You have not already logged in"));
	}
}

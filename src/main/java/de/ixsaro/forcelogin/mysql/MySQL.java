/*
 * Keeps one JDBC connection in the static field con and reads and writes the Passwords table,
 * which maps a player's UUID string to a password. The static host, username, database and
 * password must be set before connect(), and connect() must succeed before any query, since
 * update, getPassword and addPlayerLogin all run on con. SQL errors are printed and then dropped:
 * update changes nothing, getPassword returns null and addPlayerLogin stores nothing.
 */
package de.ixsaro.forcelogin.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.entity.Player;

public class MySQL {

	public static String host;
	public static String username;
	public static String database;
	public static String password;
	public static Connection con;

	public void connect() {
		try {
			con = DriverManager.getConnection("jdbc:mysql://" + host + "/" + database, username, password);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void disconnect() {
		try {
			if (con != null) {
				con.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public void update(String qry) {
		try (Statement st = con.createStatement()) {
			st.executeUpdate(qry);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static boolean checkLoginExists(String uuid) {
		// A failed lookup also counts as no login, because getPassword returns null on an SQL
		// error as well.
		return getPassword(uuid) != null;
	}

	public static String getPassword(String uuid) {
		try (PreparedStatement ps = con.prepareStatement("SELECT password FROM Passwords WHERE uuid = ?")) {
			ps.setString(1, uuid);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				return rs.getString("password");
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void addPlayerLogin(Player p, String password) {
		try (PreparedStatement ps = con.prepareStatement("INSERT INTO Passwords (uuid, password) VALUES (?, ?)")) {
			ps.setString(1, p.getUniqueId().toString());
			ps.setString(2, password);
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}

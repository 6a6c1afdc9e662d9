package com.zalbebex.dev;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import lilypad.client.connect.api.Connect;
import lilypad.client.connect.api.event.EventListener;
import lilypad.client.connect.api.event.MessageEvent;

import org.bukkit.craftbukkit.v1_12_R1.StandInServer;

import standin.Hub;

/**
 * The plugin enabled on a stand-in server named lobby, joined to a stand-in hub, with the README's
 * players in the database: Alice, and Bob whose earlier name was Bobby.
 */
public final class TestServer {
	public static final UUID ALICE = new UUID(1, 1);
	public static final UUID BOB = new UUID(1, 2);
	public static StandInServer server;
	private static Hub hub;
	private static final List<String> output = new CopyOnWriteArrayList<>();

	/** Starts a new server with the plugin; settings are key=value lines of server.properties. */
	public static DevPlugin start(String... settings) throws Exception {
		if (null == hub) {
			hub = new Hub(0);
			PrintStream console = System.out;
			System.setOut(new PrintStream(new ByteArrayOutputStream() {
				@Override
				public void flush() {
					for (String line : toString().split("\n"))
						if (!line.isEmpty())
							output.add(line);
					console.print(toString());
					reset();
				}
			}, true));
			insertPlayers();
		}
		Properties properties = new Properties();
		properties.setProperty("server-name", "lobby");
		properties.setProperty("hub-port", "" + hub.getPort());
		for (String setting : settings)
			properties.setProperty(setting.split("=", 2)[0], setting.split("=", 2)[1]);
		server = new StandInServer(Files.createTempDirectory("server").toFile(), properties);
		server.loadPlugin(TestServer.class.getResourceAsStream("/plugin.yml"), TestServer.class.getClassLoader());
		server.enablePlugins();
		return DevPlugin.get();
	}

	/** Returns the lines that the action printed. */
	public static List<String> printed(Runnable action) {
		output.clear();
		action.run();
		return new ArrayList<>(output);
	}

	/** Runs a console line and returns what it printed. */
	public static List<String> run(String line) {
		return printed(() -> server.dispatch(line));
	}

	/** Runs the server's ticks and returns what they printed. */
	public static List<String> tick(int ticks) {
		return printed(() -> {
			for (int i = 0; i < ticks; i++)
				server.tick();
		});
	}

	/** Waits up to five seconds for what another thread does. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 100 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean());
	}

	/** A hub client standing for another server of the network. */
	public static Connect otherServer(String name, Recorder recorder) throws Exception {
		Connect connect = new Connect(hub.getPort(), name);
		connect.registerEvents(recorder);
		return connect;
	}

	/** Keeps each message of the plugin's channel as "sender>text". */
	public static class Recorder {
		public final List<String> messages = new CopyOnWriteArrayList<>();

		@EventListener
		public void onMessage(MessageEvent event) throws Exception {
			messages.add(event.getSender() + ">" + event.getMessageAsString());
		}
	}

	private static void insertPlayers() throws Exception {
		Properties db = new Properties();
		try (InputStream in = TestServer.class.getResourceAsStream("/database.properties")) {
			db.load(in);
		}
		try (Connection c = DriverManager.getConnection(db.getProperty("url"), db.getProperty("user"), db.getProperty("password"))) {
			for (String sql : new String[] {
					"DELETE FROM uuid_history WHERE uuid_id IN (SELECT id FROM uuid WHERE name IN ('Alice', 'Bob'))",
					"DELETE FROM uuid WHERE name IN ('Alice', 'Bob')",
					"INSERT INTO uuid (name, uuid_lower_bits, uuid_upper_bits) VALUES ('Alice', 1, 1), ('Bob', 2, 1)" })
				c.createStatement().executeUpdate(sql);
			String history = "INSERT INTO uuid_history (uuid_id, name, insert_time, update_time)"
					+ " VALUES ((SELECT id FROM uuid WHERE name = ?), ?, ?, ?)";
			String[][] rows = { { "Alice", "Alice", "2026-01-05", "2026-12-01" }, { "Bob", "Bobby", "2025-03-01", "2026-02-01" },
					{ "Bob", "Bob", "2026-02-01", "2026-12-01" } };
			for (String[] row : rows)
				try (PreparedStatement ps = c.prepareStatement(history)) {
					for (int i = 0; i < row.length; i++)
						ps.setString(i + 1, row[i]);
					ps.executeUpdate();
				}
		}
	}
}

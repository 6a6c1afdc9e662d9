/*
 * Runs ordered tests against one plugin on lobby, with survival played by a hub client that
 * records every channel message and sends its own. State carries from test to test: order 1 puts
 * Alice on lobby and Bob on survival, order 2 quits Alice, and order 3 expects Bob still on
 * survival. GlobalEvents logs each global join or quit event as +name@server or -name@server. Hub
 * messages arrive on other threads, so checks poll through await.
 */
package com.zalbebex.dev;

import static com.zalbebex.dev.TestServer.ALICE;
import static com.zalbebex.dev.TestServer.BOB;
import static com.zalbebex.dev.TestServer.await;
import static com.zalbebex.dev.TestServer.run;
import static com.zalbebex.dev.TestServer.server;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalbebex.dev.api.DevAPI;
import com.zalbebex.dev.event.PlayerGlobalJoinEvent;
import com.zalbebex.dev.event.PlayerGlobalQuitEvent;
import com.zalbebex.dev.object.GlobalPlayer;
import com.zalbebex.dev.util.ConnectUtil;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import lilypad.client.connect.api.Connect;
import lilypad.client.connect.api.request.impl.MessageRequest;

import org.bukkit.ChatColor;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The plugin on lobby, and a hub client standing for the server survival. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class NetworkTest {
	/**
	 * Shared by all tests, so messages from earlier tests stay in the list; checks use contains
	 * rather than exact counts.
	 */
	static final TestServer.Recorder survival = new TestServer.Recorder();
	static final GlobalEvents events = new GlobalEvents();
	static Connect other;

	@BeforeAll
	static void start() throws Exception {
		DevPlugin plugin = TestServer.start();
		server.registerEvents(events, plugin);
		other = TestServer.otherServer("survival", survival);
		// The first list sync runs at tick 20; later ones are 600 ticks apart.
		TestServer.tick(20);
		await(() -> survival.messages.contains("lobby>REQUEST_LIST:null:null:null"));
	}

	@AfterAll
	static void stop() throws Exception {
		other.close();
		server.stop();
	}

	/**
	 * An empty target list sends to every server on the hub, as ConnectUtil.request does for a
	 * null target; the message has the form type:player:message:uuid.
	 */
	static void send(String message) throws Exception {
		other.request(new MessageRequest(Collections.<String>emptyList(), ConnectUtil.Prefix.CHANNEL.toString(), message));
	}

	static String serverOf(String name) {
		GlobalPlayer player = DevAPI.getGlobalPlayer(name);
		// "offline" means there is no entry at all, which differs from an entry whose server is
		// null, the state test 2 sees right after a quit.
		return null == player ? "offline" : player.getServer();
	}

	@Test
	@Order(1)
	void joinsOnEitherServerReachEveryList() throws Exception {
		run("join Alice " + ALICE);
		await(() -> survival.messages.contains("lobby>JOIN:Alice:null:null"));
		assertTrue(survival.messages.contains("lobby>GLOBAL_JOIN:Alice:" + ChatColor.YELLOW + "Alice joined the game:null"));
		send("GLOBAL_JOIN:Bob:hi:null");
		send("JOIN:Bob:null:null");
		await(() -> "survival".equals(serverOf("Bob")) && "lobby".equals(serverOf("Alice")));
		await(() -> events.log.containsAll(Arrays.asList("+Alice@lobby", "+Bob@survival")));

		assertEquals(new HashSet<>(Arrays.asList("Alice", "Bob")), DevAPI.getGlobalList());
		assertEquals(new HashSet<>(Arrays.asList("lobby", "survival")), DevAPI.getServers());
		assertEquals(BOB, DevAPI.getGlobalPlayers("survival").iterator().next().getUUID());
		assertEquals(Arrays.asList("[Alice] " + DevAPI.getGlobalList(), "[Alice] 2"), run("chat Alice /meepdev"));
		List<String> pairs = run("chat Alice /meepdev2");
		assertTrue(pairs.get(0).contains(DevAPI.lookupPlayer("Bob").getUuidID() + "-Bob,"));
		assertEquals(Arrays.asList("[Alice]"), run("tab Alice /history A"));
	}

	@Test
	@Order(2)
	void aQuitLeavesEveryListASecondLater() throws Exception {
		run("quit Alice");
		// Right after the quit Alice keeps her entry with a null server; only after 20 more ticks
		// is she removed and reported as "offline".
		await(() -> null == serverOf("Alice"));
		TestServer.tick(20);
		await(() -> "offline".equals(serverOf("Alice")));
		assertTrue(survival.messages.contains("lobby>GLOBAL_QUIT:Alice:" + ChatColor.YELLOW + "Alice left the game:null"));
		await(() -> events.log.contains("-Alice@lobby"));
		assertEquals("survival", serverOf("Bob"));
	}

	@Test
	@Order(3)
	void malformedMessagesAreIgnoredAndListsMerge() throws Exception {
		UUID dave = new UUID(5, 5);
		UUID handedOver = new UUID(9, 9);
		// Each message here is bad: three parts instead of four, a UUID that does not parse, and a
		// list that is just "null". None of them changes Bob or stops the later messages from
		// being handled.
		send("GLOBAL_QUIT:Bob:too few parts");
		send("SEND_UUID:Bob:null:not-a-uuid");
		send("SEND_LIST:null:null:null");
		// Bob's entry carries an empty UUID, yet afterwards his UUID is still BOB, so an empty
		// UUID in a list does not replace a known one.
		send("SEND_LIST:null:Dave#" + dave + "/Bob#:null");
		// The UUID from this SEND_UUID replaces the (5,5) that Dave's list entry gave him.
		send("SEND_UUID:Dave:null:" + handedOver);
		await(() -> "survival".equals(serverOf("Dave")) && handedOver.equals(DevAPI.getGlobalPlayer("Dave").getUUID()));
		assertEquals(BOB, DevAPI.getGlobalPlayer("Bob").getUUID());
		assertEquals("survival", serverOf("Bob"));
	}

	public static class GlobalEvents implements Listener {
		final List<String> log = new CopyOnWriteArrayList<>();

		@EventHandler
		public void onJoin(PlayerGlobalJoinEvent event) {
			log.add("+" + event.getPlayer() + "@" + event.getServer());
		}

		@EventHandler
		public void onQuit(PlayerGlobalQuitEvent event) {
			log.add("-" + event.getPlayer() + "@" + event.getServer());
		}
	}
}

/*
 * Checks the periodic exchange of player lists between lobby and a second hub client named
 * survival, on a server started inside the test. After 20 ticks lobby sends survival a
 * REQUEST_LIST and its own SEND_LIST. A SEND_LIST from survival then adds players who have no
 * database row. A further 600 ticks bring the second request.
 */
package com.zalbebex.dev;

import static com.zalbebex.dev.TestServer.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalbebex.dev.api.DevAPI;
import com.zalbebex.dev.util.ConnectUtil;
import com.zalbebex.dev.util.ConnectUtil.Prefix;

import java.util.Collections;
import java.util.UUID;

import lilypad.client.connect.api.Connect;
import lilypad.client.connect.api.request.impl.MessageRequest;

import org.junit.jupiter.api.Test;

class ListSyncTest {

	@Test
	void listsAreSentAndRequestedEvery600Ticks() throws Exception {
		TestServer.start();
		TestServer.run("join Alice " + TestServer.ALICE);
		await(() -> null != DevAPI.getGlobalPlayer("Alice"));
		TestServer.Recorder lobby = new TestServer.Recorder();
		// Registering on the plugin's own client lets the test see what lobby itself receives,
		// including its own broadcasts.
		ConnectUtil.getBukkitConnect().registerEvents(lobby);
		TestServer.Recorder survival = new TestServer.Recorder();
		Connect other = TestServer.otherServer("survival", survival);

		TestServer.tick(20);
		await(() -> survival.messages.contains("lobby>REQUEST_LIST:null:null:null"));
		assertTrue(survival.messages.contains("lobby>SEND_LIST:null:Alice#" + TestServer.ALICE + ":null"));
		// Eve and Dave have no row in the database: a UUID comes with the list or from Dave's server.
		other.request(new MessageRequest(Collections.singletonList("lobby"), Prefix.CHANNEL.toString(), "SEND_LIST:null:Bob#/Eve#:null"));
		await(() -> null != DevAPI.getGlobalPlayer("Eve") && "survival".equals(DevAPI.getGlobalPlayer("Bob").getServer()));
		UUID dave = new UUID(7, 7);
		TestServer.run("join Dave " + dave);
		await(() -> null != DevAPI.getGlobalPlayer("Dave"));
		TestServer.tick(20);
		await(() -> dave.equals(DevAPI.getGlobalPlayer("Dave").getUUID()));
		assertEquals("lobby", DevAPI.getGlobalPlayer("Alice").getServer());

		// Its own REQUEST_LIST got no answer: the one SEND_LIST lobby saw is its own broadcast.
		ConnectUtil.request("lobby", Prefix.JOIN, "marker", null, null);
		await(() -> lobby.messages.contains("lobby>JOIN:marker:null:null"));
		assertEquals(1, lobby.messages.stream().filter(m -> m.startsWith("lobby>SEND_LIST")).count());

		// After 600 more ticks survival has seen exactly two REQUEST_LIST messages, one for each
		// sync.
		TestServer.tick(600);
		await(() -> survival.messages.stream().filter(m -> m.startsWith("lobby>REQUEST_LIST")).count() == 2);
		other.close();
		TestServer.server.stop();
	}
}

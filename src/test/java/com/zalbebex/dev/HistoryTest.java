/*
 * Checks the name-history command and player lookups against the rows TestServer inserts: Alice,
 * and Bob whose earlier name was Bobby. One server starts before all tests, and Alice joins so
 * that chat commands have a sender. The last test points the UUID fetcher at a local account
 * service through the uuidfetcher.url system property.
 */
package com.zalbebex.dev;

import static com.zalbebex.dev.TestServer.BOB;
import static com.zalbebex.dev.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalbebex.dev.api.DevAPI;
import com.zalbebex.dev.object.GlobalPlayer;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.ChatColor;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.AccountService;

class HistoryTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		run("join Alice " + TestServer.ALICE);
	}

	@AfterAll
	static void stop() throws Exception {
		TestServer.server.stop();
	}

	@Test
	void historyListsCurrentThenEarlierNames() {
		List<String> lines = run("chat Alice /history Bob");
		assertEquals(3, lines.size());
		// Index 0 is not checked; the current name, Bob, is printed before the earlier one, Bobby.
		assertTrue(lines.get(1).startsWith("[Alice] " + ChatColor.GRAY + "Currently: " + ChatColor.RED + "Bob" + ChatColor.GRAY + " Used: "));
		assertTrue(lines.get(2).startsWith("[Alice] " + ChatColor.GRAY + "Previously: " + ChatColor.RED + "Bobby" + ChatColor.GRAY));

		List<String> byEarlierName = run("history Bobby");
		// Console output has no "[Alice] " sender prefix, so adding it shows that the earlier name
		// finds the same record and prints the same line.
		assertEquals(lines.get(2), "[Alice] " + byEarlierName.get(2));
		assertEquals(Arrays.asList(ChatColor.GRAY + "Player not found."), run("history Nobody"));
	}

	@Test
	void lookupsFindTheSamePlayer() {
		GlobalPlayer bob = DevAPI.lookupPlayer("Bobby", true);
		assertEquals("Bob", bob.getName());
		assertEquals(BOB, bob.getUUID());
		assertEquals("Bob", DevAPI.lookupPlayer(bob.getUuidID()).getName());
		assertEquals(bob.getUuidID(), DevAPI.lookupPlayer(BOB).getUuidID());
		assertEquals("Bobby", bob.getLastName().name);
		assertEquals("Alice", DevAPI.lookupPlayer("Alice").getLastName().name);
		assertNull(DevAPI.lookupPlayer("Nobody", true));
	}

	@Test
	void getUUIDAsksTheAccountServiceLast() throws Exception {
		UUID carol = UUID.randomUUID();
		Path names = Files.createTempFile("names", ".txt");
		// The file gives Bob a different random UUID, yet getUUID still returns the database's
		// BOB, so the database is asked before the account service; Carol exists only in the file.
		Files.write(names, Arrays.asList("Carol " + carol, "Bob " + UUID.randomUUID()));
		AccountService accounts = new AccountService(0, names);
		System.setProperty("uuidfetcher.url", "http://localhost:" + accounts.getPort() + AccountService.PATH);

		assertEquals(BOB, DevAPI.getUUID("Bob"));
		assertEquals(carol, DevAPI.getUUID("Carol"));
		assertNull(DevAPI.getUUID("Nobody"));
	}
}

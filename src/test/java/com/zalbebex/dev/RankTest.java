/*
 * Checks rank lookup, rank ordering and prefix colours, with groups, prefixes and permissions
 * passed to TestServer.start as server.properties lines. Alice is in vip, Bob is in mod and vip
 * and has his own prefix, Carol has every permission but no group, and Eve is in five groups, one
 * written Vip. Alice and Carol join first, so Alice can send commands and Carol can be looked up
 * as a Player.
 */
package com.zalbebex.dev;

import static com.zalbebex.dev.TestServer.ALICE;
import static com.zalbebex.dev.TestServer.BOB;
import static com.zalbebex.dev.TestServer.run;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalbebex.dev.api.Rank;
import com.zalbebex.dev.object.ChatColorObject;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Groups and prefixes as the README's server.properties sets them, and Eve in many groups. */
class RankTest {
	/**
	 * Fixed UUIDs that cannot clash with ALICE (1,1) or BOB (1,2).
	 */
	static final UUID CAROL = new UUID(1, 3);
	static final UUID EVE = new UUID(1, 5);

	@BeforeAll
	static void start() throws Exception {
		TestServer.start("player." + ALICE + ".groups=vip", "player." + BOB + ".groups=mod,vip",
				"player." + BOB + ".prefix=&c[&4Bob&c]", "player." + CAROL + ".permissions=*",
				"player." + EVE + ".groups=Vip,elite,premium,helper,supermod",
				"group.vip.prefix=&7[&aVIP&7]", "group.vip.suffix=&f", "group.mod.prefix=&9[Mod]");
		run("join Alice " + ALICE);
		run("join Carol " + CAROL);
	}

	@AfterAll
	static void stop() throws Exception {
		TestServer.server.stop();
	}

	@Test
	void meepdev3ShowsAPlayersOwnPrefixBeforeTheGroups() {
		// Bob's own prefix is shown instead of his groups' prefixes. His name colour is &4, the
		// code just before the name, and with no suffix the chat colour is RESET.
		assertEquals(Arrays.asList("[Alice] Prefix: " + ChatColor.RED + "[" + ChatColor.DARK_RED + "Bob" + ChatColor.RED + "] test",
				"[Alice] Suffix:  test", "[Alice] Name Color: " + ChatColor.DARK_RED + "Test",
				"[Alice] Chat Color: " + ChatColor.RESET + "Test"), run("chat Alice /meepdev3 Bob"));
		// Alice has no prefix of her own, so the &a in the vip prefix makes her name green.
		assertEquals("[Alice] Name Color: " + ChatColor.GREEN + "Test", run("chat Alice /meepdev3 Alice").get(2));
	}

	@Test
	void meepdev4ShowsOneRankOrEvery() {
		assertEquals(Arrays.asList("[Alice] Prefix: " + ChatColor.GRAY + "[" + ChatColor.GREEN + "VIP" + ChatColor.GRAY + "] test",
				"[Alice] Suffix: " + ChatColor.WHITE + " test", "[Alice] Name Color: " + ChatColor.GREEN + "Test",
				"[Alice] Chat Color: " + ChatColor.WHITE + "Test"), run("chat Alice /meepdev4 VIP"));
		assertEquals(Arrays.asList("[Alice] Rank not found"), run("chat Alice /meepdev4 nothing"));
		List<String> all = run("chat Alice /meepdev4");
		// Each rank prints five lines: its Rank line, then prefix, suffix, name colour and chat
		// colour, so the Rank line plus 3 is Name Color.
		assertEquals(5 * Rank.values().length, all.size());
		assertEquals("[Alice] Name Color: " + ChatColor.BLUE + "Test", all.get(all.indexOf("[Alice] Rank: MOD") + 3));
	}

	@Test
	void staffRankWinsThenHighestPrecedence() {
		assertEquals(Rank.VIP, Rank.getRank("Alice"));
		assertEquals(Rank.MOD, Rank.getRank("Bob"));
		assertEquals(Rank.VIP, Rank.getDonorRank(BOB));
		// Of Eve's donor groups, Vip, elite and premium, ELITE is the one returned.
		assertEquals(Rank.ELITE, Rank.getDonorRank(EVE));
		assertEquals(Rank.SUPERMOD, Rank.getStaffRank(EVE));
		assertEquals(Rank.CITIZEN, Rank.getRank(CAROL));
		assertFalse(Rank.isStaff(ALICE));
		assertTrue(Rank.isStaff("Bob"));
		// Carol counts as staff when passed as a Player, which carries her * permission, but not
		// when looked up by UUID alone.
		assertTrue(Rank.isStaff((Player) Bukkit.getOfflinePlayer(CAROL)));
		assertFalse(Rank.isStaff(CAROL));
	}

	@Test
	void compareOrdersStaffBeforeDonorsThenByPrecedence() {
		assertEquals(0, Rank.MOD.compare(Rank.MOD));
		assertEquals(-1, Rank.HELPER.compare(Rank.ULTIMATE));
		assertEquals(1, Rank.ULTIMATE.compare(Rank.HELPER));
		assertEquals(-1, Rank.MOD.compare(Rank.ADMIN));
		assertEquals(1, Rank.ADMIN.compare(Rank.MOD));
		assertEquals(-1, Rank.VIP.compare(Rank.ELITE));
	}

	@Test
	void colourObjectReadsThePrefixForms() {
		assertEquals(ChatColor.RED, new ChatColorObject("x[&cName", "").name);
		assertEquals(ChatColor.GREEN, new ChatColorObject("&a", "&f").name);
		assertEquals(ChatColor.WHITE, new ChatColorObject("&a", "&f").chat);
		assertEquals(ChatColor.BLUE, new ChatColorObject("&9[Mod]", "").name);
		// With no colour code in the prefix, the name colour falls back to gray.
		assertEquals(ChatColor.GRAY, new ChatColorObject("none", "").name);
		assertEquals(ChatColor.RESET, new ChatColorObject("", "&f&l").chat);
	}
}

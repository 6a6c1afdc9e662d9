/*
 * Checks the smaller helpers on a running server with Alice online: the webhook post, particle
 * drawing, version lookup with sound names, and measuring chat text. Console output is captured as
 * lines, so scheduled work is run by ticking and its draws and messages are counted.
 */
package com.zalbebex.dev;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;
import com.zalbebex.dev.Compatibility.Server;
import com.zalbebex.dev.Compatibility.Server.CraftbukkitVersion;
import com.zalbebex.dev.Compatibility.Sound;
import com.zalbebex.dev.api.DevAPI;
import com.zalbebex.dev.api.FontMetrics;
import com.zalbebex.dev.effect.EffectShape;

import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Color;
import org.bukkit.Location;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UtilTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		TestServer.run("join Alice " + TestServer.ALICE);
	}

	@AfterAll
	static void stop() throws Exception {
		TestServer.server.stop();
	}

	@Test
	void slackMessageIsPostedToTheWebhook() throws Exception {
		// Port 0 binds any free loopback port, which is read back from getAddress.
		HttpServer webhook = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		CompletableFuture<JsonObject> posted = new CompletableFuture<>();
		webhook.createContext("/hook", exchange -> {
			JsonObject json = new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), "UTF-8"), JsonObject.class);
			// A length of -1 means the reply has no body; the future is completed only after the
			// reply, so the poster's wait for the response code ends.
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
			posted.complete(json);
		});
		webhook.start();
		// The quotes and newline check that the JSON body escapes them and the receiver gets them
		// back unchanged.
		DevAPI.sendSlack("say \"hi\"\nbye", "bot", "http://icon", "http://localhost:" + webhook.getAddress().getPort() + "/hook");
		// The post runs as a scheduled task, so at least one tick is needed before the hook can
		// receive it.
		TestServer.tick(1);
		JsonObject json = posted.get(5, TimeUnit.SECONDS);
		webhook.stop(0);
		assertEquals("say \"hi\"\nbye", json.get("text").getAsString());
		assertEquals("bot", json.get("username").getAsString());
		assertEquals("http://icon", json.get("icon_url").getAsString());
	}

	@Test
	void particleEffectIsDrawnEveryTickOnItsShapeForItsDuration() {
		DevAPI.sendParticleEffect(new Location(null, 10, 64, 10), EffectShape.CIRCLE, Color.fromRGB(255, 0, 0), 20);
		List<String> draws = TestServer.tick(30).stream().filter(line -> line.startsWith("RED_DUST")).collect(Collectors.toList());
		// 30 ticks is longer than the duration of 20, so the count of 21 also shows that drawing
		// stops.
		assertEquals(21, draws.size());
		for (String draw : draws) {
			String[] xyz = draw.split(" ")[2].split(",");
			double x = Double.parseDouble(xyz[0]) - 10;
			double z = Double.parseDouble(xyz[2]) - 10;
			// Each point lies 0.25 from the centre (10,10) in x and z, within 0.002, at the given
			// height of 64.
			assertEquals(0.25, Math.sqrt(x * x + z * z), 0.002);
			assertEquals("64.000", xyz[1]);
			assertTrue(draw.endsWith(" colour 255,0,0 to 1 players"));
		}
	}

	@Test
	void soundsTakeTheNameOfTheRunningVersion() {
		assertEquals(CraftbukkitVersion.v1_12_R1, Server.getCraftbukkitVersion());
		// Compared as numbers, 1_10 ranks above 1_9, which comparing the names as text would not
		// give.
		assertTrue(Server.getVersionDouble(CraftbukkitVersion.v1_10_R1) > Server.getVersionDouble(CraftbukkitVersion.v1_9_R2));
		assertTrue(Server.getVersionDouble(CraftbukkitVersion.v1_8_R3) < Server.getVersionDouble(CraftbukkitVersion.v1_9_R1));
		assertEquals(org.bukkit.Sound.BLOCK_NOTE_HARP, Sound.NOTE_PIANO.getValue());
		assertEquals(org.bukkit.Sound.ENTITY_ZOMBIE_PIG_AMBIENT, Sound.ZOMBIE_PIG_IDLE.getValue());
	}

	@Test
	void fontMetricsMeasuresPadsAndWraps() {
		// The colour and bold codes add no width; only the i and the bold l count toward the 5.
		assertEquals(5, FontMetrics.getLength(ChatColor.RED + "i" + ChatColor.BOLD + "l"));
		assertEquals("  ", FontMetrics.getSpaces(11));
		assertEquals("  a      b      ", FontMetrics.tabulateByCharacter(',', 30, "a," + ChatColor.RED + "b"));

		StringBuilder text = new StringBuilder("Tip:");
		for (int i = 0; i < 60; i++)
			text.append(" word");
		List<String> lines = TestServer.printed(() -> FontMetrics.sendFormatted(Bukkit.getOnlinePlayers().iterator().next(), text.toString()));
		assertTrue(lines.size() > 1);
		for (String line : lines) {
			// Without the "[Alice] " sender prefix, each wrapped line stays within MAX_WIDTH plus
			// 4.
			assertTrue(FontMetrics.getLength(line.substring("[Alice] ".length())) <= FontMetrics.MAX_WIDTH + 4);
			// Lines after the first start with spaces as wide as "Tip: ", so wrapped words line up
			// under the first word.
			assertTrue(line.startsWith(lines.indexOf(line) == 0 ? "[Alice] Tip: word" : "[Alice]" + " " + FontMetrics.getSpaces(FontMetrics.getLength("Tip: ")) + "word"));
		}
	}
}

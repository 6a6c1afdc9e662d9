/*
 * Checks that the plugin enables with its history command and UUID service, and that stopping it
 * or giving it bad database settings leaves it disabled. Each test starts its own server.
 */
package com.zalbebex.dev;

import static com.zalbebex.dev.TestServer.run;
import static com.zalbebex.dev.TestServer.server;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalbebex.dev.api.DevAPI;
import com.zawmg.dev.uuid.UUIDService;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class PluginTest {

	@Test
	void startsWithItsCommandAndServicesThenStops() throws Exception {
		DevPlugin plugin = TestServer.start();
		assertTrue(plugin.isEnabled());
		run("join Alice " + TestServer.ALICE);
		assertEquals(Arrays.asList("[Alice] /history <player>"), run("chat Alice /history"));
		// The service the plugin registers with the server is the same object that DevAPI hands
		// out.
		assertSame(server.load(UUIDService.class), DevAPI.getUUIDService());

		server.stop();
		assertFalse(plugin.isEnabled());
		assertEquals(Arrays.asList("Unknown command."), run("history Bob"));
	}

	@Test
	void badDatabaseSettingsDisableThePlugin() throws Exception {
		DevPlugin plugin = TestServer.start();
		server.stop();
		File settings = new File(plugin.getDataFolder(), "database.properties");
		String good = new String(Files.readAllBytes(settings.toPath()), "UTF-8");
		// Two bad forms are tried: a wrong password, which fails when DB.initialize opens its test
		// connection, and no url line at all, which fails its check for missing keys.
		for (String bad : new String[] { good.replaceAll("password=.*", "password=wrong"), good.replaceAll("url=.*", "") }) {
			Files.write(settings.toPath(), Collections.singleton(bad));
			server.enablePlugins();
			assertFalse(plugin.isEnabled());
		}
	}
}

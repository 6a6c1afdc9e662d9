package com.zalbebex.dev.util;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** Asks the account service for the UUID of a name. */
public class UUIDFetcher {

	/** The service's address, before the name; the system property uuidfetcher.url replaces it. */
	private static final String DEFAULT_URL = "https://api.mojang.com/users/profiles/minecraft/";

	/** @return the name's UUID, or null when the name is unknown or the service fails */
	public static UUID getUUIDOf(String name) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("uuidfetcher.url", DEFAULT_URL) + name).openConnection();
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK)
				return null;
			try (Reader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
				String id = new Gson().fromJson(in, JsonObject.class).get("id").getAsString();
				return UUID.fromString(id.replaceFirst("(\\w{8})(\\w{4})(\\w{4})(\\w{4})(\\w{12})", "$1-$2-$3-$4-$5"));
			}
		} catch (Exception e) {
			return null;
		}
	}
}

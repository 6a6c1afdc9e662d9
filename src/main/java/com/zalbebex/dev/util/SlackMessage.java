/*
 * Posts a JSON body with text, username and icon_url fields to the webhook URL when the scheduler
 * runs this task. The four values are fixed in the constructor and read only in run. An IO failure
 * is printed and dropped, so the caller never learns whether the post arrived.
 */
package com.zalbebex.dev.util;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.bukkit.scheduler.BukkitRunnable;

/** Posts one message to a Slack webhook. */
public class SlackMessage extends BukkitRunnable {

	private String message;
	private String username;
	private String iconUrl;
	private String webhook;

	public SlackMessage(String message, String username, String iconUrl, String webhook) {
		this.message = message;
		this.username = username;
		this.iconUrl = iconUrl;
		this.webhook = webhook;
	}

	@Override
	public void run() {
		JsonObject json = new JsonObject();
		json.addProperty("text", message);
		json.addProperty("username", username);
		json.addProperty("icon_url", iconUrl);
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(webhook).openConnection();
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			// getOutputStream throws unless output was enabled first, so this must come before the
			// write.
			connection.setDoOutput(true);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(json.toString().getBytes(StandardCharsets.UTF_8));
			}
			// Asking for the response code sends the buffered body and waits for the reply; the
			// code itself is not checked.
			connection.getResponseCode();
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}

/*
 * Each run draws coloured dust at every queued effect's current position for all online players,
 * then counts down the effect's remaining runs.
 */
package com.zalbebex.dev.effect;

import de.inventivegames.particle.ParticleEffect;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class EffectTask extends BukkitRunnable {

	/**
	 * Maps each effect to its remaining runs; the ConcurrentHashMap lets run remove entries while
	 * iterating and lets sendParticleEffect add entries meanwhile.
	 */
	private Map<Effect, Integer> effects;
	private double time;

	public EffectTask() {
		effects = new ConcurrentHashMap<Effect, Integer>();
		time = 0;
	}

	public void sendParticleEffect(Location origin, EffectShape shape,
			Color color, int duration) {
		effects.put(new Effect(origin, shape, color), duration);
	}

	@Override
	public void run() {
		List<Player> onlinePlayers = new ArrayList<Player>();

		for (Player p : Bukkit.getOnlinePlayers())
			onlinePlayers.add(p);

		for (Effect effect : effects.keySet()) {
			try {
				ParticleEffect.RED_DUST.sendColor(onlinePlayers,
						effect.getLocation(time), effect.getColor());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// An effect added with duration 2 is drawn on three runs (2, 1, 0) and removed on the
			// third.
			int duration = effects.get(effect);
			if (duration > 0)
				effects.put(effect, duration - 1);
			else
				effects.remove(effect);
		}
		// One clock is shared by all effects, so an effect added later starts partway along its
		// shape's path.
		time++;
	}

}

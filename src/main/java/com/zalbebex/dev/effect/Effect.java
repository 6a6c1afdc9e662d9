/*
 * Holds a particle effect's fixed origin, shape and colour; getLocation adds the shape's offset at
 * time t to a clone, so origin itself never moves.
 */
package com.zalbebex.dev.effect;

import org.bukkit.Color;
import org.bukkit.Location;

public class Effect {
	private Location origin;
	private EffectShape shape;
	private Color color;

	public Effect(Location origin, EffectShape shape, Color color) {
		this.origin = origin;
		this.shape = shape;
		this.color = color;
	}

	public Location getLocation(double t){
		return origin.clone().add(shape.getLocation(t).toVector());
	}
	
	public Color getColor() {
		return color;
	}

}

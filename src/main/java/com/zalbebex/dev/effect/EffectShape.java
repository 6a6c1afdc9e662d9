/*
 * Parametric particle paths: each constant maps a time t to an offset from an effect's origin,
 * returned as a world-less Location that callers use only as a vector.
 */
package com.zalbebex.dev.effect;

import org.bukkit.Location;

public enum EffectShape {

	SPIRAL {
		@Override
		public Location getLocation(double t) {
			// At t = 0 this gives (0, 0, 0.25); x and z keep a 0.25 radius while y rises and falls
			// between -0.25 and 0.25 at a slower rate.
			return new Location(null, Math.sin(t / 4) / 4, Math.sin(t / 6) / 4,
					Math.cos(t / 4) / 4);
		}
	},
	FAST_SPIRAL {
		@Override
		public Location getLocation(double t) {
			return new Location(null, Math.sin(t / 2) / 4, Math.sin(t / 3) / 4,
					Math.cos(t / 2) / 4);
		}
	},
	CIRCLE {
		@Override
		public Location getLocation(double t) {
			return new Location(null, Math.sin(t / 4) / 4, 0, Math.cos(t / 4) / 4);
		}
	},
	VORTEX {
		@Override
		public Location getLocation(double t) {
			return new Location(null, Math.sin(t / 2) / 4, Math.sin(t / 6) / 3,
					Math.cos(t / 2) / 4);
		}
	},
	NONE {
		@Override
		public Location getLocation(double t) {
			return new Location(null,0,0,0);
		}
		
	};

	public abstract Location getLocation(double t);

}

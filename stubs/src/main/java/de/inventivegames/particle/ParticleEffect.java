// Stand-in for ParticleAPI (an outside plugin that draws particles on players' screens): it prints
// each draw on the server console instead.
package de.inventivegames.particle;

import java.util.Collection;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public enum ParticleEffect {
    RED_DUST;

    public void sendColor(Collection<? extends Player> players, Location location, Color color) {
        System.out.println(name() + " at " + location + " colour " + color + " to " + players.size() + " players");
    }
}

// Stand-in for the Bukkit API (host server): a point in a world.
package org.bukkit;

import org.bukkit.util.Vector;

public class Location {
    private final World world;
    private double x;
    private double y;
    private double z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public Location clone() {
        return new Location(world, x, y, z);
    }

    public Location add(Vector vector) {
        x += vector.getX();
        y += vector.getY();
        z += vector.getZ();
        return this;
    }

    public Vector toVector() {
        return new Vector(x, y, z);
    }

    /**
     * Prints only x,y,z to three decimals, unlike Bukkit's Location{world=…,x=…} form.
     */
    @Override
    public String toString() {
        return String.format("%.3f,%.3f,%.3f", x, y, z);
    }
}

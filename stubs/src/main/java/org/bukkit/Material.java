// Stand-in for Bukkit's Material.
package org.bukkit;

public enum Material {
    /**
     * Lists only five of Bukkit's materials.
     */
    COAL_ORE, IRON_ORE, GOLD_ORE, DIAMOND_ORE, STONE;

    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}

// Stand-in for Bukkit's Scoreboard.
package org.bukkit.scoreboard;

import java.util.HashMap;
import java.util.Map;

public class Scoreboard {

    private final Map<String, Objective> objectives = new HashMap<>();

    public Objective registerNewObjective(String name, String criteria) {
        Objective objective = new Objective();
        // Silently replaces an objective with the same name; Bukkit throws instead.
        objectives.put(name, objective);
        return objective;
    }

    public Objective getObjective(String name) {
        return objectives.get(name);
    }

    public Objective getObjective(DisplaySlot slot) {
        return objectives.values().stream().filter(objective -> objective.slot == slot).findFirst().orElse(null);
    }
}

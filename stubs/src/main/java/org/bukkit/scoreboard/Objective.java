// Stand-in for Bukkit's Objective.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

public class Objective {

    private final Map<String, Integer> scores = new LinkedHashMap<>();
    private String displayName;
    DisplaySlot slot;

    /**
     * Here two objectives can share a slot; Bukkit moves the slot away from the scoreboard's other
     * objective.
     */
    public void setDisplaySlot(DisplaySlot slot) {
        this.slot = slot;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Score getScore(String entry) {
        return new Score(entry);
    }

    @Override
    public String toString() {
        return displayName + " " + scores;
    }

    public class Score {

        private final String entry;

        Score(String entry) {
            this.entry = entry;
        }

        public void setScore(int score) {
            scores.put(entry, score);
        }
    }
}

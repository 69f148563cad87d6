// Stand-in for Bukkit's Player.
package org.bukkit.entity;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

public class Player extends CommandSender {

    private final PlayerInventory inventory = new PlayerInventory();
    private Scoreboard scoreboard;

    public Player(Server server, String name, boolean op) {
        super(server, name, op);
        scoreboard = server.getScoreboardManager().getMainScoreboard();
    }

    public String getDisplayName() {
        // Always the player name here; Bukkit's display name can be changed separately.
        return name;
    }

    public Scoreboard getScoreboard() {
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }
}

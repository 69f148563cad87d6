package me.evtaren.abbarules.listener;

import me.evtaren.abbarules.ABBARules;
import me.evtaren.abbarules.Utils;
import me.evtaren.abbarules.lobbies.Lobby;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerDisconnectListener implements Listener {

    private final ABBARules plugin = ABBARules.getInstance();

    @EventHandler
    public void onDisconnect(PlayerQuitEvent e){
        Player p = e.getPlayer();
        Lobby l = plugin.getLobbiesManager().getLobbyByPlayer(p);
        if (l == null){
            return;
        }

        // This runs before the loop, so the leaving player is not sent the notice.
        // The last player leaving ends the lobby: its game stops with no winner.
        if (!l.unregisterPlayer(p)){
            l.setStatus(false);
            plugin.getLobbiesManager().deleteLobby(l);
        }

        for (Player allPlayers : l.getPlayers()){
            allPlayers.sendMessage(Utils.prefixAndMessage(p.getDisplayName() + " &3has abandoned the lobby"));
        }

    }

}

/*
 * Takes one off a player's block count when they place a scored material during a running game, so
 * placing and re-breaking the same block gains nothing.
 */
package me.evtaren.abbarules.listener;

import me.evtaren.abbarules.ABBARules;
import me.evtaren.abbarules.lobbies.Lobby;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockPlaceListener implements Listener {

    private final ABBARules plugin = ABBARules.getInstance();

    @EventHandler
    public void onBlockPlaced(BlockPlaceEvent e){
        Player p = e.getPlayer();
        Lobby l = plugin.getLobbiesManager().getLobbyByPlayer(p);
        if (l == null){
            return;
        }

        if (!l.getStatus()){
            return;
        }

        // The lobby ignores materials it does not score.
        l.removePlayerScore(p, e.getBlock().getType());

    }

}

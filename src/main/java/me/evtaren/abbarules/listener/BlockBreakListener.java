/*
 * Forwards each block break by a player in a running lobby game to that lobby, which counts scored
 * materials and suppresses their drops.
 */
package me.evtaren.abbarules.listener;

import me.evtaren.abbarules.ABBARules;
import me.evtaren.abbarules.lobbies.Lobby;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;

public class BlockBreakListener implements Listener {

    private final ABBARules plugin = ABBARules.getInstance();

    @EventHandler
    public void onBlockBreak(BlockBreakEvent e){
        Player p = e.getPlayer();
        // Breaks by players outside any lobby, or before the game starts, pass through untouched.
        Lobby l = plugin.getLobbiesManager().getLobbyByPlayer(p);
        if (l == null){
            return;
        }

        if (!l.getStatus()){
            return;
        }

        l.addPlayerScore(p, e.getBlock().getType(), e);

    }

}

/*
 * Keeps the server-wide list of lobbies and finds one by its code or by a member player, using
 * linear scans that return the first match or null.
 */
package me.evtaren.abbarules.lobbies;

import java.util.ArrayList;
import java.util.List;

import me.evtaren.abbarules.ABBARules;

import org.bukkit.entity.Player;

public class LobbiesManager {

    private final ABBARules plugin = ABBARules.getInstance();
    private final List<Lobby> lobbies = new ArrayList<>();

    public List<Lobby> getLobbies() {
        return lobbies;
    }

    public Lobby getLobbyByCode(String code){
        for(Lobby l : lobbies){
            if (l.getCode().equals(code)){
                return l;
            }
        }
        return null;
    }

    /**
     * If a player were in several lobbies, the one added to the list earliest would be returned.
     */
    public Lobby getLobbyByPlayer(Player p){
        for (Lobby l : lobbies){
            if (l.getPlayers().contains(p)){
                return l;
            }
        }
        return null;
    }

    public Lobby createLobby(Player p) {
        Lobby l = new Lobby(p);
        lobbies.add(l);
        return l;
    }

    public void deleteLobby(Lobby l) {
        lobbies.remove(l);
    }
}

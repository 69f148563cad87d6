/*
 * Plugin entry class: onEnable publishes this object for getInstance, writes the default config if
 * it is missing, builds the LobbiesManager, and registers the block break, block place and
 * disconnect listeners plus the abba and lobby executors. Other classes reach lobby state through
 * getInstance().getLobbiesManager().
 */
package me.evtaren.abbarules;

import me.evtaren.abbarules.listener.BlockBreakListener;
import me.evtaren.abbarules.listener.BlockPlaceListener;
import me.evtaren.abbarules.listener.PlayerDisconnectListener;
import me.evtaren.abbarules.lobbies.LobbiesManager;
import me.evtaren.abbarules.lobbies.LobbyCommand;
import me.evtaren.abbarules.removables.Commando;

import org.bukkit.plugin.java.JavaPlugin;

public class ABBARules extends JavaPlugin {

    private static ABBARules instance;
    private LobbiesManager lobbiesManager;

    @Override
    public void onEnable() {
        // Set first: the listeners, commands and LobbiesManager read it when they are created.
        instance = this;
        saveDefaultConfig();
        lobbiesManager = new LobbiesManager();
        getServer().getPluginManager().registerEvents(new BlockBreakListener(), this);
        getServer().getPluginManager().registerEvents(new BlockPlaceListener(), this);
        getServer().getPluginManager().registerEvents(new PlayerDisconnectListener(), this);
        // getCommand returns null for a name that plugin.yml does not declare, which would throw
        // here and abort enabling.
        getCommand("abba").setExecutor(new Commando());
        getCommand("lobby").setExecutor(new LobbyCommand());
    }

    public static ABBARules getInstance() {
        return instance;
    }

    public LobbiesManager getLobbiesManager() {
        return lobbiesManager;
    }
}

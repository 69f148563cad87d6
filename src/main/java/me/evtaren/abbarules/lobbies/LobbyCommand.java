/*
 * Runs /lobby for players only. It looks up the sender's lobby once, allows create and join
 * through LobbiesManager only when that lookup is empty, and lets time, start and stop act only on
 * a lobby the sender owns. Every path answers with a prefixed message and returns true, so Bukkit
 * never shows the usage line.
 */
package me.evtaren.abbarules.lobbies;

import me.evtaren.abbarules.ABBARules;
import me.evtaren.abbarules.Utils;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * create and join CODE for players in no lobby; time MINUTES, start and stop for its owner.
 */
public class LobbyCommand implements CommandExecutor {

    /**
     * Read when onEnable builds the executor, which happens after instance is set.
     */
    private final ABBARules plugin = ABBARules.getInstance();

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (!(sender instanceof Player)) {
            sender.sendMessage(Utils.prefixAndMessage("&cOnly players can use lobbies"));
            return true;
        }
        Player p = (Player) sender;
        Lobby l = plugin.getLobbiesManager().getLobbyByPlayer(p);
        // With no argument, sub is empty and the player gets the usage reply; lower-casing also
        // accepts forms such as CREATE or Start.
        String sub = args.length == 0 ? "" : args[0].toLowerCase();

        if (sub.equals("create") || sub.equals("join")) {
            if (l != null) {
                p.sendMessage(Utils.prefixAndMessage("&cYou are already in a lobby"));
            } else if (sub.equals("create")) {
                l = plugin.getLobbiesManager().createLobby(p);
                p.sendMessage(Utils.prefixAndMessage("&bLobby created, its code is " + l.getCode()));
            } else if (args.length < 2 || (l = plugin.getLobbiesManager().getLobbyByCode(args[1])) == null) {
                p.sendMessage(Utils.prefixAndMessage("&cNo lobby has that code"));
            } else {
                l.registerPlayer(p);
                p.sendMessage(Utils.prefixAndMessage("&bYou joined the lobby " + l.getCode()));
            }
        } else if (!sub.equals("time") && !sub.equals("start") && !sub.equals("stop")) {
            p.sendMessage(Utils.prefixAndMessage("&cUse /lobby create, join CODE, time MINUTES, start or stop"));
        } else if (l == null || !l.isOwner(p)) {
            p.sendMessage(Utils.prefixAndMessage("&cOnly the lobby's owner can do that"));
        } else if (sub.equals("time")) {
            try {
                // A missing MINUTES argument throws ArrayIndexOutOfBoundsException and a
                // non-number throws NumberFormatException, and both are caught below; zero or
                // negative numbers are not refused here.
                l.setTime(Integer.parseInt(args[1]));
                p.sendMessage(Utils.prefixAndMessage("&bThe game will last " + l.getTime() + " minute/s"));
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                p.sendMessage(Utils.prefixAndMessage("&cGive the time in whole minutes"));
            }
        } else if (sub.equals("start") && l.getStatus()) {
            // A second GameStarter would pay the winner twice.
            p.sendMessage(Utils.prefixAndMessage("&cThe game is already running"));
        } else if (sub.equals("start")) {
            l.start();
            // Every lobby member, including the owner, gets the start notice.
            for (Player allPlayers : l.getPlayers()){
                allPlayers.sendMessage(Utils.prefixAndMessage("&bThe game has started: " + l.getTime() + " minute/s"));
            }
        } else {
            // The game ends at its next second with no winner.
            l.setStatus(false);
            p.sendMessage(Utils.prefixAndMessage("&bThe game was stopped"));
        }
        return true;
    }
}

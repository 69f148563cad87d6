/*
 * Answers the "abba" command by sending the configured welcome text plus messages that depend on
 * the sender's type, argument count and op status.
 */
package me.evtaren.abbarules.removables;

import me.evtaren.abbarules.ABBARules;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Commando implements CommandExecutor {
    /**
     * Set when the executor is constructed, so the plugin instance must already exist by then.
     */
    private final ABBARules plugin = ABBARules.getInstance();


    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

        // The label is the alias typed, so other aliases skip every message.
        if (label.equalsIgnoreCase("abba")) {

            sender.sendMessage(plugin.getConfig().getString("welcome"));

            if (sender instanceof Player) {
                sender.sendMessage("Welcome player");
            } else {
                sender.sendMessage("You bitchy console");
            }

            // Only exactly one argument prints this; none or two or more print nothing.
            if (args.length == 1) {
                sender.sendMessage("You've inputed various arguments with the arg '" + args[0] + "'");
            }

            if (sender.isOp()) {
                sender.sendMessage("You have op");
            }
        }

        // Returning true even for other labels stops Bukkit from showing the usage text.
        return true;
    }
}

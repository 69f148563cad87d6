// Stand-in for Bukkit's CommandSender.
package org.bukkit.command;

import org.bukkit.Server;

public class CommandSender {

    private final Server server;
    protected final String name;
    private final boolean op;

    public CommandSender(Server server, String name, boolean op) {
        this.server = server;
        this.name = name;
        this.op = op;
    }

    public boolean isOp() {
        return op;
    }

    /**
     * Prints to the console output instead of sending to a client.
     */
    public void sendMessage(String message) {
        server.print(name + ": " + message);
    }
}

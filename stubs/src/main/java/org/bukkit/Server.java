// Stand-in for the Bukkit server: loads a plugin jar (first argument), then takes console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final BukkitScheduler scheduler = new BukkitScheduler(this);
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Command> commands = new HashMap<>();
    private final Map<String, Player> players = new HashMap<>();
    private final CommandSender console = new CommandSender(this, "console", true);
    private final StringBuilder output = new StringBuilder();

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load(new URLClassLoader(new URL[] {new File(args[0]).toURI().toURL()}, Server.class.getClassLoader()));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.run(line);
        }
    }

    public void load(ClassLoader loader) throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
            commands.put((String) name, new Command());
        }
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File("plugins", (String) description.get("name")));
        plugin.onEnable();
        print("Enabled " + description.get("name"));
    }

    // Does one console line and returns all that it printed.
    public String run(String line) {
        output.setLength(0);
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "join" -> players.put(words[1], new Player(this, words[1], words.length > 2 && words[2].equals("op")));
                case "cmd" -> Objects.requireNonNull(commands.get(words[2]), "unknown command").execute(
                        words[1].equals("console") ? console : player(words[1]), words[2], Arrays.copyOfRange(words, 3, words.length));
                case "break" -> {
                    BlockBreakEvent event = new BlockBreakEvent(new Block(Material.valueOf(words[2])), player(words[1]));
                    pluginManager.callEvent(event);
                    print(words[1] + " broke " + words[2] + (event.isDropItems() ? ", which drops its items" : ", which drops nothing"));
                }
                case "place" -> pluginManager.callEvent(new BlockPlaceEvent(new Block(Material.valueOf(words[2])), player(words[1])));
                case "quit" -> {
                    pluginManager.callEvent(new PlayerQuitEvent(player(words[1])));
                    players.remove(words[1]);
                }
                case "tick" -> {
                    for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                        scheduler.tick();
                    }
                }
                case "sidebar" -> print(words[1] + " sees " + Objects.toString(player(words[1]).getScoreboard().getObjective(DisplaySlot.SIDEBAR), "no sidebar"));
                case "inv" -> print(words[1] + " holds " + player(words[1]).getInventory());
                default -> print("Unknown verb " + words[0]);
            }
        } catch (Exception e) {
            // Any exception ends the line and is printed here; for a command, Bukkit would instead
            // tell the sender that an internal error occurred.
            print("Cannot do '" + line + "': " + (e instanceof InvocationTargetException ? e.getCause() : e));
        }
        return output.toString();
    }

    private Player player(String name) {
        return Objects.requireNonNull(players.get(name), "unknown player");
    }

    public void print(String line) {
        System.out.println(line);
        output.append(line).append('\n');
    }

    public Command getPluginCommand(String name) {
        return commands.get(name);
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}

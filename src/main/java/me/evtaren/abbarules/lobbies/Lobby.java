/*
 * Holds one game room: its members with per-player block counts and sidebar scoreboards, an owner,
 * a unique code, a duration in minutes and a running flag. start sets the flag and launches a
 * once-per-second task that sends countdown notices and refreshes every sidebar. When the duration
 * elapses, the task picks the member with the highest point total and gives that player the
 * counted blocks of every member. Clearing the flag from outside makes the next tick restore main
 * scoreboards, stop the task and remove the lobby from the manager.
 */
package me.evtaren.abbarules.lobbies;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.evtaren.abbarules.ABBARules;
import me.evtaren.abbarules.Utils;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class Lobby {

    private final static ABBARules PLUGIN = ABBARules.getInstance();
    /**
     * Each PlayerScore uses this to create its own sidebar, and to restore the main scoreboard
     * when the game ends.
     */
    final ScoreboardManager scoreboardManager = PLUGIN.getServer().getScoreboardManager();

    /**
     * Game length in minutes; the task compares its timer against time*60, so 20 means the game
     * ends at 1200 seconds.
     */
    private int time = 20;
    private boolean status = false;
    private Location spawn = null;
    private String code = Utils.generateRandomCode();
    /**
     * Keys are the members; the HashMap's iteration order decides who inherits ownership and who
     * wins ties.
     */
    private final Map<Player, PlayerScore> players = new HashMap<>();
    private Player owner;

    Lobby(Player p){
        players.put(p, new PlayerScore(p));
        owner = p;
        // Redraws the random code until no registered lobby uses it; createLobby adds this lobby
        // only after construction, so it never matches itself.
        while (PLUGIN.getLobbiesManager().getLobbyByCode(code) != null){
            code = Utils.generateRandomCode();
        }
    }

    public int getTime() {
        return time;
    }

    public void setTime(int t) {
        time = t;
    }

    public boolean getStatus() {
        return status;
    }

    public void setStatus(boolean st) {
        status = st;
    }

    public void setSpawn(Location loc) {
        spawn = loc;
    }

    public Location getSpawn() {
        return spawn;
    }

    public String getCode() {
        return code;
    }

    public boolean registerPlayer(Player p) {
        if (players.containsKey(p)){
            return false;
        } else {
            players.put(p, new PlayerScore(p));
            return true;
        }
    }

    /**
     * Returns false once the last member leaves, so the caller can end the lobby; otherwise, if
     * the owner left, ownership passes to the first member the map yields.
     */
    public boolean unregisterPlayer(Player p){
        players.remove(p);
        if (players.isEmpty()){
            return false;
        }
        if (p == owner){
            Iterator<Player> iterator = players.keySet().iterator();
            if (iterator.hasNext()){
                owner = iterator.next();
                owner.sendMessage(Utils.prefixAndMessage("&bThe previous owner left the lobby, ownership has been tranfered to you"));
            }
        }
        return true;
    }

    /**
     * Returns a copy, so callers can iterate it while members join or leave.
     */
    public ArrayList<Player> getPlayers() {
        return new ArrayList<>(players.keySet());
    }

    /**
     * Callers pass only members, since the listeners find this lobby through the player.
     */
    public void addPlayerScore(Player p, Material m, BlockBreakEvent e){
        players.get(p).addScore(m, e);
    }

    public void removePlayerScore(Player p, Material m) {
        players.get(p).removeScore(m);
    }
    public boolean isOwner(Player p) {
        return p == owner;
    }

    public void start() {
        status = true;
        // Creating GameStarter is enough: its field initializer registers the repeating task.
        new GameStarter();
    }

    private class GameStarter implements Runnable {

        // Schedules itself to run once per second as soon as it is created
        private final int taskId = PLUGIN.getServer().getScheduler().runTaskTimer(PLUGIN, this, 0, 20).getTaskId();
        /**
         * Seconds elapsed, starting at 1 on the first tick and advancing only after notices and
         * sidebars are updated.
         */
        private int timer = 1;

        @Override
        public void run() {
            // Natural end: with time 20 this fires when timer reaches 1200, picks the winner, then
            // falls into the shutdown branch below in the same tick.
            if (status && timer >= (time*60)){
                status = false;
                onEnd();
            }
            // Also reached when status was cleared from outside; each member gets the main
            // scoreboard back before the task is cancelled and the lobby removed.
            if (!status){
                for (Player p : players.keySet()){
                    players.get(p).die();
                }
                PLUGIN.getServer().getScheduler().cancelTask(taskId);
                PLUGIN.getLobbiesManager().deleteLobby(Lobby.this);
                return;
            }
            gameMessages();
            scoreboard();
            timer++;
        }

        private void gameMessages() {
            // Notices fire at half, a quarter, 30, 10, 3, 2 and 1 seconds left; for time 20 that
            // is timer 600, 900, 1170, 1190, 1197, 1198 and 1199.
            if (timer == (time*60 - (time*60/2))) {
                sendMessageToAll("&b" + fromSecondsToMMSS(timer) + " minute/s remaining");
            } else if (timer == (time*60 - (time*60/4))) {
                sendMessageToAll("&b" + fromSecondsToMMSS(timer) + " minute/s remaining");
            } else if (timer == (time*60 - 30)) {
                sendMessageToAll("&b" + fromSecondsToMMSS(timer) + " minute/s remaining");
            } else if (timer == (time*60 - 10)) {
                sendMessageToAll("&b" + fromSecondsToMMSS(timer) + " minute/s remaining");
            } else if (timer == (time*60 - 3)) {
                sendMessageToAll("&b" + fromSecondsToMMSS(timer) + " minute/s remaining");
            } else if (timer == (time*60 - 2)) {
                sendMessageToAll("&b" + fromSecondsToMMSS(timer) + " minute/s remaining");
            } else if (timer == (time*60 - 1)) {
                sendMessageToAll("&b" + fromSecondsToMMSS(timer) + " minute/s remaining");
            }
        }

        private void sendMessageToAll(String str) {

            for (Player allPlayers : players.keySet()){
                allPlayers.sendMessage(Utils.prefixAndMessage(str));
            }
        }

        /**
         * Takes elapsed seconds and formats what remains; with time 20 and 900 elapsed, 300
         * remain, giving 05:00.
         */
        public String fromSecondsToMMSS(int seconds){
            seconds = (time*60 - seconds);
            long minutes = TimeUnit.SECONDS.toMinutes(seconds);
            long remainSeconds = seconds - TimeUnit.MINUTES.toSeconds(minutes);
            return String.format("%02d:%02d", minutes, remainSeconds);
        }

        private void onEnd() {
            int winnerScore = 0;
            Player winner = null;
            for (Map.Entry<Player, PlayerScore> entry : players.entrySet()){
                // The null check makes the first member the starting candidate whatever its total;
                // >= then hands ties to the member iterated later.
                if (winner == null || entry.getValue().getTotalScore() >= winnerScore){
                    winner = entry.getKey();
                    winnerScore = entry.getValue().getTotalScore();
                }
            }
            winner.sendMessage(Utils.prefixAndMessage("&3You won, congratulations!"));
            // The winner receives the blocks collected by every player
            for (Map.Entry<Player, PlayerScore> entry : players.entrySet()){
                // One stack per member and scored material, sized by that member's block count.
                for (String ore : PLUGIN.getConfig().getConfigurationSection("Materials").getKeys(false)){
                    if (PLUGIN.getConfig().getInt("Materials." + ore + ".Points") != 0){
                        winner.getInventory().addItem(new ItemStack(Material.getMaterial(ore), entry.getValue().getBlockScore(Material.getMaterial(ore))));
                    }
                }
            }
        }

        private void scoreboard(){
            for (Player p : players.keySet()){
                // Uses the objective each PlayerScore registered; each sidebar line is keyed by
                // the material's configured Name, with color codes applied.
                Objective objective = p.getScoreboard().getObjective("abbarules");
                for (String ore : PLUGIN.getConfig().getConfigurationSection("Materials").getKeys(false)){
                    if (PLUGIN.getConfig().getInt("Materials." + ore + ".Points") != 0){
                        objective.getScore(Utils.color(PLUGIN.getConfig().getString("Materials." + ore + ".Name"))).setScore(players.get(p).getBlockScore(Material.valueOf(ore)));
                    }
                }
            }
        }

    }

    /**
     * Per-member count of broken blocks for each scored material, plus a private sidebar
     * scoreboard shown to the player on creation.
     */
    private class PlayerScore {

        private final Player p;
        private final Map<Material, Integer> score;
        private final Scoreboard scoreboard = scoreboardManager.getNewScoreboard();

        private PlayerScore (Player p) {
            this.p = p;
            score = new HashMap<>();
            Objective objective = scoreboard.registerNewObjective("abbarules", "dummy");
            objective.setDisplaySlot(DisplaySlot.SIDEBAR);
            objective.setDisplayName(Utils.color("&bABBARules"));
            p.setScoreboard(scoreboard);
            // Only materials with nonzero Points get an entry; this key set is what addScore and
            // removeScore treat as scored.
            for (String ore : PLUGIN.getConfig().getConfigurationSection("Materials").getKeys(false))
                if (PLUGIN.getConfig().getInt("Materials." + ore + ".Points") != 0)
                    score.put(Material.valueOf(ore), 0);
        }

        public int getPointsScore(Material m) {
            // Block count times configured points; 5 blocks worth 3 points each give 15.
            return score.get(m)*PLUGIN.getConfig().getInt("Materials." + m.name() + ".Points");
        }

        public int getBlockScore(Material m) {
            return score.get(m);
        }

        public int getTotalScore() {
            int totalScore = 0;
            for (String ore : PLUGIN.getConfig().getConfigurationSection("Materials").getKeys(false)){
                if (PLUGIN.getConfig().getInt("Materials." + ore + ".Points") != 0){
                    totalScore += getPointsScore(Material.getMaterial(ore));
                }
            }
            return totalScore;
        }

        /**
         * Scored blocks are counted instead of dropping, so the winner later receives them as
         * items; unscored blocks break and drop normally.
         */
        public void addScore(Material m, BlockBreakEvent e) {
            if (score.containsKey(m)){
                e.setDropItems(false);
                score.replace(m, score.get(m)+1);
            }
        }

        public void removeScore(Material m) {
            if (score.containsKey(m)) {
                score.replace(m, score.get(m)-1);
            }
        }

        /**
         * Gives the player back the server's main scoreboard, hiding this lobby's sidebar.
         */
        void die() {
            p.setScoreboard(scoreboardManager.getMainScoreboard());
        }

    }

}

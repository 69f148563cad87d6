/*
 * End-to-end tests that load the plugin once into a server stub shared by every test and drive it
 * with console verbs, then compare the printed text. run gathers what each line printed, lobby
 * builds players and a lobby through real commands, and message forms the exact line a player
 * should receive. Scheduler time and leftover lobbies carry over from one test to the next.
 */
package me.evtaren.abbarules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

// Drives the plugin on the stand-in server with console lines; each test has its own players.
class ABBARulesTest {

    private static final Server server = new Server();

    @BeforeAll
    static void enable() throws ReflectiveOperationException {
        // The Server stub reads plugin.yml through this loader and copies config.yml under plugins
        // in the working directory if it is not already there.
        server.load(ABBARulesTest.class.getClassLoader());
    }

    /**
     * server.run clears its buffer for each line, so appending the returns gives each printed line
     * once, in order.
     */
    private static String run(String... lines) {
        StringBuilder output = new StringBuilder();
        for (String line : lines) {
            output.append(server.run(line));
        }
        return output.toString();
    }

    // The first player creates a lobby and the others join it; returns its code.
    private static String lobby(String... names) {
        for (String name : names) {
            run("join " + name);
        }
        // The greedy DOTALL pattern replaces the whole reply with its last word before the final
        // newline, so "...its code is AB12C\n" yields AB12C.
        String code = run("cmd " + names[0] + " lobby create").replaceAll("(?s).* (\\w+)\n", "$1");
        for (int i = 1; i < names.length; i++) {
            run("cmd " + names[i] + " lobby join " + code);
        }
        return code;
    }

    private static String message(String name, String message) {
        return name + ": " + Utils.prefixAndMessage(message);
    }

    @Test
    void abbaGreetsConsoleAndPlayers() {
        // opal joins as op and pete without it; the expected text pins Commando's replies for the
        // console, an op and a plain player, given one or several arguments.
        run("join opal op", "join pete");
        assertEquals("""
                console: Welcome to ABBARules
                console: You bitchy console
                console: You've inputed various arguments with the arg 'one'
                console: You have op
                opal: Welcome to ABBARules
                opal: Welcome player
                opal: You have op
                pete: Welcome to ABBARules
                pete: Welcome player
                pete: You've inputed various arguments with the arg 'x'
                """, run("cmd console abba one", "cmd opal abba x y", "cmd pete abba x"));
    }

    @Test
    void createAndJoin() {
        String code = lobby("cora", "cody", "cole");
        assertTrue(run("cmd console lobby create").contains("Only players"));
        // {2} requires the refusal twice: once for a second create and once for a join by a
        // member.
        assertTrue(run("cmd cody lobby create", "cmd cole lobby join " + code).matches("(?s)(.*already in a lobby){2}.*"));
        run("join cid");
        assertTrue(run("cmd cid lobby join WRONG").contains("No lobby has that code"));
    }

    @Test
    void onlyTheOwnerTimesAndStarts() {
        lobby("olga", "otto");
        // otto is a member but not the owner, so both commands are refused.
        assertTrue(run("cmd otto lobby time 1", "cmd otto lobby start").matches("(?s)(.*owner can do that){2}.*"));
        assertTrue(run("cmd olga lobby time x").contains("whole minutes"));
        String output = run("cmd olga lobby time 1", "cmd olga lobby start", "cmd olga lobby start");
        // otto hears the start broadcast, and the third line is refused because the game is
        // already running.
        assertTrue(output.contains(message("otto", "&bThe game has started: 1")) && output.contains("already running"));
    }

    @Test
    void breakingTrackedBlocksCountsThem() {
        lobby("bea");
        // The pattern expects the ore to drop before the game starts and to drop nothing once the
        // game runs.
        assertTrue(run("break bea DIAMOND_ORE", "cmd bea lobby start", "break bea DIAMOND_ORE").matches("(?s).*drops its items\n.*drops nothing\n"));
        assertTrue(run("break bea COAL_ORE", "break bea STONE").matches("(?s)(.*drops its items){2}.*"));
        // Only the diamond broken during the game counts, and it shows after one tick.
        assertTrue(run("tick 1", "sidebar bea").contains("Diamond=1"));
    }

    @Test
    void placingTrackedBlockTakesOneOff() {
        lobby("pia");
        // Two gold ores broken, less one placed, leaves Gold=1.
        assertTrue(run("cmd pia lobby start", "break pia GOLD_ORE", "break pia GOLD_ORE", "place pia GOLD_ORE", "tick 1", "sidebar pia").contains("Gold=1"));
    }

    @Test
    void quittingTellsTheOthersAndHandsOnOwnership() {
        lobby("quin", "quyn");
        assertTrue(run("quit quin").contains(message("quyn", "quin &3has abandoned the lobby")));
        // quyn can now set the time, so ownership passed to the remaining member.
        assertTrue(run("cmd quyn lobby time 2").contains("last 2 minute"));
    }

    @Test
    void gameEndPaysTheWinnerEveryonesBlocks() {
        String code = lobby("gina", "gus");
        // The test counts the one-minute game as 1200 ticks; gus breaks two tracked ores and gina
        // breaks one.
        String output = run("cmd gina lobby time 1", "cmd gina lobby start", "break gina IRON_ORE", "break gus DIAMOND_ORE", "break gus GOLD_ORE", "tick 1200");
        assertTrue(output.matches("(?s).*00:30.*00:15.*00:10.*00:03.*00:02.*00:01 minute/s remaining\n.*"));
        assertTrue(output.contains(message("gus", "&3You won")));
        assertFalse(output.contains(message("gina", "&3You won")));
        // The winner receives every player's broken ores. They are listed in Material declaration
        // order because the stub inventory is a TreeMap.
        assertEquals("gus holds {IRON_ORE=1, GOLD_ORE=1, DIAMOND_ORE=1}\ngina sees no sidebar\n", run("inv gus", "sidebar gina"));
        // Ending the game also removes the lobby, so its code no longer works for joining.
        assertTrue(run("cmd gina lobby join " + code).contains("No lobby"));
    }

    @Test
    void stopEndsTheGameWithNoWinner() {
        String code = lobby("sam", "sue");
        run("cmd sam lobby start", "break sue DIAMOND_ORE", "cmd sam lobby stop", "tick 20");
        // After the stop, sue is not paid for her diamond and her sidebar is cleared.
        assertEquals("sue holds {}\nsue sees no sidebar\n", run("inv sue", "sidebar sue"));
        assertTrue(run("cmd sue lobby join " + code).contains("No lobby"));
    }

    @Test
    void lastPlayerLeavingEndsTheLobby() {
        String code = lobby("lea", "leo");
        // Both players leave 20 ticks before the one-minute game would end.
        run("cmd lea lobby time 1", "cmd lea lobby start", "tick 1180", "quit lea", "quit leo", "join lou");
        assertTrue(run("cmd lou lobby join " + code).contains("No lobby"));
        // The scheduler stub prints "threw" when a task throws, so this checks that no scheduled
        // task fails after its lobby has emptied.
        assertFalse(run("tick 1200").contains("threw"));
    }
}

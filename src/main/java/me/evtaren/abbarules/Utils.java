/*
 * Static chat helpers: color translates & codes, prefixAndMessage puts the plugin tag first and
 * then translates, and generateRandomCode draws codes from one shared Random.
 */
package me.evtaren.abbarules;

import java.util.Random;

import org.bukkit.ChatColor;

public class Utils {

    private static final String PREFIX = "&8[&bABBARules&8] ";
    private static final String CODE_CHARACTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final int CODE_LENGTH = 5;
    private static final Random RANDOM = new Random();

    public static String color(String str) {
        return ChatColor.translateAlternateColorCodes('&', str);
    }

    public static String prefixAndMessage(String str) {
        return color(PREFIX + str);
    }

    /**
     * Five picks from 36 characters give 36^5 = 60,466,176 codes, and nothing here prevents
     * repeats.
     */
    public static String generateRandomCode() {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++){
            code.append(CODE_CHARACTERS.charAt(RANDOM.nextInt(CODE_CHARACTERS.length())));
        }
        return code.toString();
    }
}

// Stand-in for Minecraft (not the game's code): English texts registered by key.
package net.minecraft.util.text;

import java.util.HashMap;
import java.util.Map;

public class LanguageMap {
    private static final Map<String, String> TEXTS = new HashMap<>();

    public static void put(String key, String text) {
        TEXTS.put(key, text);
    }

    public static String get(String key) {
        return TEXTS.get(key);
    }
}

// Stand-in for Mine Mine no Mi (not the library's code): registers English names for translation keys.
package xyz.pixelatedw.mineminenomi.wypi;

import net.minecraft.util.text.LanguageMap;

public class WyRegistry {
    public static String registerName(String key, String englishName) {
        LanguageMap.put(key, englishName);
        return key;
    }
}

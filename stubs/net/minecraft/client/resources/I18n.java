// Stand-in for Minecraft 1.12.2: translations read from lang files, one key=value a line.
package net.minecraft.client.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

public class I18n {

    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    // The translation of a key, formatted with the arguments; the key itself when there is none.
    public static String func_135052_a(String key, Object... args) {
        String translation = TRANSLATIONS.get(key);
        // Bad formats throw here; Minecraft returns a format error text.
        return translation == null ? key : String.format(translation, args);
    }

    // --- Host hook (stand-in only) ---

    // Adds the translations of a lang file; lines without a key are skipped.
    public static void load(Reader lang) throws IOException {
        BufferedReader reader = new BufferedReader(lang);
        for (String line; (line = reader.readLine()) != null; ) {
            int equals = line.indexOf('=');
            if (equals > 0) {
                TRANSLATIONS.put(line.substring(0, equals), line.substring(equals + 1));
            }
        }
    }
}

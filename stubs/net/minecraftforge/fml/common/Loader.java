// Stand-in for Forge 1.12.2: loads a mod as the game does at start.
package net.minecraftforge.fml.common;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import net.minecraft.client.resources.I18n;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;

public class Loader {

    // --- Host hook (stand-in only) ---

    // Loads assets/<modid>/lang/en_us.lang, creates the mod and calls its pre-init handlers.
    public static Object loadMod(Class<?> modClass) throws Exception {
        String modid = modClass.getAnnotation(Mod.class).modid();
        try (InputStream lang = modClass.getResourceAsStream("/assets/" + modid + "/lang/en_us.lang")) {
            if (lang != null) I18n.load(new InputStreamReader(lang, StandardCharsets.UTF_8));
        }
        Object mod = modClass.getDeclaredConstructor().newInstance();
        // Only pre-init runs; Forge goes on to init and post-init.
        for (Method handler : modClass.getMethods()) {
            if (handler.isAnnotationPresent(Mod.EventHandler.class)
                    && handler.getParameterTypes()[0] == FMLPreInitializationEvent.class) {
                handler.invoke(mod, new FMLPreInitializationEvent());
            }
        }
        return mod;
    }
}

// Stand-in for Fabric Loader: reads each fabric.mod.json on the classpath and runs its entrypoints.
package net.fabricmc.loader;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FabricLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("loader");

    private FabricLoader() {
    }

    public static void load() throws IOException, ReflectiveOperationException {
        List<JsonObject> mods = new ArrayList<>();
        Enumeration<URL> files = FabricLoader.class.getClassLoader().getResources("fabric.mod.json");
        while (files.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                LOGGER.info("Loading {} {}", mod.get("id").getAsString(), mod.get("version").getAsString());
                mods.add(mod);
            }
        }
        for (ModInitializer entrypoint : entrypoints(mods, "main", ModInitializer.class)) {
            entrypoint.onInitialize();
        }
        // Client entrypoints run here every time, after the main ones, while Fabric Loader runs
        // them only in a client environment.
        for (ClientModInitializer entrypoint : entrypoints(mods, "client", ClientModInitializer.class)) {
            entrypoint.onInitializeClient();
        }
    }

    private static <T> List<T> entrypoints(List<JsonObject> mods, String side, Class<T> type) throws ReflectiveOperationException {
        List<T> entrypoints = new ArrayList<>();
        for (JsonObject mod : mods) {
            JsonObject declared = mod.getAsJsonObject("entrypoints");
            if (declared == null || !declared.has(side)) {
                continue;
            }
            for (JsonElement className : declared.getAsJsonArray(side)) {
                // Entries must be plain class-name strings here, while Fabric Loader also accepts
                // object entries and field or method references.
                entrypoints.add(type.cast(Class.forName(className.getAsString()).getDeclaredConstructor().newInstance()));
            }
        }
        return entrypoints;
    }
}

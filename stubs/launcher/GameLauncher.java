// Stand-in for the game launcher, Fabric Loader's entrypoint dispatch and Mod Menu's config button.
// It runs the entrypoints that fabric.mod.json names, shows each config screen as text and takes
// the player's edits from standard input: "TAB/LABEL=VALUE", "reset TAB/LABEL", "save" or "close".
package launcher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntry;
import me.shedaniel.clothconfig2.api.ConfigScreen;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_437;

public final class GameLauncher {
    public static void main(String[] args) throws Exception {
        JsonObject entrypoints;
        try (Reader reader = new InputStreamReader(
                GameLauncher.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Only plain-string "main" entries run here; Fabric Loader also runs "client" entrypoints
        // on a client and accepts object entries with an adapter.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) {
            ((ModInitializer) create(name)).onInitialize();
        }
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Every config screen is built at start, whereas Mod Menu builds one only when its config
        // button is clicked.
        for (JsonElement name : entrypoints.getAsJsonArray("modmenu")) {
            class_437 modList = new class_437();
            edit((ConfigScreen) ((ModMenuApi) create(name)).getModConfigScreenFactory().create(modList), input);
        }
    }

    private static Object create(JsonElement name) throws ReflectiveOperationException {
        return Class.forName(name.getAsString()).getDeclaredConstructor().newInstance();
    }

    private static void edit(ConfigScreen screen, BufferedReader input) throws IOException {
        System.out.println("== " + screen.getTitle().getString() + " ==");
        for (ConfigCategory category : screen.getCategories()) {
            System.out.println("[" + category.getName() + "]");
            category.getEntries().forEach(entry -> System.out.println("  " + entry));
        }
        String line;
        while ((line = input.readLine()) != null) {
            line = line.trim();
            if (line.equals("save")) {
                screen.save();
                System.out.println("Saved.");
                return;
            }
            if (line.equals("close")) {
                break;
            }
            boolean reset = line.startsWith("reset ");
            String[] parts = (reset ? line.substring("reset ".length()) : line).split("=", 2);
            String path = parts[0].trim();
            ConfigEntry<?> entry = screen.getEntry(path);
            if (entry == null || reset == (parts.length == 2)) {
                System.out.println("Unknown command or entry: " + line);
                continue;
            }
            try {
                if (reset) {
                    entry.reset();
                } else {
                    entry.type(parts[1]);
                }
                System.out.println(entry);
            } catch (IllegalArgumentException exception) {
                System.out.println("Refused: " + path + ": " + exception.getMessage());
            }
        }
        screen.close();
        System.out.println("Closed without saving.");
    }
}

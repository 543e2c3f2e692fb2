/*
 * Helpers shared by both test classes: the current and legacy config paths, clearing them, running
 * the launcher with scripted input, and reading the saved file as JSON.
 */
package com.example.daotmobdamage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import launcher.GameLauncher;
import net.fabricmc.loader.api.FabricLoader;

/** Starts the game stand-in on the tests' game directory (target/test-game), as the README's start does. */
public final class TestGame {
    /**
     * Resolved once when the class loads, so a gameDir property set afterwards does not move these
     * paths.
     */
    public static final Path CONFIG = FabricLoader.getInstance().getConfigDir().resolve("shifter_titan_rebalance.json");
    public static final Path LEGACY = FabricLoader.getInstance().getConfigDir().resolve("daot-mob-damage.json");

    private TestGame() {
    }

    public static void clearConfigDir() throws IOException {
        Files.createDirectories(CONFIG.getParent());
        Files.deleteIfExists(CONFIG);
        Files.deleteIfExists(LEGACY);
    }

    /** Starts the game with these lines as the player's input and returns what it printed. */
    public static String start(String... inputLines) throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // With no lines the input is empty, so the launcher reads end of input and closes every
        // screen without saving.
        System.setIn(new ByteArrayInputStream(String.join("\n", inputLines).getBytes(StandardCharsets.UTF_8)));
        System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
        try {
            GameLauncher.main(new String[0]);
        } finally {
            // Restored in finally, so one failing test leaves later tests with the real streams.
            System.setIn(in);
            System.setOut(out);
        }
        return printed.toString(StandardCharsets.UTF_8);
    }

    public static JsonObject savedConfig() throws IOException {
        // Throws if the file is missing or does not hold a JSON object.
        return JsonParser.parseString(Files.readString(CONFIG)).getAsJsonObject();
    }
}

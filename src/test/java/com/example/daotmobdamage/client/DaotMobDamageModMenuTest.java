/*
 * Drives the config screen end to end. TestGame.start feeds lines to the launcher, which builds
 * the Mod Menu screen and applies them, and each test checks the live config and the saved file.
 * Typed values reach either one only on save; close discards them.
 */
package com.example.daotmobdamage.client;

import static com.example.daotmobdamage.TestGame.CONFIG;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.daotmobdamage.DaotMobDamageConfig;
import com.example.daotmobdamage.TestGame;
import com.google.gson.JsonObject;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DaotMobDamageModMenuTest {
    @BeforeEach
    void clearConfigDir() throws Exception {
        TestGame.clearConfigDir();
    }

    @Test
    void valuesTypedOnTwoTabsAreSaved() throws Exception {
        // Lines apply in order across two tabs, and save ends the session.
        String printed = TestGame.start("Titan Body/Regen per second=2.5", "General/Debug log=true", "save");

        // Headers print as [name], so this pins the five tabs and their order.
        assertEquals(List.of("[General]", "[Titan Body]", "[Shifter Aggro]", "[Body Parts]", "[Nape Player Pierce]"),
                printed.lines().filter(line -> line.startsWith("[")).toList());
        assertEquals(2.5F, DaotMobDamageConfig.get().titanRegenPerSecond);
        assertTrue(DaotMobDamageConfig.get().debugLog);
        JsonObject saved = TestGame.savedConfig();
        assertEquals(2.5F, saved.get("titanRegenPerSecond").getAsFloat());
        assertTrue(saved.get("debugLog").getAsBoolean());
    }

    @Test
    void valuesThatDoNotParseOrLieOutsideMinMaxAreRefused() throws Exception {
        // 1.0 lies below the radius minimum and 9 above its maximum, and "often" fails integer
        // parsing; each prints a Refused line and leaves the default.
        String printed = TestGame.start("Body Parts/Nape fallback radius=1.0", "Body Parts/Nape fallback radius=9",
                "Shifter Aggro/Pulse interval ticks=often", "save");

        assertEquals(3, printed.lines().filter(line -> line.startsWith("Refused: ")).count());
        assertEquals(3.5D, DaotMobDamageConfig.get().napeFallbackRadius);
        // Save still runs after the refusals and writes the untouched 60-tick default.
        assertEquals(60, TestGame.savedConfig().get("shifterAggroPulseIntervalTicks").getAsInt());
    }

    @Test
    void closingWithoutSavingChangesNothing() throws Exception {
        // The first start creates the defaults file used for comparison.
        TestGame.start();
        byte[] before = Files.readAllBytes(CONFIG);

        TestGame.start("Titan Body/Regen per second=2.5", "close");

        assertEquals(1.0F, DaotMobDamageConfig.get().titanRegenPerSecond);
        // The bytes are equal, so closing wrote nothing to the file.
        assertArrayEquals(before, Files.readAllBytes(CONFIG));
    }

    @Test
    void resetRestoresTheEntryDefault() throws Exception {
        // The file sets debugLog true, so reset must bring back the entry default false, not the
        // loaded value.
        Files.writeString(CONFIG, "{\"debugLog\": true}");

        TestGame.start("reset General/Debug log", "save");

        assertFalse(DaotMobDamageConfig.get().debugLog);
        assertFalse(TestGame.savedConfig().get("debugLog").getAsBoolean());
    }
}

/*
 * Checks how DaotMobDamageConfig.load reads, repairs and rewrites the config file: first-start
 * defaults, the legacy file, preset migration, clamping, default lists and unusable files. Each
 * test starts from an empty config folder. The load helper writes JSON to the current file, runs
 * load and returns get. Many asserts reread the file as well, because load saves back the values
 * it ended on.
 */
package com.example.daotmobdamage;

import static com.example.daotmobdamage.TestGame.CONFIG;
import static com.example.daotmobdamage.TestGame.LEGACY;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.net.StandardProtocolFamily;
import java.net.UnixDomainSocketAddress;
import java.nio.channels.ServerSocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DaotMobDamageConfigTest {
    @BeforeEach
    void clearConfigDir() throws Exception {
        TestGame.clearConfigDir();
    }

    /**
     * Overwrites the current file on each call, so the last load in a test sees only its own JSON.
     */
    private static DaotMobDamageConfig load(String json) throws Exception {
        Files.writeString(CONFIG, json);
        DaotMobDamageConfig.load();
        return DaotMobDamageConfig.get();
    }

    @Test
    void startOnEmptyConfigDirWritesDefaults() throws Exception {
        // With no file present, the main entrypoint's load writes the full defaults; the array
        // sizes pin each default list's length.
        TestGame.start();

        JsonObject saved = TestGame.savedConfig();
        assertEquals(1, saved.get("balancePresetVersion").getAsInt());
        assertEquals(0.30F, saved.get("limbDamageMultiplier").getAsFloat());
        assertEquals(3.5D, saved.get("napeFallbackRadius").getAsDouble());
        assertEquals(-62, saved.get("playerHealthHudXOffset").getAsInt());
        assertEquals(9, saved.getAsJsonArray("shifterVehicleClasses").size());
        assertEquals(6, saved.getAsJsonArray("napeEntityClasses").size());
        assertEquals(6, saved.getAsJsonArray("napeEntityTypeIds").size());
        assertTrue(saved.getAsJsonArray("includedAggroMobEntityTypeIds").isEmpty());
    }

    @Test
    void legacyFileIsReadOnlyWhenTheCurrentOneIsMissing() throws Exception {
        // Only the legacy file exists here, so its 0.9 is read and then saved under the current
        // name.
        Files.writeString(LEGACY, "{\"headDamageMultiplier\": 0.9}");
        DaotMobDamageConfig.load();
        assertEquals(0.9F, DaotMobDamageConfig.get().headDamageMultiplier);
        assertEquals(0.9F, TestGame.savedConfig().get("headDamageMultiplier").getAsFloat());

        // Once the current file exists it wins: 0.7 is read although the legacy file still holds
        // 0.9.
        assertEquals(0.7F, load("{\"headDamageMultiplier\": 0.7}").headDamageMultiplier);
    }

    @Test
    void migrationUpgradesOnlyUnchangedOldPresetValues() throws Exception {
        // At version 0, limb 0.35 becomes 0.30 and cooldown 20 becomes 0, while body 0.51 is kept;
        // the file is then saved as version 1.
        DaotMobDamageConfig old = load("{\"balancePresetVersion\": 0, \"limbDamageMultiplier\": 0.35,"
                + " \"bodyDamageMultiplier\": 0.51, \"napePierceCooldownTicks\": 20}");
        assertEquals(0.30F, old.limbDamageMultiplier);
        assertEquals(0.51F, old.bodyDamageMultiplier);
        assertEquals(0, old.napePierceCooldownTicks);
        assertEquals(1, TestGame.savedConfig().get("balancePresetVersion").getAsInt());

        // A file that omits balancePresetVersion is not migrated, so the same 0.35 stays.
        assertEquals(0.35F, load("{\"limbDamageMultiplier\": 0.35}").limbDamageMultiplier);
    }

    @Test
    void valuesAreClamped() throws Exception {
        // Every value is out of range: limb multiplier, self-explosion ticks and radius floor at
        // 0, both health thresholds fit within 0 to 1, pulse interval floors at 1 tick and aggro
        // range at 1.0.
        DaotMobDamageConfig config = load("{\"limbDamageMultiplier\": -1.0, \"shifterSelfExplosionIgnoreTicks\": -5,"
                + " \"napeFallbackRadius\": -1.0, \"napePierceHighHealthThreshold\": 1.5,"
                + " \"napePierceLowHealthThreshold\": -0.2, \"shifterAggroPulseIntervalTicks\": 0,"
                + " \"shifterAggroRange\": 0.5}");
        assertEquals(0.0F, config.limbDamageMultiplier);
        assertEquals(0, config.shifterSelfExplosionIgnoreTicks);
        assertEquals(0.0D, config.napeFallbackRadius);
        assertEquals(1.0F, config.napePierceHighHealthThreshold);
        assertEquals(0.0F, config.napePierceLowHealthThreshold);
        assertEquals(1, config.shifterAggroPulseIntervalTicks);
        assertEquals(1.0D, config.shifterAggroRange);
        // The file holds the clamped 0.0, not the -1.0 that was read.
        assertEquals(0.0F, TestGame.savedConfig().get("limbDamageMultiplier").getAsFloat());
    }

    @Test
    void defaultListsAreRefilledOrExtendedAndNullAggroListsReplaced() throws Exception {
        // An empty and a null default list are refilled, null aggro lists become empty, and the
        // partial nape class list is extended.
        DaotMobDamageConfig config = load("{\"shifterVehicleClasses\": [], \"napeEntityTypeIds\": null,"
                + " \"napeEntityClasses\": [\"custom.NapeEntity\", \"daot.BeastTitanNapeEntity\"],"
                + " \"includedAggroMobEntityTypeIds\": null, \"excludedAggroMobEntityTypeIds\": []}");
        assertEquals(9, config.shifterVehicleClasses.size());
        assertEquals(6, config.napeEntityTypeIds.size());
        // custom.NapeEntity and BeastTitanNapeEntity stay first as given, then the five missing
        // defaults follow in default order, with BeastTitan not added twice.
        assertEquals(List.of("custom.NapeEntity", "daot.BeastTitanNapeEntity", "daot.AttackTitanNapeEntity",
                "daot.ArmoredTitanNapeEntity", "daot.ColossalTitanNapeEntity", "daot.FemaleTitanNapeEntity",
                "daot.WarhammerTitanNapeEntity"), config.napeEntityClasses);
        assertEquals(List.of(), config.includedAggroMobEntityTypeIds);
        assertEquals(List.of(), config.excludedAggroMobEntityTypeIds);
    }

    @Test
    void oldNapeRadiusAndHudOffsetsAreReplaced() throws Exception {
        // Radius 2.0 and HUD offsets -220 and -140 come back as 3.5, -62 and -52.
        DaotMobDamageConfig old = load("{\"napeFallbackRadius\": 2.0, \"playerHealthHudXOffset\": -220,"
                + " \"playerHealthHudYOffset\": -140}");
        assertEquals(3.5D, old.napeFallbackRadius);
        assertEquals(-62, old.playerHealthHudXOffset);
        assertEquals(-52, old.playerHealthHudYOffset);

        // With Y at 0 instead of -140, X -220 is kept too, so X -220 alone does not trigger the
        // replacement.
        DaotMobDamageConfig moved = load("{\"playerHealthHudXOffset\": -220, \"playerHealthHudYOffset\": 0}");
        assertEquals(-220, moved.playerHealthHudXOffset);
        assertEquals(0, moved.playerHealthHudYOffset);
    }

    @Test
    void emptyNullOrMalformedFileGivesDefaults() throws Exception {
        // Each bad load follows a load of 0.5, so 0.30 shows the bad file gave defaults rather
        // than keeping the earlier value.
        load("{\"limbDamageMultiplier\": 0.5}");
        assertEquals(0.30F, load("").limbDamageMultiplier);
        load("{\"limbDamageMultiplier\": 0.5}");
        assertEquals(0.30F, load("null").limbDamageMultiplier);
        load("{\"limbDamageMultiplier\": 0.5}");
        assertEquals(0.30F, load("{\"enabled\": true,, }").limbDamageMultiplier);
        // The file parses again only because load replaced the malformed text with defaults.
        assertEquals(6, TestGame.savedConfig().getAsJsonArray("napeEntityTypeIds").size());
    }

    @Test
    void unreadableFileLogsWarningAndGivesDefaults() throws Exception {
        load("{\"limbDamageMultiplier\": 0.5}");
        Files.delete(CONFIG);
        PrintStream err = System.err;
        ByteArrayOutputStream logged = new ByteArrayOutputStream();
        // A socket file exists but cannot be opened as a file, even by root.
        try (ServerSocketChannel socket = ServerSocketChannel.open(StandardProtocolFamily.UNIX)) {
            // The channel stays bound while load runs; binding fails if a file already sits at the
            // path, hence the delete above.
            socket.bind(UnixDomainSocketAddress.of(CONFIG));
            System.setErr(new PrintStream(logged, true, StandardCharsets.UTF_8));
            DaotMobDamageConfig.load();
        } finally {
            // Restored in finally, so a throwing load cannot leave later tests writing into the
            // buffer.
            System.setErr(err);
            // Closing the channel leaves the socket file behind, so it is removed here.
            Files.deleteIfExists(CONFIG);
        }
        assertEquals(0.30F, DaotMobDamageConfig.get().limbDamageMultiplier);
        // The logged line must carry level WARN and the logger's name before the failure message.
        assertTrue(logged.toString(StandardCharsets.UTF_8).contains("WARN shifter_titan_rebalance - Failed to read"));
    }
}

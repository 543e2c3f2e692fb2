/*
 * Holds the mod's tunable settings as one shared static instance, stored as pretty-printed JSON in
 * the Fabric config directory through Gson. load() reads the current file, or the older-named file
 * if the current one is absent, and falls back to a defaults instance when neither exists, the
 * JSON is empty, or reading or parsing fails. The loaded instance is then normalized (old preset
 * values migrated, required lists filled, numbers clamped), summarized in the log and written back
 * to the current path. Other code reads settings through get(), which returns a defaults instance
 * until load() has run.
 */
package com.example.daotmobdamage;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

public final class DaotMobDamageConfig {
    /**
     * Pretty printing keeps the saved file readable and hand-editable, since save() writes every
     * public field.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * The only path ever written; LEGACY_CONFIG_PATH is only read, and only when this file does
     * not exist.
     */
    private static final Path CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("shifter_titan_rebalance.json");
    private static final Path LEGACY_CONFIG_PATH = FabricLoader.getInstance()
            .getConfigDir()
            .resolve("daot-mob-damage.json");

    /**
     * Starts as a defaults instance, so get() returns usable values and filled-in lists even
     * before load() runs.
     */
    private static DaotMobDamageConfig INSTANCE = defaults();

    public boolean enabled = true;
    public boolean debugLog = false;
    /**
     * Gson builds the object through the implicit no-argument constructor, so a file that omits
     * this field keeps the initializer value 1 and skips the migration in migrateBalanceDefaults.
     */
    public int balancePresetVersion = 1;

    public float titanBodyDamageMultiplier = 1.0F;
    public float titanRegenPerSecond = 1.0F;
    public float titanRegenDelaySeconds = 8.0F;
    public float limbDamageMultiplier = 0.30F;
    public float bodyDamageMultiplier = 0.55F;
    public float headDamageMultiplier = 0.85F;
    public float napeDamageMultiplier = 4.0F;
    public float armoredTitanDefenseMultiplier = 0.55F;
    public float shieldPiercingMultiplier = 1.25F;
    public int shifterSelfExplosionIgnoreTicks = 40;

    public boolean enableTitanHpBreakPenaltyHealthGate = true;
    public float severeRiderDamageHealthThreshold = 4.0F;

    public boolean enableNapeFallbackHitDetection = true;
    public double napeFallbackRadius = 3.5D;
    public boolean napeFallbackUseTitanScale = false;
    public double napeFallbackRadiusScale = 0.08D;
    public boolean requireBackSideForFallbackNapeHit = false;

    public boolean napeFallbackProjectileOnly = false;
    public boolean napeFallbackExplosionOnly = false;

    public boolean enableNapePlayerPierce = true;
    public boolean napePierceAffectedByResistance = false;
    public float napePierceRatioHighHealth = 0.25F;
    public float napePierceRatioMidHealth = 0.40F;
    public float napePierceRatioLowHealth = 0.60F;
    /**
     * Both health thresholds are clamped into 0..1 by normalize, so a stored 1.4 becomes 1.0.
     */
    public float napePierceHighHealthThreshold = 0.70F;
    public float napePierceLowHealthThreshold = 0.30F;
    public float napePierceFlatReduction = 2.0F;
    public float napePierceMaxDamage = 18.0F;
    public int napePierceCooldownTicks = 0;

    public boolean playerHealthHudEnabled = true;
    /**
     * normalize replaces the pair only when it is exactly (-220, -140); any other pair is kept as
     * stored.
     */
    public int playerHealthHudXOffset = -62;
    public int playerHealthHudYOffset = -52;

    public boolean redirectPlayerHostilityToShifterTitan = true;
    /**
     * Raised to at least 1 tick by normalize, so a stored 0 or negative becomes 1.
     */
    public int shifterAggroPulseIntervalTicks = 60;
    public double shifterAggroRange = 32.0D;
    public boolean aggroOnlyWhenMobHasNoTarget = true;
    public boolean replaceTargetIfTargetIsRider = true;
    public boolean includeHostileEntityClass = true;
    public boolean includeMonsterSpawnGroup = true;
    public boolean includeAngerableOnlyWhenAngryAtRider = true;
    public boolean includeGolemsWhenAngryAtRider = false;
    public boolean includeTameableWhenAngryAtRider = false;

    /**
     * A JSON null here becomes a null field, which normalize replaces with the default list.
     */
    public List<String> shifterVehicleClasses = new ArrayList<>();
    public List<String> napeEntityClasses = new ArrayList<>();
    public List<String> napeEntityTypeIds = new ArrayList<>();
    public List<String> includedAggroMobEntityTypeIds = new ArrayList<>();
    public List<String> excludedAggroMobEntityTypeIds = new ArrayList<>();
    public List<String> includedAggroMobEntityTypeTags = new ArrayList<>();
    public List<String> excludedAggroMobEntityTypeTags = new ArrayList<>();

    /**
     * load() swaps in a new object, so a caller that keeps this reference across a reload still
     * sees the old values.
     */
    public static DaotMobDamageConfig get() {
        return INSTANCE;
    }

    public static void load() {
        // Fall back to the old config file name if the current one does not exist yet.
        Path readPath = Files.exists(CONFIG_PATH) ? CONFIG_PATH : LEGACY_CONFIG_PATH;
        // With neither file present, defaults are used and then written to CONFIG_PATH by save()
        // below.
        if (Files.exists(readPath)) {
            try (Reader reader = Files.newBufferedReader(readPath)) {
                DaotMobDamageConfig loaded = GSON.fromJson(reader, DaotMobDamageConfig.class);
                // Gson returns null for an empty file, which is treated like a missing file.
                INSTANCE = loaded == null ? defaults() : loaded;
            } catch (IOException | JsonParseException exception) {
                // The broken file stays on disk only until save() below overwrites CONFIG_PATH
                // with the defaults, so a malformed current file is replaced.
                DaotMobDamageMod.LOGGER.warn("Failed to read {}", readPath, exception);
                INSTANCE = defaults();
            }
        } else {
            INSTANCE = defaults();
        }
        // Normalizing before saving means the written file already holds clamped values, migrated
        // presets and re-added default list entries.
        INSTANCE.normalize();
        logLoadedConfig();
        // Always writes to CONFIG_PATH, so settings read from the legacy file move to the new
        // name; the legacy file itself is left in place.
        save();
    }

    public static void save() {
        try {
            // Creates the config directory if it is missing, so the first save on a fresh install
            // can succeed.
            Files.createDirectories(CONFIG_PATH.getParent());
            try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
                GSON.toJson(INSTANCE, writer);
            }
        } catch (IOException exception) {
            // Write failures are only logged; the in-memory INSTANCE stays in effect for this
            // session.
            DaotMobDamageMod.LOGGER.warn("Failed to write {}", CONFIG_PATH, exception);
        }
    }

    private static DaotMobDamageConfig defaults() {
        // Each call builds fresh lists, so normalize can assign these lists straight into another
        // instance without the two sharing them.
        DaotMobDamageConfig config = new DaotMobDamageConfig();

        config.shifterVehicleClasses.add("daot.AttackTitanEntity");
        config.shifterVehicleClasses.add("daot.ArmoredTitanEntity");
        config.shifterVehicleClasses.add("daot.ColossalTitanEntity");
        config.shifterVehicleClasses.add("daot.FemaleTitanEntity");
        config.shifterVehicleClasses.add("daot.BeastTitanEntity");
        config.shifterVehicleClasses.add("daot.WarhammerTitanEntity");
        config.shifterVehicleClasses.add("daot.SkeletonTitanEntity");
        config.shifterVehicleClasses.add("daot.OgreShifterTitanEntity");
        config.shifterVehicleClasses.add("daot.CartShifterTitanEntity");

        // The aggro include and exclude lists are deliberately left empty here; only the shifter
        // and nape lists have default entries.
        config.napeEntityClasses.add("daot.AttackTitanNapeEntity");
        config.napeEntityClasses.add("daot.ArmoredTitanNapeEntity");
        config.napeEntityClasses.add("daot.ColossalTitanNapeEntity");
        config.napeEntityClasses.add("daot.FemaleTitanNapeEntity");
        config.napeEntityClasses.add("daot.BeastTitanNapeEntity");
        config.napeEntityClasses.add("daot.WarhammerTitanNapeEntity");

        config.napeEntityTypeIds.add("dannys-aot:attack_titan_nape");
        config.napeEntityTypeIds.add("dannys-aot:armored_titan_nape");
        config.napeEntityTypeIds.add("dannys-aot:female_titan_nape");
        config.napeEntityTypeIds.add("dannys-aot:warhammer_titan_nape");
        config.napeEntityTypeIds.add("dannys-aot:colossal_titan_nape");
        config.napeEntityTypeIds.add("dannys-aot:beast_titan_nape");

        return config;
    }

    private static void logLoadedConfig() {
        // Reports CONFIG_PATH even when the values were read from the legacy file, and covers only
        // a subset of the fields.
        DaotMobDamageMod.LOGGER.info(
                "Shifter Titan Rebalance config loaded: path={}, enabled={}, debugLog={}, "
                        + "balancePresetVersion={}, titanBodyDamageMultiplier={}, limbDamageMultiplier={}, "
                        + "bodyDamageMultiplier={}, headDamageMultiplier={}, armoredTitanDefenseMultiplier={}, "
                        + "titanRegenPerSecond={}, enableTitanHpBreakPenaltyHealthGate={}, "
                        + "severeRiderDamageHealthThreshold={}",
                CONFIG_PATH,
                INSTANCE.enabled,
                INSTANCE.debugLog,
                INSTANCE.balancePresetVersion,
                INSTANCE.titanBodyDamageMultiplier,
                INSTANCE.limbDamageMultiplier,
                INSTANCE.bodyDamageMultiplier,
                INSTANCE.headDamageMultiplier,
                INSTANCE.armoredTitanDefenseMultiplier,
                INSTANCE.titanRegenPerSecond,
                INSTANCE.enableTitanHpBreakPenaltyHealthGate,
                INSTANCE.severeRiderDamageHealthThreshold
        );

        DaotMobDamageMod.LOGGER.info(
                "Shifter Titan Rebalance nape entity type ids: {}",
                INSTANCE.napeEntityTypeIds
        );
    }

    private void normalize() {
        // defaults() is called again here so the current defaults serve both as list sources and
        // as replacement values for outdated settings.
        DaotMobDamageConfig defaults = defaults();
        // Migration runs first so it compares the raw loaded values against the old preset before
        // any clamping changes them.
        migrateBalanceDefaults();

        // Null or empty lists take the whole default list; otherwise missing defaults are
        // appended, so a user can add entries, but a removed default entry returns on the next
        // load.
        if (shifterVehicleClasses == null || shifterVehicleClasses.isEmpty()) {
            shifterVehicleClasses = defaults.shifterVehicleClasses;
        } else {
            addMissingDefaults(shifterVehicleClasses, defaults.shifterVehicleClasses);
        }

        if (napeEntityClasses == null || napeEntityClasses.isEmpty()) {
            napeEntityClasses = defaults.napeEntityClasses;
        } else {
            addMissingDefaults(napeEntityClasses, defaults.napeEntityClasses);
        }

        if (napeEntityTypeIds == null || napeEntityTypeIds.isEmpty()) {
            napeEntityTypeIds = defaults.napeEntityTypeIds;
        } else {
            addMissingDefaults(napeEntityTypeIds, defaults.napeEntityTypeIds);
        }

        // The aggro lists are only null-checked because empty is their normal default; an empty
        // list written by the user stays empty.
        if (includedAggroMobEntityTypeIds == null) {
            includedAggroMobEntityTypeIds = defaults.includedAggroMobEntityTypeIds;
        }

        if (excludedAggroMobEntityTypeIds == null) {
            excludedAggroMobEntityTypeIds = defaults.excludedAggroMobEntityTypeIds;
        }

        if (includedAggroMobEntityTypeTags == null) {
            includedAggroMobEntityTypeTags = defaults.includedAggroMobEntityTypeTags;
        }

        if (excludedAggroMobEntityTypeTags == null) {
            excludedAggroMobEntityTypeTags = defaults.excludedAggroMobEntityTypeTags;
        }

        // Negative multipliers and durations are raised to zero, e.g. -0.5 becomes 0.0; values
        // above zero are not capped.
        titanBodyDamageMultiplier = minZero(titanBodyDamageMultiplier);
        titanRegenPerSecond = minZero(titanRegenPerSecond);
        titanRegenDelaySeconds = minZero(titanRegenDelaySeconds);
        limbDamageMultiplier = minZero(limbDamageMultiplier);
        bodyDamageMultiplier = minZero(bodyDamageMultiplier);
        headDamageMultiplier = minZero(headDamageMultiplier);
        napeDamageMultiplier = minZero(napeDamageMultiplier);
        armoredTitanDefenseMultiplier = minZero(armoredTitanDefenseMultiplier);
        shieldPiercingMultiplier = minZero(shieldPiercingMultiplier);
        shifterSelfExplosionIgnoreTicks = Math.max(shifterSelfExplosionIgnoreTicks, 0);
        severeRiderDamageHealthThreshold = minZero(severeRiderDamageHealthThreshold);

        // Replace the old default radius with the current one.
        if (napeFallbackRadius == 2.0D) {
            napeFallbackRadius = defaults.napeFallbackRadius;
        }

        // Runs after the replacement so the clamp also covers values the replacement leaves alone.
        napeFallbackRadius = Math.max(napeFallbackRadius, 0.0D);
        napeFallbackRadiusScale = Math.max(napeFallbackRadiusScale, 0.0D);
        napePierceRatioHighHealth = minZero(napePierceRatioHighHealth);
        napePierceRatioMidHealth = minZero(napePierceRatioMidHealth);
        napePierceRatioLowHealth = minZero(napePierceRatioLowHealth);
        napePierceFlatReduction = minZero(napePierceFlatReduction);
        napePierceMaxDamage = minZero(napePierceMaxDamage);
        napePierceCooldownTicks = Math.max(napePierceCooldownTicks, 0);
        napePierceHighHealthThreshold = clamp01(napePierceHighHealthThreshold);
        napePierceLowHealthThreshold = clamp01(napePierceLowHealthThreshold);
        shifterAggroPulseIntervalTicks = Math.max(shifterAggroPulseIntervalTicks, 1);
        // Range has a floor of 1.0 block, so a stored 0 becomes 1.0.
        shifterAggroRange = Math.max(shifterAggroRange, 1.0D);

        // Replace the old default HUD position with the current one.
        if (playerHealthHudXOffset == -220 && playerHealthHudYOffset == -140) {
            playerHealthHudXOffset = defaults.playerHealthHudXOffset;
            playerHealthHudYOffset = defaults.playerHealthHudYOffset;
        }
    }

    // Upgrades values still at the previous preset's defaults to the current preset.
    private void migrateBalanceDefaults() {
        // Files already at version 1 or higher are left unchanged, so the upgrade runs at most
        // once per file.
        if (balancePresetVersion >= 1) {
            return;
        }

        // Each check is an exact float equality against an old preset value, so only settings the
        // user never changed are upgraded; for example 0.35 limb damage becomes 0.30, but 0.36
        // stays.
        if (titanRegenPerSecond == 1.5F) {
            titanRegenPerSecond = 1.0F;
        }
        if (titanRegenDelaySeconds == 5.0F) {
            titanRegenDelaySeconds = 8.0F;
        }
        if (limbDamageMultiplier == 0.35F) {
            limbDamageMultiplier = 0.30F;
        }
        if (bodyDamageMultiplier == 0.50F) {
            bodyDamageMultiplier = 0.55F;
        }
        if (headDamageMultiplier == 0.75F) {
            headDamageMultiplier = 0.85F;
        }
        if (napeDamageMultiplier == 3.0F) {
            napeDamageMultiplier = 4.0F;
        }
        if (armoredTitanDefenseMultiplier == 0.60F) {
            armoredTitanDefenseMultiplier = 0.55F;
        }
        if (napePierceRatioHighHealth == 0.20F) {
            napePierceRatioHighHealth = 0.25F;
        }
        if (napePierceRatioMidHealth == 0.35F) {
            napePierceRatioMidHealth = 0.40F;
        }
        if (napePierceRatioLowHealth == 0.50F) {
            napePierceRatioLowHealth = 0.60F;
        }
        if (napePierceFlatReduction == 0.0F) {
            napePierceFlatReduction = 2.0F;
        }
        if (napePierceMaxDamage == 4.0F) {
            napePierceMaxDamage = 18.0F;
        }
        if (napePierceCooldownTicks == 20) {
            napePierceCooldownTicks = 0;
        }

        // Marking the preset as current stops later loads from migrating again; load() saves this
        // version number to disk.
        balancePresetVersion = 1;
    }

    private static float minZero(float value) {
        return Math.max(value, 0.0F);
    }

    private static float clamp01(float value) {
        // Limits a value to 0..1, e.g. -0.2 becomes 0.0 and 1.3 becomes 1.0.
        return Math.max(0.0F, Math.min(value, 1.0F));
    }

    /**
     * Keeps the user's entries in their order and appends each missing default after them, in
     * default order; duplicates already in values are left as they are.
     */
    private static void addMissingDefaults(List<String> values, List<String> defaults) {
        for (String defaultValue : defaults) {
            if (!values.contains(defaultValue)) {
                values.add(defaultValue);
            }
        }
    }
}

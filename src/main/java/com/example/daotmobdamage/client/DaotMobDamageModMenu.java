/*
 * Builds the settings screen that Mod Menu opens for this mod, using Cloth Config to show one
 * editable entry for each of the DaotMobDamageConfig fields it exposes. Mod Menu asks
 * getModConfigScreenFactory for a factory, which is a reference to createConfigScreen; that method
 * reads the current config values as each widget's starting value, groups the entries into five
 * categories and returns the built screen. Each entry's save consumer writes the edited value back
 * into the same config object, and the saving runnable then calls DaotMobDamageConfig.save to
 * persist it. Nothing here keeps state between openings; every call builds a fresh screen from
 * whatever the config holds at that moment.
 */
package com.example.daotmobdamage.client;

import com.example.daotmobdamage.DaotMobDamageConfig;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Restricted to the client environment because it only builds a GUI screen and implements the Mod
 * Menu entry point, which a dedicated server has no use for.
 */
@Environment(EnvType.CLIENT)
public final class DaotMobDamageModMenu implements ModMenuApi {
    /**
     * Mod Menu calls this to get the factory; the returned method reference matches the factory's
     * single method, which receives the screen to return to.
     */
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The factory runs again each time the screen is opened, so the widgets always start from
        // the live config values rather than from values captured when Mod Menu first loaded.
        return DaotMobDamageModMenu::createConfigScreen;
    }

    /**
     * Takes the screen that was open before, so that closing or saving returns the player there
     * instead of leaving an empty screen.
     */
    private static class_437 createConfigScreen(class_437 parent) {
        // Every save consumer below captures this one object, so edits land on the instance
        // fetched when the screen was built, and save runs afterwards on the shared config.
        DaotMobDamageConfig config = DaotMobDamageConfig.get();
        // The saving runnable is separate from the per-entry consumers: the consumers only change
        // fields in memory, while DaotMobDamageConfig.save is what persists them.
        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43470("Shifter Titan Rebalance"))
                .setSavingRunnable(DaotMobDamageConfig::save);

        // One entry builder serves every category; it only creates widgets and holds no
        // per-category state.
        ConfigEntryBuilder entries = builder.entryBuilder();

        // Categories appear as tabs in the order they are created here; asking again with the same
        // label would return the existing category rather than adding a second one.
        ConfigCategory general = builder.getOrCreateCategory(class_2561.method_43470("General"));
        // setDefaultValue only sets what the reset button restores, and is independent of the
        // initial value passed in; changing a default inside DaotMobDamageConfig does not update
        // these literals.
        general.addEntry(entries.startBooleanToggle(class_2561.method_43470("Enabled"), config.enabled)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.enabled = value)
                .build());
        general.addEntry(entries.startBooleanToggle(class_2561.method_43470("Debug log"), config.debugLog)
                .setDefaultValue(false)
                .setSaveConsumer(value -> config.debugLog = value)
                .build());
        general.addEntry(entries.startBooleanToggle(class_2561.method_43470("Player HP HUD"), config.playerHealthHudEnabled)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.playerHealthHudEnabled = value)
                .build());
        // The offset fields have no minimum, so negative values are accepted, as the defaults of
        // -62 and -52 themselves require.
        general.addEntry(entries.startIntField(class_2561.method_43470("Player HP HUD X offset"), config.playerHealthHudXOffset)
                .setDefaultValue(-62)
                .setSaveConsumer(value -> config.playerHealthHudXOffset = value)
                .build());
        general.addEntry(entries.startIntField(class_2561.method_43470("Player HP HUD Y offset"), config.playerHealthHudYOffset)
                .setDefaultValue(-52)
                .setSaveConsumer(value -> config.playerHealthHudYOffset = value)
                .build());

        ConfigCategory titan = builder.getOrCreateCategory(class_2561.method_43470("Titan Body"));
        // setMin rejects values below the bound and keeps the screen from saving until they are
        // corrected; zero itself is allowed, so a multiplier of 0.0 is a valid choice.
        titan.addEntry(entries.startFloatField(class_2561.method_43470("Base mob damage multiplier"), config.titanBodyDamageMultiplier)
                .setDefaultValue(1.0F)
                .setMin(0.0F)
                .setSaveConsumer(value -> config.titanBodyDamageMultiplier = value)
                .build());
        titan.addEntry(entries.startFloatField(class_2561.method_43470("Regen per second"), config.titanRegenPerSecond)
                .setDefaultValue(1.0F)
                .setMin(0.0F)
                .setSaveConsumer(value -> config.titanRegenPerSecond = value)
                .build());
        // Measured in seconds as a float, so fractional delays such as 0.5 can be entered; the
        // tick-based entries below take whole ticks instead.
        titan.addEntry(entries.startFloatField(class_2561.method_43470("Regen delay seconds"), config.titanRegenDelaySeconds)
                .setDefaultValue(8.0F)
                .setMin(0.0F)
                .setSaveConsumer(value -> config.titanRegenDelaySeconds = value)
                .build());
        // Counted in game ticks; at the standard 20 ticks per second the default of 40 equals two
        // seconds.
        titan.addEntry(entries.startIntField(class_2561.method_43470("Self explosion ignore ticks"), config.shifterSelfExplosionIgnoreTicks)
                .setDefaultValue(40)
                .setMin(0)
                .setSaveConsumer(value -> config.shifterSelfExplosionIgnoreTicks = value)
                .build());
        // A plain toggle with no link to the threshold entry below; the screen still lets the
        // threshold be edited while this is off.
        titan.addEntry(entries.startBooleanToggle(class_2561.method_43470("Gate defeated penalty by rider HP"), config.enableTitanHpBreakPenaltyHealthGate)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.enableTitanHpBreakPenaltyHealthGate = value)
                .build());
        // Stored as a float health amount, with no upper bound set here.
        titan.addEntry(entries.startFloatField(class_2561.method_43470("Severe rider HP threshold"), config.severeRiderDamageHealthThreshold)
                .setDefaultValue(4.0F)
                .setMin(0.0F)
                .setSaveConsumer(value -> config.severeRiderDamageHealthThreshold = value)
                .build());

        // Every entry in this tab is saved into its own config field; the screen applies no rule
        // about how the toggles combine.
        ConfigCategory aggro = builder.getOrCreateCategory(class_2561.method_43470("Shifter Aggro"));
        aggro.addEntry(entries.startBooleanToggle(class_2561.method_43470("Redirect player hostility"), config.redirectPlayerHostilityToShifterTitan)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.redirectPlayerHostilityToShifterTitan = value)
                .build());
        // The lower bound is 1 rather than 0, so the interval can never be set to zero ticks; the
        // default of 60 ticks is three seconds at 20 ticks per second.
        aggro.addEntry(entries.startIntField(class_2561.method_43470("Pulse interval ticks"), config.shifterAggroPulseIntervalTicks)
                .setDefaultValue(60)
                .setMin(1)
                .setSaveConsumer(value -> config.shifterAggroPulseIntervalTicks = value)
                .build());
        // A double field, unlike the float multipliers, with a minimum range of 1.0 and no
        // maximum.
        aggro.addEntry(entries.startDoubleField(class_2561.method_43470("Aggro range"), config.shifterAggroRange)
                .setDefaultValue(32.0)
                .setMin(1.0)
                .setSaveConsumer(value -> config.shifterAggroRange = value)
                .build());
        aggro.addEntry(entries.startBooleanToggle(class_2561.method_43470("Only when mob has no target"), config.aggroOnlyWhenMobHasNoTarget)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.aggroOnlyWhenMobHasNoTarget = value)
                .build());
        aggro.addEntry(entries.startBooleanToggle(class_2561.method_43470("Replace rider target"), config.replaceTargetIfTargetIsRider)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.replaceTargetIfTargetIsRider = value)
                .build());
        aggro.addEntry(entries.startBooleanToggle(class_2561.method_43470("Include hostile class"), config.includeHostileEntityClass)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.includeHostileEntityClass = value)
                .build());
        aggro.addEntry(entries.startBooleanToggle(class_2561.method_43470("Include monster spawn group"), config.includeMonsterSpawnGroup)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.includeMonsterSpawnGroup = value)
                .build());
        // The angerable, golem and tameable toggles are independent fields; only the golem and
        // tameable ones default to off.
        aggro.addEntry(entries.startBooleanToggle(class_2561.method_43470("Angerable only when angry at rider"), config.includeAngerableOnlyWhenAngryAtRider)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.includeAngerableOnlyWhenAngryAtRider = value)
                .build());
        aggro.addEntry(entries.startBooleanToggle(class_2561.method_43470("Include golems angry at rider"), config.includeGolemsWhenAngryAtRider)
                .setDefaultValue(false)
                .setSaveConsumer(value -> config.includeGolemsWhenAngryAtRider = value)
                .build());
        aggro.addEntry(entries.startBooleanToggle(class_2561.method_43470("Include tameable angry at rider"), config.includeTameableWhenAngryAtRider)
                .setDefaultValue(false)
                .setSaveConsumer(value -> config.includeTameableWhenAngryAtRider = value)
                .build());

        // The four multipliers here each have a minimum of 0.0 and no maximum, so a value above
        // 1.0, like the nape default of 4.0, is accepted.
        ConfigCategory parts = builder.getOrCreateCategory(class_2561.method_43470("Body Parts"));
        parts.addEntry(entries.startFloatField(class_2561.method_43470("Limb multiplier"), config.limbDamageMultiplier)
                .setDefaultValue(0.30F)
                .setMin(0.0F)
                .setSaveConsumer(value -> config.limbDamageMultiplier = value)
                .build());
        parts.addEntry(entries.startFloatField(class_2561.method_43470("Body multiplier"), config.bodyDamageMultiplier)
                .setDefaultValue(0.55F)
                .setMin(0.0F)
                .setSaveConsumer(value -> config.bodyDamageMultiplier = value)
                .build());
        parts.addEntry(entries.startFloatField(class_2561.method_43470("Head multiplier"), config.headDamageMultiplier)
                .setDefaultValue(0.85F)
                .setMin(0.0F)
                .setSaveConsumer(value -> config.headDamageMultiplier = value)
                .build());
        parts.addEntry(entries.startFloatField(class_2561.method_43470("Nape multiplier"), config.napeDamageMultiplier)
                .setDefaultValue(4.0F)
                .setMin(0.0F)
                .setSaveConsumer(value -> config.napeDamageMultiplier = value)
                .build());
        parts.addEntry(entries.startBooleanToggle(class_2561.method_43470("Nape fallback hit detection"), config.enableNapeFallbackHitDetection)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.enableNapeFallbackHitDetection = value)
                .build());
        // The only entry with both bounds: values from 2.0 to 5.0 inclusive are accepted, and
        // anything outside that range blocks saving; the default of 3.5 lies inside the range.
        parts.addEntry(entries.startDoubleField(class_2561.method_43470("Nape fallback radius"), config.napeFallbackRadius)
                .setDefaultValue(3.5)
                .setMin(2.0)
                .setMax(5.0)
                .setSaveConsumer(value -> config.napeFallbackRadius = value)
                .build());
        // Like the multipliers above, it has no maximum, so values above 1.0 are accepted.
        parts.addEntry(entries.startFloatField(class_2561.method_43470("Armored Titan defense multiplier"), config.armoredTitanDefenseMultiplier)
                .setDefaultValue(0.55F)
                .setMin(0.0F)
                .setSaveConsumer(value -> config.armoredTitanDefenseMultiplier = value)
                .build());

        // The Enabled label repeats the one in General but writes to a different field,
        // enableNapePlayerPierce.
        ConfigCategory pierce = builder.getOrCreateCategory(class_2561.method_43470("Nape Player Pierce"));
        pierce.addEntry(entries.startBooleanToggle(class_2561.method_43470("Enabled"), config.enableNapePlayerPierce)
                .setDefaultValue(true)
                .setSaveConsumer(value -> config.enableNapePlayerPierce = value)
                .build());
        pierce.addEntry(entries.startBooleanToggle(class_2561.method_43470("Resistance reduces pierce damage"), config.napePierceAffectedByResistance)
                .setDefaultValue(false)
                .setSaveConsumer(value -> config.napePierceAffectedByResistance = value)
                .build());
        // The three ratio entries are bounded only from below; the screen does not require the
        // high, mid and low values to be in any order relative to each other.
        pierce.addEntry(entries.startFloatField(class_2561.method_43470("HP 70%+ ratio"), config.napePierceRatioHighHealth)
                .setDefaultValue(0.25F)
                .setMin(0.0F)
                .setSaveConsumer(value -> config.napePierceRatioHighHealth = value)
                .build());
        pierce.addEntry(entries.startFloatField(class_2561.method_43470("HP 30%-70% ratio"), config.napePierceRatioMidHealth)
                .setDefaultValue(0.40F)
                .setMin(0.0F)
                .setSaveConsumer(value -> config.napePierceRatioMidHealth = value)
                .build());
        pierce.addEntry(entries.startFloatField(class_2561.method_43470("HP under 30% ratio"), config.napePierceRatioLowHealth)
                .setDefaultValue(0.60F)
                .setMin(0.0F)
                .setSaveConsumer(value -> config.napePierceRatioLowHealth = value)
                .build());
        pierce.addEntry(entries.startFloatField(class_2561.method_43470("Flat reduction"), config.napePierceFlatReduction)
                .setDefaultValue(2.0F)
                .setMin(0.0F)
                .setSaveConsumer(value -> config.napePierceFlatReduction = value)
                .build());
        // No maximum is set, and nothing here checks this cap against the flat reduction entry
        // above.
        pierce.addEntry(entries.startFloatField(class_2561.method_43470("Max damage per hit"), config.napePierceMaxDamage)
                .setDefaultValue(18.0F)
                .setMin(0.0F)
                .setSaveConsumer(value -> config.napePierceMaxDamage = value)
                .build());
        // Defaults to 0 and accepts 0 as its minimum, so the cooldown can be turned off completely
        // from the screen.
        pierce.addEntry(entries.startIntField(class_2561.method_43470("Cooldown ticks"), config.napePierceCooldownTicks)
                .setDefaultValue(0)
                .setMin(0)
                .setSaveConsumer(value -> config.napePierceCooldownTicks = value)
                .build());

        // Returns the finished screen to Mod Menu; the parent set on the builder is where the
        // player lands after closing it.
        return builder.build();
    }
}

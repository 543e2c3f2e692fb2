/*
 * Mod entrypoint whose initialization loads the config; its shared logger carries the name
 * shifter_titan_rebalance, which warnings show.
 */
package com.example.daotmobdamage;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DaotMobDamageMod implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("shifter_titan_rebalance");

    @Override
    public void onInitialize() {
        DaotMobDamageConfig.load();
    }
}

/*
 * The mod's common config. stratagemExplosionBlockDamage decides whether stratagem blasts break
 * blocks.
 */
package com.example.sbwhelldiver.config

import net.minecraftforge.common.ForgeConfigSpec

object HelldiversConfig {
    private val BUILDER = ForgeConfigSpec.Builder()

    val stratagemExplosionBlockDamage: ForgeConfigSpec.BooleanValue = BUILDER
        .comment("Whether stratagem explosions break blocks.")
        .define("stratagemExplosionBlockDamage", true)

    val SPEC: ForgeConfigSpec = BUILDER.build()
}

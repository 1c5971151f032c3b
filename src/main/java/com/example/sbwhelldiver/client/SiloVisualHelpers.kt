/*
 * Shared helpers for the silo visuals: the render type for the missile's exhaust glow and a
 * smoothstep easing.
 */
package com.example.sbwhelldiver.client

import net.minecraft.client.renderer.RenderType
import net.minecraft.resources.ResourceLocation

// Render type for the missile's exhaust glow.
internal val siloGlow = RenderType.m_234338_(
    ResourceLocation("sbw_helldiver", "textures/particle/blast_glow.png"))

/** Smoothstep of the value clamped to 0..1. */
internal fun eased(v: Float): Float {
    val clamped = v.coerceIn(0f, 1f)
    // For example 0.5 maps to 0.5 and 0.25 to 0.15625.
    return clamped * clamped * (3f - 2f * clamped)
}

@JvmName("easedValue")
internal fun Float.eased(): Float = eased(this)

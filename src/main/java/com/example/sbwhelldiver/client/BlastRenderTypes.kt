/*
 * Render types of the blast visuals.
 */
package com.example.sbwhelldiver.client

import net.minecraft.client.renderer.RenderType

object BlastRenderTypes {
    /** Additive-looking, full-bright light cast on the ground by a blast. */
    val GROUND_LIGHT: RenderType = RenderType.entityTranslucentEmissive(BeaconModel.WHITE)
}

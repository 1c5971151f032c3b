/*
 * Textures shared by the mod's placeholder meshes and glows.
 */
package com.example.sbwhelldiver.client

import net.minecraft.resources.ResourceLocation

object BeaconModel {
    val WHITE = ResourceLocation("sbw_helldiver", "textures/mesh/white.png")
}

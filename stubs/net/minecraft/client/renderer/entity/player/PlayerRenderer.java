// Stand-in for Minecraft's PlayerRenderer (renderer not rebuilt).
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class PlayerRenderer extends EntityRenderer<AbstractClientPlayer> {
    private final PlayerModel model = new PlayerModel();
    public PlayerRenderer(EntityRendererProvider.Context context) { super(context); }
    public PlayerModel getModel() { return model; }
    public PlayerModel m_7200_() { return getModel(); }
    /**
     * Always gives the default wide skin, while Minecraft returns the player's own skin.
     */
    @Override public ResourceLocation m_5478_(AbstractClientPlayer player) { return new ResourceLocation("textures/entity/player/wide/steve.png"); }
}

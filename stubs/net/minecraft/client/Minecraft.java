// Stand-in for Minecraft's client (game not rebuilt): the host fills in the level, player and screen.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.world.phys.HitResult;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public ClientLevel level;
    public LocalPlayer player;
    public Screen screen;
    public HitResult hitResult;
    public MultiPlayerGameMode gameMode;
    public final Options options = new Options();
    private final SoundManager soundManager = new SoundManager();
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    /**
     * The window is fixed at 1920 by 1080 pixels with a GUI scale of 2, whereas in Minecraft both
     * follow the real game window and the player's settings.
     */
    private final Window window = new Window(1920, 1080, 2);
    private final RenderTarget mainRenderTarget = new RenderTarget();
    private final RenderBuffers renderBuffers = new RenderBuffers();

    public static Minecraft getInstance() { return INSTANCE; }
    public static Minecraft m_91087_() { return getInstance(); }
    public ClientLevel getF_91073_() { return level; }
    public LocalPlayer getF_91074_() { return player; }
    public Screen getF_91080_() { return screen; }
    public HitResult getF_91077_() { return hitResult; }
    public MultiPlayerGameMode getF_91072_() { return gameMode; }
    public Options getF_91066_() { return options; }
    public SoundManager getSoundManager() { return soundManager; }
    public SoundManager m_91106_() { return getSoundManager(); }
    public EntityRenderDispatcher getEntityRenderDispatcher() { return entityRenderDispatcher; }
    public EntityRenderDispatcher m_91290_() { return getEntityRenderDispatcher(); }
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }
    public BlockEntityRenderDispatcher m_167982_() { return getBlockEntityRenderDispatcher(); }
    public EntityModelSet getEntityModels() { return entityModels; }
    public EntityModelSet m_167973_() { return getEntityModels(); }
    public Window getWindow() { return window; }
    public Window m_91268_() { return getWindow(); }
    public RenderTarget getMainRenderTarget() { return mainRenderTarget; }
    public RenderTarget m_91385_() { return getMainRenderTarget(); }
    public RenderBuffers renderBuffers() { return renderBuffers; }
    public RenderBuffers m_91269_() { return renderBuffers(); }
}

// Stand-in for the gun mod's SoundTool: a sound only the player hears, played at the player.
package com.atsuishio.superbwarfare.tools;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;

public final class SoundTool {
    public static void playLocalSound(ServerPlayer player, SoundEvent sound) {
        player.level().playSound(player, player.getX(), player.getY(), player.getZ(), sound, SoundSource.PLAYERS, 1f, 1f);
    }
    private SoundTool() {}
}

// Stand-in for the gun mod's packet helper: records what goes to each player.
package com.atsuishio.superbwarfare.tools;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.level.ServerPlayer;

public final class MinecraftUtil {
    public record Sent(ServerPlayer player, Object message) {}
    public static final List<Sent> SENT = new ArrayList<>();
    public static void sendPacket(ServerPlayer player, Object message) { SENT.add(new Sent(player, message)); }
    private MinecraftUtil() {}
}

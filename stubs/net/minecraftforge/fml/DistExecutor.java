// Stand-in for Forge's DistExecutor; the host says which side this process is.
package net.minecraftforge.fml;

import java.util.function.Supplier;
import net.minecraftforge.api.distmarker.Dist;

public final class DistExecutor {
    public static Dist current = Dist.CLIENT;
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) { if (dist == current) toRun.get().run(); }
    private DistExecutor() {}
}

// Stand-in for Forge's SimpleChannel: binds message classes to ids; a send encodes the message, the
// other side decodes it by id and runs its handler. The host says which server player its client is.
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Binding<M>(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler, NetworkDirection direction) {}
    public record Sent(NetworkDirection direction, ServerPlayer player, Object message) {}
    private final ResourceLocation name;
    private final Supplier<String> version;
    private final Predicate<String> clientAccepts, serverAccepts;
    private final Map<Integer, Binding<?>> byId = new HashMap<>();
    private final Map<Class<?>, Binding<?>> byType = new HashMap<>();
    public final List<Sent> sent = new ArrayList<>();
    /** The server player that stands for this host's client. */
    public ServerPlayer clientPlayer;

    public SimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> clientAccepts, Predicate<String> serverAccepts) {
        this.name = name; this.version = version; this.clientAccepts = clientAccepts; this.serverAccepts = serverAccepts;
    }
    public boolean acceptsRemote(String remoteVersion) { return clientAccepts.test(remoteVersion) && serverAccepts.test(remoteVersion); }
    public String version() { return version.get(); }
    public ResourceLocation getName() { return name; }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler, Optional<NetworkDirection> direction) {
        if (id < 0 || id > 255) throw new IllegalArgumentException("Id does not fit in a byte: " + id);
        if (byId.containsKey(id)) throw new IllegalStateException("Id registered twice: " + id);
        Binding<M> binding = new Binding<>(id, type, encoder, decoder, handler, direction.orElse(null));
        byId.put(id, binding);
        byType.put(type, binding);
    }
    public int registeredCount() { return byId.size(); }

    public <M> void sendToServer(M message) { deliver(NetworkDirection.PLAY_TO_SERVER, clientPlayer, message); }
    public <M> void send(PacketDistributor.PacketTarget target, M message) { deliver(NetworkDirection.PLAY_TO_CLIENT, target.player(), message); }

    @SuppressWarnings("unchecked")
    private <M> void deliver(NetworkDirection direction, ServerPlayer player, M message) {
        Binding<M> binding = (Binding<M>) byType.get(message.getClass());
        if (binding == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.writeByte(binding.id());
        binding.encoder().accept(message, buf);
        sent.add(new Sent(direction, player, message));
        Binding<M> received = (Binding<M>) byId.get((int) buf.readUnsignedByte());
        // A message sent in the wrong direction is dropped silently here.
        if (received.direction() != null && received.direction() != direction) return;
        M decoded = received.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, direction == NetworkDirection.PLAY_TO_SERVER ? player : null);
        received.handler().accept(decoded, () -> context);
    }
}

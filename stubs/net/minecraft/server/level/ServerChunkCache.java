// Stand-in for Minecraft's ServerChunkCache: keeps the region tickets it is given.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.level.ChunkPos;

public class ServerChunkCache {
    public record Ticket(TicketType<?> type, ChunkPos pos, int distance, Object value) {}
    public final Set<Ticket> tickets = new HashSet<>();
    /**
     * Only records the ticket; no chunk is loaded, and forceTicks is ignored.
     */
    public <T> void addRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value, boolean forceTicks) { tickets.add(new Ticket(type, pos, distance, value)); }
    public <T> void removeRegionTicket(TicketType<T> type, ChunkPos pos, int distance, T value, boolean forceTicks) { tickets.remove(new Ticket(type, pos, distance, value)); }
}

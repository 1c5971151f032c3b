// Stand-in for Minecraft's FriendlyByteBuf: bytes written and read back in order.
package net.minecraft.network;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private int readerIndex;
    private ByteBuffer read(int n) {
        byte[] bytes = out.toByteArray();
        if (readerIndex + n > bytes.length) throw new IndexOutOfBoundsException("read past end of buffer");
        ByteBuffer b = ByteBuffer.wrap(bytes, readerIndex, n);
        readerIndex += n;
        return b;
    }
    private FriendlyByteBuf write(ByteBuffer b) { out.write(b.array(), 0, b.position()); return this; }
    public FriendlyByteBuf writeByte(int v) { out.write(v); return this; }
    public byte readByte() { return read(1).get(); }
    public short readUnsignedByte() { return (short) (readByte() & 0xFF); }
    public FriendlyByteBuf writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
    public boolean readBoolean() { return readByte() != 0; }
    public FriendlyByteBuf writeInt(int v) { return write(ByteBuffer.allocate(4).putInt(v)); }
    public int readInt() { return read(4).getInt(); }
    public FriendlyByteBuf writeLong(long v) { return write(ByteBuffer.allocate(8).putLong(v)); }
    public long readLong() { return read(8).getLong(); }
    public FriendlyByteBuf writeFloat(float v) { return write(ByteBuffer.allocate(4).putFloat(v)); }
    public float readFloat() { return read(4).getFloat(); }
    public FriendlyByteBuf writeDouble(double v) { return write(ByteBuffer.allocate(8).putDouble(v)); }
    public double readDouble() { return read(8).getDouble(); }
    /**
     * Writes a fixed four-byte int, not Minecraft's variable-length encoding of one to five bytes,
     * so byte counts differ.
     */
    public FriendlyByteBuf writeVarInt(int v) { return writeInt(v); }
    public int readVarInt() { return readInt(); }
    public int readableBytes() { return out.size() - readerIndex; }
}

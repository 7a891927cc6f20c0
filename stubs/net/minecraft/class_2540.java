// Stand-in for Minecraft's PacketByteBuf: a growable byte buffer with the game's encodings (no Netty).
package net.minecraft;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class class_2540 {
	private byte[] bytes = new byte[64];
	private int writerIndex, readerIndex;

	private void ensure(int n) {
		if (writerIndex + n > bytes.length) bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, writerIndex + n));
	}

	private ByteBuffer reading(int n) {
		if (readerIndex + n > writerIndex) throw new IndexOutOfBoundsException("readerIndex(" + readerIndex + ") + length(" + n + ") exceeds writerIndex(" + writerIndex + ")");
		ByteBuffer view = ByteBuffer.wrap(bytes, readerIndex, n);
		readerIndex += n;
		return view;
	}

	private ByteBuffer writing(int n) {
		ensure(n);
		ByteBuffer view = ByteBuffer.wrap(bytes, writerIndex, n);
		writerIndex += n;
		return view;
	}

	public byte[] toBytes() { return Arrays.copyOfRange(bytes, readerIndex, writerIndex); }

	public static class_2540 of(byte[] data) {
		class_2540 buf = new class_2540();
		buf.writeBytes(data);
		return buf;
	}

	public class_2540 writeBytes(byte[] data) {
		writing(data.length).put(data);
		return this;
	}

	public byte[] readBytes(int n) {
		byte[] out = new byte[n];
		reading(n).get(out);
		return out;
	}

	public class_2540 writeBoolean(boolean v) { return writeByte(v ? 1 : 0); }
	public boolean readBoolean() { return readByte() != 0; }
	public class_2540 writeByte(int v) { writing(1).put((byte) v); return this; }
	public byte readByte() { return reading(1).get(); }
	public class_2540 writeLong(long v) { writing(8).putLong(v); return this; }
	public long readLong() { return reading(8).getLong(); }
	public class_2540 writeFloat(float v) { writing(4).putFloat(v); return this; }
	public float readFloat() { return reading(4).getFloat(); }

	public class_2540 method_10804(int value) {
		while ((value & -128) != 0) {
			writeByte(value & 127 | 128);
			value >>>= 7;
		}
		return writeByte(value);
	}

	public int method_10816() {
		int value = 0, shift = 0;
		byte b;
		do {
			b = readByte();
			value |= (b & 127) << shift;
			shift += 7;
			if (shift > 35) throw new RuntimeException("VarInt too big");
		} while ((b & 128) != 0);
		return value;
	}

	public class_2540 method_10814(String s) {
		byte[] data = s.getBytes(StandardCharsets.UTF_8);
		method_10804(data.length);
		return writeBytes(data);
	}

	/**
	 * There is no length limit here; Minecraft's readString refuses strings over 32767 characters.
	 */
	public String method_19772() { return new String(readBytes(method_10816()), StandardCharsets.UTF_8); }

	public class_2540 method_10805(class_2561 text) { return method_10814(class_2561.class_2562.method_10867(text)); }
	public class_2561 method_10808() { return class_2561.class_2562.method_10877(method_19772()); }

	public class_2540 method_10793(class_1799 stack) {
		if (stack.method_7960()) return writeBoolean(false);
		writeBoolean(true);
		// The item goes as its identifier string in this stub; Minecraft sends the item's raw
		// registry id as a VarInt.
		method_10814(String.valueOf(class_7923.field_41178.method_10221(stack.method_7909())));
		writeByte(stack.method_7947());
		return method_10794(stack.method_7969());
	}

	public class_1799 method_10819() {
		if (!readBoolean()) return class_1799.field_8037;
		class_1799 stack = new class_1799(class_7923.field_41178.method_10223(new class_2960(method_19772())), readByte());
		stack.method_7980(method_10798());
		return stack;
	}

	public class_2540 method_10794(class_2487 nbt) {
		if (nbt == null) return writeBoolean(false);
		writeBoolean(true);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (DataOutputStream data = new DataOutputStream(out)) {
			nbt.write(data);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		method_10804(out.size());
		return writeBytes(out.toByteArray());
	}

	public class_2487 method_10798() {
		// No size limit is applied here; Minecraft caps NBT read from a packet at 2 MiB.
		if (!readBoolean()) return null;
		try (DataInputStream data = new DataInputStream(new ByteArrayInputStream(readBytes(method_10816())))) {
			return class_2487.read(data);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}

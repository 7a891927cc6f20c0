// Stand-in for Minecraft's NbtCompound: named values, nested compounds and lists.
package net.minecraft;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class class_2487 implements class_2520 {
	private final Map<String, Object> values = new LinkedHashMap<>();

	public boolean method_10545(String key) { return values.containsKey(key); }

	public class_2520 method_10566(String key, class_2520 element) {
		values.put(key, element);
		return element;
	}

	public void method_10569(String key, int v) { values.put(key, v); }
	public void method_10544(String key, long v) { values.put(key, v); }
	public void method_10548(String key, float v) { values.put(key, v); }
	public void method_10549(String key, double v) { values.put(key, v); }
	public void method_10556(String key, boolean v) { values.put(key, v); }
	public void method_10567(String key, byte v) { values.put(key, v); }
	public void method_10582(String key, String v) { values.put(key, v); }
	public void method_10539(String key, int[] v) { values.put(key, v.clone()); }
	/**
	 * UUIDs are kept as UUID objects, not the game's four-int array, so method_10561 finds no
	 * array under a UUID key and method_25928 rejects a four-int array.
	 */
	public void method_25927(String key, UUID v) { values.put(key, v); }

	private Number number(String key) { return values.get(key) instanceof Number n ? n : values.get(key) instanceof Boolean b ? (b ? 1 : 0) : 0; }
	public int method_10550(String key) { return number(key).intValue(); }
	public long method_10537(String key) { return number(key).longValue(); }
	public float method_10583(String key) { return number(key).floatValue(); }
	public double method_10574(String key) { return number(key).doubleValue(); }
	public byte method_10571(String key) { return number(key).byteValue(); }
	public boolean method_10577(String key) { return number(key).intValue() != 0; }
	public String method_10558(String key) { return values.get(key) instanceof String s ? s : ""; }
	public int[] method_10561(String key) { return values.get(key) instanceof int[] a ? a.clone() : new int[0]; }
	public boolean method_25928(String key) { return values.get(key) instanceof UUID; }
	public UUID method_25926(String key) { return (UUID) values.get(key); }
	public class_2487 method_10562(String key) { return values.get(key) instanceof class_2487 c ? c : new class_2487(); }
	/**
	 * The element type is ignored; the game returns an empty list when a non-empty list holds
	 * another type.
	 */
	public class_2499 method_10554(String key, int type) { return values.get(key) instanceof class_2499 l ? l : new class_2499(); }

	public boolean method_10573(String key, int type) {
		Object v = values.get(key);
		return switch (type) {
			case 10 -> v instanceof class_2487;
			case 9 -> v instanceof class_2499;
			case 8 -> v instanceof String;
			case 99 -> v instanceof Number;
			// Any other type id is true for any present value, and a boolean fails 99 as it is
			// kept as Boolean; the game checks the exact tag type and stores booleans as bytes.
			default -> v != null;
		};
	}

	@Override public class_2487 method_10707() {
		class_2487 copy = new class_2487();
		values.forEach((k, v) -> copy.values.put(k, v instanceof class_2520 e ? e.method_10707() : v instanceof int[] a ? a.clone() : v));
		return copy;
	}

	/** Binary form, for packets. */
	public void write(DataOutput out) throws IOException {
		out.writeInt(values.size());
		for (Map.Entry<String, Object> e : values.entrySet()) {
			out.writeUTF(e.getKey());
			writeValue(out, e.getValue());
		}
	}

	private static void writeValue(DataOutput out, Object v) throws IOException {
		if (v instanceof Integer i) { out.writeByte(3); out.writeInt(i); }
		else if (v instanceof Long l) { out.writeByte(4); out.writeLong(l); }
		else if (v instanceof Float f) { out.writeByte(5); out.writeFloat(f); }
		else if (v instanceof Double d) { out.writeByte(6); out.writeDouble(d); }
		else if (v instanceof Byte b) { out.writeByte(1); out.writeByte(b); }
		else if (v instanceof Boolean b) { out.writeByte(2); out.writeBoolean(b); }
		else if (v instanceof String str) { out.writeByte(8); out.writeUTF(str); }
		else if (v instanceof class_2519 str) { out.writeByte(13); out.writeUTF(str.value()); }
		else if (v instanceof int[] a) { out.writeByte(11); out.writeInt(a.length); for (int i : a) out.writeInt(i); }
		else if (v instanceof UUID u) { out.writeByte(12); out.writeLong(u.getMostSignificantBits()); out.writeLong(u.getLeastSignificantBits()); }
		else if (v instanceof class_2487 c) { out.writeByte(10); c.write(out); }
		else if (v instanceof class_2499 l) { out.writeByte(9); out.writeInt(l.size()); for (class_2520 e : l) writeValue(out, e); }
		else throw new IOException("Cannot write " + v);
	}

	public static class_2487 read(DataInput in) throws IOException {
		class_2487 tag = new class_2487();
		int n = in.readInt();
		for (int i = 0; i < n; i++) tag.values.put(in.readUTF(), readValue(in));
		return tag;
	}

	private static Object readValue(DataInput in) throws IOException {
		switch (in.readByte()) {
			case 3: return in.readInt();
			case 4: return in.readLong();
			case 5: return in.readFloat();
			case 6: return in.readDouble();
			case 1: return in.readByte();
			case 2: return in.readBoolean();
			case 8: return in.readUTF();
			case 13: return new class_2519(in.readUTF());
			case 11: { int[] a = new int[in.readInt()]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return a; }
			case 12: return new UUID(in.readLong(), in.readLong());
			case 10: return read(in);
			case 9: { class_2499 l = new class_2499(); int n = in.readInt(); for (int i = 0; i < n; i++) l.add((class_2520) readValue(in)); return l; }
			default: throw new IOException("Bad NBT value");
		}
	}

	/**
	 * Equality goes by the text form, so an int and a byte of equal value match, unlike the game's
	 * typed tags.
	 */
	@Override public boolean equals(Object o) { return o instanceof class_2487 c && toString().equals(c.toString()); }
	@Override public int hashCode() { return toString().hashCode(); }
	@Override public String toString() {
		StringBuilder out = new StringBuilder("{");
		values.forEach((k, v) -> out.append(out.length() > 1 ? "," : "").append(k).append(':').append(v instanceof int[] a ? java.util.Arrays.toString(a) : v));
		return out.append('}').toString();
	}
}

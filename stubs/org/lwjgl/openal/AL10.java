// Stand-in for LWJGL's OpenAL binding (AL10): no sound device here, so each source's parameters are kept in memory.
package org.lwjgl.openal;

import java.util.HashMap;
import java.util.Map;

public final class AL10 {
	public static final int AL_GAIN = 0x100A;
	private static final Map<Long, Float> VALUES = new HashMap<>();

	private AL10() {}

	private static long key(int source, int param) { return ((long) source << 32) | param; }

	public static void alSourcef(int source, int param, float value) { VALUES.put(key(source, param), value); }

	/** A source's parameter; a gain never set is 1, as OpenAL starts it. */
	public static float alGetSourcef(int source, int param) { return VALUES.getOrDefault(key(source, param), param == AL_GAIN ? 1f : 0f); }
}

// Stand-in for Minecraft's Source: one playing source of the sound engine, with its id and what was set on it.
package net.minecraft;

public class class_4224 {
	private static int nextPointer = 1;
	private final int field_18893;
	/** What the sound system set on this source. */
	public float volume = 1f, pitch = 1f;
	public boolean looping, relative, attenuated = true, playing;

	class_4224() {
		synchronized (class_4224.class) {
			this.field_18893 = nextPointer++;
		}
	}

	/** The source's id (what the engine calls its pointer). */
	public int pointer() { return field_18893; }
}

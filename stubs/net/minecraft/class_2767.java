// Stand-in for Minecraft's PlaySoundS2CPacket.
package net.minecraft;

/**
 * Unrounded here; Minecraft sends eighths.
 */
public record class_2767(class_3414 sound, class_3419 category, double x, double y, double z, float volume, float pitch) implements class_2596<class_2602> {
	@Override public void method_11054(class_2602 listener) { listener.onPlaySound(this); }
}

// Stand-in for Minecraft's AbstractSoundInstance: the fields behind a sound instance.
package net.minecraft;

/**
 * Holds a sound instance's settings in fields and returns them as they are.
 */
public abstract class class_1102 implements class_1113 {
	protected final class_3419 field_5447;
	protected final class_2960 field_5448;
	protected float field_5442 = 1f;
	protected float field_5441 = 1f;
	protected double field_5439, field_5450, field_5449;
	protected boolean field_5446;
	protected int field_5451;
	protected class_1113.class_1114 field_5440 = class_1113.class_1114.field_5476;
	protected boolean field_18936;
	protected class_5819 field_38800;

	protected class_1102(class_3414 sound, class_3419 category, class_5819 random) { this(sound.method_14833(), category, random); }

	protected class_1102(class_2960 soundId, class_3419 category, class_5819 random) {
		this.field_5448 = soundId;
		this.field_5447 = category;
		this.field_38800 = random;
	}

	@Override public class_2960 method_4775() { return field_5448; }
	@Override public class_3419 method_4774() { return field_5447; }
	@Override public boolean method_4786() { return field_5446; }
	@Override public boolean method_4787() { return field_18936; }
	@Override public int method_4780() { return field_5451; }
	/**
	 * Returns the field alone, unlike Minecraft, which scales it by the chosen sound's own volume.
	 */
	@Override public float method_4781() { return field_5442; }
	@Override public float method_4782() { return field_5441; }
	@Override public double method_4784() { return field_5439; }
	@Override public double method_4779() { return field_5450; }
	@Override public double method_4778() { return field_5449; }
	@Override public class_1113.class_1114 method_4777() { return field_5440; }

	@Override public String toString() { return "SoundInstance[" + field_5448 + "]"; }
}

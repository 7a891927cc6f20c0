// Stand-in for Minecraft's StatusEffectInstance: an effect with its duration and amplifier.
package net.minecraft;

/**
 * Holds an effect's duration, amplifier and display flags, counts down each tick unless negative,
 * and saves to NBT.
 */
public class class_1293 {
	private final class_1291 type;
	private int duration;
	private int amplifier;
	private boolean ambient, showParticles, showIcon;

	public class_1293(class_1291 type, int duration, int amplifier) { this(type, duration, amplifier, false, true, true); }

	public class_1293(class_1291 type, int duration, int amplifier, boolean ambient, boolean showParticles, boolean showIcon) {
		this.type = type;
		this.duration = duration;
		this.amplifier = amplifier;
		this.ambient = ambient;
		this.showParticles = showParticles;
		this.showIcon = showIcon;
	}

	public class_1291 method_5579() { return type; }
	public int method_5584() { return duration; }
	public int method_5578() { return amplifier; }

	/** Takes the stronger or longer of the two, as the game does. */
	public boolean method_5590(class_1293 that) {
		boolean changed = false;
		// Keeps no hidden weaker effect to resume later, unlike Minecraft, which stores the
		// replaced longer one.
		if (that.amplifier > amplifier) {
			amplifier = that.amplifier;
			duration = that.duration;
			changed = true;
		} else if (that.amplifier == amplifier && that.duration > duration) {
			duration = that.duration;
			changed = true;
		}
		if (that.ambient != ambient || that.showParticles != showParticles || that.showIcon != showIcon) {
			ambient = that.ambient;
			showParticles = that.showParticles;
			showIcon = that.showIcon;
			changed = true;
		}
		return changed;
	}

	/** One tick: applies the effect and counts down; false once it has run out. */
	public boolean method_5585(class_1309 entity) {
		if (duration == 0) return false;
		if (type.method_5552(duration, amplifier)) type.method_5572(entity, amplifier);
		if (duration > 0) duration--;
		return duration != 0;
	}

	public class_2487 method_5582(class_2487 tag) {
		tag.method_10582("Id", String.valueOf(class_7923.field_41174.method_10221(type)));
		tag.method_10569("Amplifier", amplifier);
		tag.method_10569("Duration", duration);
		tag.method_10556("Ambient", ambient);
		tag.method_10556("ShowParticles", showParticles);
		tag.method_10556("ShowIcon", showIcon);
		return tag;
	}

	public static class_1293 method_5583(class_2487 tag) {
		class_1291 type = class_7923.field_41174.method_10223(new class_2960(tag.method_10558("Id")));
		if (type == null) return null;
		return new class_1293(type, tag.method_10550("Duration"), tag.method_10550("Amplifier"), tag.method_10577("Ambient"), tag.method_10577("ShowParticles"), tag.method_10577("ShowIcon"));
	}
}

// Stand-in for Minecraft's SoundInstance: a sound to play: its id, category, volume, pitch and place.
package net.minecraft;

public interface class_1113 {
	static class_5819 method_43221() { return class_5819.method_43047(); }

	class_2960 method_4775();
	class_3419 method_4774();
	boolean method_4786();
	boolean method_4787();
	int method_4780();
	float method_4781();
	float method_4782();
	double method_4784();
	double method_4779();
	double method_4778();
	class_1114 method_4777();

	default boolean method_26273() { return true; }

	/** Stand-in for SoundInstance.AttenuationType. */
	enum class_1114 {
		field_5478, field_5476
	}
}

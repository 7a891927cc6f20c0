// Stand-in for Minecraft's FoodComponent.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public record class_4174(int hunger, float saturation, boolean alwaysEdible, boolean snack, List<class_1293> effects) {
	public int method_19230() { return hunger; }
	public float method_19231() { return saturation; }
	public boolean method_19233() { return alwaysEdible; }

	/** Stand-in for FoodComponent.Builder. */
	public static class class_4175 {
		private int hunger;
		private float saturation;
		private boolean alwaysEdible, snack;
		private final List<class_1293> effects = new ArrayList<>();

		public class_4175 method_19238(int hunger) { this.hunger = hunger; return this; }
		public class_4175 method_19237(float saturation) { this.saturation = saturation; return this; }
		/**
		 * This builder sets only hunger and saturation; Minecraft's also sets always-edible, snack
		 * and effects.
		 */
		public class_4174 method_19242() { return new class_4174(hunger, saturation, alwaysEdible, snack, effects); }
	}
}

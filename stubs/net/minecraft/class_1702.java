// Stand-in for Minecraft's HungerManager: food, saturation and exhaustion, natural healing and starving.
package net.minecraft;

public class class_1702 {
	private int foodLevel = 20;
	private float saturationLevel = 5f;
	private float exhaustion;
	private int foodTickTimer;

	public void method_7585(int food, float saturationModifier) {
		foodLevel = Math.min(food + foodLevel, 20);
		saturationLevel = Math.min(saturationLevel + food * saturationModifier * 2f, foodLevel);
	}

	public void method_7579(class_1792 item, class_1799 stack) {
		if (item.method_19263()) {
			class_4174 food = item.method_19264();
			method_7585(food.method_19230(), food.method_19231());
		}
	}

	public void method_7588(class_1657 player) {
		if (exhaustion > 4f) {
			exhaustion -= 4f;
			if (saturationLevel > 0f) saturationLevel = Math.max(saturationLevel - 1f, 0f);
			else foodLevel = Math.max(foodLevel - 1, 0);
		}
		// No fast healing from saturation at full food and no natural regeneration rule check,
		// unlike Minecraft.
		if (foodLevel >= 18 && player.method_7317()) {
			if (++foodTickTimer >= 80) {
				player.method_6025(1f);
				method_7583(6f);
				foodTickTimer = 0;
			}
		} else if (foodLevel <= 0) {
			if (++foodTickTimer >= 80) {
				// Starves down to 1 health on any difficulty; Minecraft stops at 10 health on
				// easy.
				if (player.method_6032() > 1f) player.method_5643(player.method_48923().starve(), 1f);
				foodTickTimer = 0;
			}
		} else {
			foodTickTimer = 0;
		}
	}

	public void method_7583(float amount) { exhaustion = Math.min(exhaustion + amount, 40f); }
	public int method_7586() { return foodLevel; }
	public void method_7580(int level) { foodLevel = level; }
	public float method_7589() { return saturationLevel; }
	public void method_7581(float level) { saturationLevel = level; }
	public boolean method_7587() { return foodLevel < 20; }

	public void method_7584(class_2487 tag) {
		if (tag.method_10573("foodLevel", 99)) {
			foodLevel = tag.method_10550("foodLevel");
			foodTickTimer = tag.method_10550("foodTickTimer");
			saturationLevel = tag.method_10583("foodSaturationLevel");
			exhaustion = tag.method_10583("foodExhaustionLevel");
		}
	}

	public void method_7582(class_2487 tag) {
		tag.method_10569("foodLevel", foodLevel);
		tag.method_10569("foodTickTimer", foodTickTimer);
		tag.method_10548("foodSaturationLevel", saturationLevel);
		tag.method_10548("foodExhaustionLevel", exhaustion);
	}
}

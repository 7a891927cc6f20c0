// Stand-in for Minecraft's TemptationsSensor: which players tempt a brain-driven animal.
package net.minecraft;

import java.util.Set;

public class class_5760 {
	private final Set<class_1792> food;

	public class_5760(Set<class_1792> food) { this.food = food; }

	public boolean method_33215(class_1657 player) {
		return food.contains(player.method_6047().method_7909()) || food.contains(player.method_6079().method_7909());
	}
}

// Stand-in for Minecraft's SoundManager: the client's sounds, through its sound system. Tests read the sounds
// played (in order) and those still playing; tick() once per client tick advances them.
package net.minecraft;

import java.util.List;

public class class_1144 {
	private final class_1140 soundSystem = new class_1140();

	public void method_4873(class_1113 sound) { soundSystem.method_4854(sound); }
	public void method_4872(class_1113 sound, int delay) { soundSystem.play(sound, delay); }
	public void method_4870(class_1113 sound) { soundSystem.stop(sound); }

	public void tick() { soundSystem.tick(); }

	public class_1140 soundSystem() { return soundSystem; }
	/** Every sound played, in order. */
	public List<class_1113> played() { return soundSystem.played(); }
}

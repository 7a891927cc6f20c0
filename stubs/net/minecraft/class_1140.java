// Stand-in for Minecraft's SoundSystem: plays a sound by setting up a source for it; keeps the sounds playing and
// played; ticks the tickable ones until done; a sound that does not tick plays for one tick unless it repeats.
package net.minecraft;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class class_1140 {
	private final class_4235 channel = new class_4235();
	private final Map<class_1113, class_4235.class_4236> sources = new LinkedHashMap<>();
	private final Map<class_1113, Integer> startTicks = new LinkedHashMap<>();
	private final List<class_1113> played = new ArrayList<>();
	private final Map<class_1113, class_4224> playedSources = new LinkedHashMap<>();
	private int ticks;

	public void method_4854(class_1113 sound) {
		if (!sound.method_26273()) return;
		float volume = Math.max(0f, Math.min(1f, sound.method_4781()));
		float pitch = Math.max(0.5f, Math.min(2f, sound.method_4782()));
		boolean attenuated = sound.method_4777() == class_1113.class_1114.field_5476 && !sound.method_4787();
		boolean looping = sound.method_4786() && sound.method_4780() == 0;
		class_4235.class_4236 manager = channel.createSource();
		manager.method_19735(source -> {
			source.pitch = pitch;
			source.volume = volume;
			source.attenuated = attenuated;
			source.looping = looping;
			source.relative = sound.method_4787();
		});
		manager.source().playing = true;
		sources.put(sound, manager);
		played.add(sound);
		playedSources.put(sound, manager.source());
	}

	/** Plays the sound after the given number of ticks. */
	public void play(class_1113 sound, int delay) { startTicks.put(sound, ticks + delay); }

	public void stop(class_1113 sound) {
		startTicks.remove(sound);
		class_4235.class_4236 manager = sources.remove(sound);
		if (manager != null) manager.source().playing = false;
	}

	public void tick() {
		ticks++;
		for (class_1113 sound : new ArrayList<>(sources.keySet())) {
			if (sound instanceof class_1117 tickable) {
				tickable.method_16896();
				if (tickable.method_4793()) stop(sound);
			} else if (!sound.method_4786()) {
				stop(sound);
			}
		}
		for (Map.Entry<class_1113, Integer> start : new ArrayList<>(startTicks.entrySet())) {
			if (start.getValue() <= ticks) {
				startTicks.remove(start.getKey());
				method_4854(start.getKey());
			}
		}
	}

	public List<class_1113> played() { return played; }
	/** The source a played sound was given, with what was set on it (kept after the sound ends). */
	public class_4224 source(class_1113 sound) { return playedSources.get(sound); }
}

// Stand-in for Minecraft's ClampedModelPredicateProvider: a value for an item model override, clamped to 0..1.
package net.minecraft;

@FunctionalInterface
public interface class_6395 {
	float unclampedCall(class_1799 stack, class_638 world, class_1309 entity, int seed);
}

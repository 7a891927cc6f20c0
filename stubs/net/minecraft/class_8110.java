// Stand-in for Minecraft's DamageType: its death message id and exhaustion.
package net.minecraft;

/**
 * Fewer components than Minecraft's record.
 */
public record class_8110(String comp_1242, float comp_1243) {
}

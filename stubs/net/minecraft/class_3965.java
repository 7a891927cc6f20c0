// Stand-in for Minecraft's BlockHitResult.
package net.minecraft;

/**
 * Keeps no hit side or miss flag, unlike Minecraft's BlockHitResult.
 */
public class class_3965 extends class_239 {
	private final class_2338 blockPos;

	public class_3965(class_243 pos, class_2338 blockPos) {
		super(pos);
		this.blockPos = blockPos;
	}
}

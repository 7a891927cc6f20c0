// Stand-in for Minecraft's MobEntity: goals, targets, navigation and the controls; its AI tick runs them.
package net.minecraft;

public abstract class class_1308 extends class_1309 implements class_8152 {
	protected final class_1355 field_6201 = new class_1355();
	protected final class_1355 field_6185 = new class_1355();
	protected class_1408 field_6189 = new class_1408(this);
	protected class_1335 field_6207 = new class_1335(this);
	protected class_1333 field_6206 = new class_1333(this);
	protected class_1334 field_6204 = new class_1334(this);
	private class_1309 target;
	private boolean aiDisabled;

	protected class_1308(class_1299<? extends class_1308> type, class_1937 world) {
		super(type, world);
		method_5959();
	}

	/** Where each kind of mob adds its goals. */
	protected void method_5959() {}

	public class_1408 method_5942() { return field_6189; }
	public class_1335 method_5962() { return field_6207; }
	public class_1333 method_5988() { return field_6206; }
	public class_1334 method_5993() { return field_6204; }
	@Override public class_1309 method_5968() { return target; }
	public void method_5980(class_1309 target) { this.target = target; }
	public boolean method_5987() { return aiDisabled; }

	public void method_5966() {
		class_3414 sound = method_5994();
		if (sound != null) method_5783(sound, 1f, 1f);
	}

	protected class_3414 method_5994() { return null; }

	@Override
	public void method_6007() {
		if (aiDisabled) return;
		super.method_6007();
	}

	@Override
	protected final void method_5958() {
		// Unlike the game, no despawn check, sensing update or mob tick hook runs here.
		field_6185.method_6275();
		field_6201.method_6275();
		field_6189.method_6360();
		field_6207.method_6240();
		field_6206.method_6231();
		field_6204.method_6234();
	}

	/** Melee: the attack damage attribute as a mob attack. */
	@Override
	public boolean method_6121(class_1297 target) {
		// Only the attack damage attribute counts; the game also adds enchantment damage,
		// knockback and fire aspect.
		boolean hit = target.method_5643(method_48923().method_48812(this), (float) method_26825(class_5134.field_23721));
		if (hit) method_6114(target);
		return hit;
	}

	public class_1269 method_5992(class_1657 player, class_1268 hand) { return class_1269.field_5811; }

	@Override
	public class_1269 method_5688(class_1657 player, class_1268 hand) {
		if (!method_5805()) return class_1269.field_5811;
		return method_5992(player, hand);
	}

	@Override
	protected void method_5652(class_2487 tag) {
		super.method_5652(tag);
		tag.method_10556("NoAI", aiDisabled);
	}

	@Override
	protected void method_5749(class_2487 tag) {
		super.method_5749(tag);
		aiDisabled = tag.method_10577("NoAI");
	}
}

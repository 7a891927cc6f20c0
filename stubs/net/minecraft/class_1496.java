// Stand-in for Minecraft's AbstractHorseEntity: tamed by riding it until it bonds.
package net.minecraft;

public abstract class class_1496 extends class_1429 implements class_5146 {
	protected class_1277 field_6962 = new class_1277(2);
	private boolean tame;
	private int temper;

	protected class_1496(class_1299<? extends class_1496> type, class_1937 world) { super(type, world); }

	@Override
	protected void method_5959() {
		super.method_5959();
		field_6201.method_6277(1, new class_1387(this, 1.2));
	}

	public boolean method_6727() { return tame; }

	/** Temper rises with each try; once it beats a random roll the horse is tamed by the player. */
	public boolean method_6752(class_1657 player) {
		temper += 5;
		if (method_6051().method_43048(100) < temper) {
			tame = true;
			return true;
		}
		return false;
	}

	public void method_6757() { method_5783(class_3417.field_14779, 1f, 1f); }
	@Override public boolean method_6765() { return method_5805() && tame; }
	@Override public boolean method_6725() { return !field_6962.method_5438(0).method_7960(); }
}

// Stand-in for Minecraft's WolfEntity: tamed with bones, begs for them.
package net.minecraft;

public class class_1493 extends class_1321 implements class_5354 {
	private boolean begging;

	public class_1493(class_1299<? extends class_1493> type, class_1937 world) { super(type, world); }

	@Override
	protected void method_5959() {
		super.method_5959();
		field_6201.method_6277(9, new class_1337(this, 8f));
	}

	public void method_6712(boolean begging) { this.begging = begging; }
	public boolean method_6710() { return begging; }
	@Override protected boolean isTamingFood(class_1799 stack) { return stack.method_31574(class_1802.field_8606); }
	/**
	 * Minecraft's wolf breeds only with meat.
	 */
	@Override public boolean method_6481(class_1799 stack) { return stack.method_19267(); }
}

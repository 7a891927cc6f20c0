// Stand-in for Minecraft's PersistentProjectileEntity: flies by its velocity and hits the first entity in its path.
package net.minecraft;

public abstract class class_1665 extends class_1676 {
	public class_1666 field_7572 = class_1666.field_7593;
	private double damage = 2.0;
	private boolean critical;
	private boolean inGround;

	protected class_1665(class_1299<? extends class_1665> type, class_1937 world) { super(type, world); }

	protected class_1665(class_1299<? extends class_1665> type, class_1309 owner, class_1937 world) {
		this(type, world);
		method_7432(owner);
		method_5814(owner.method_23317(), owner.method_23320() - 0.1, owner.method_23321());
		if (owner instanceof class_1657) field_7572 = class_1666.field_7592;
	}

	public void method_7438(double damage) { this.damage = damage; }
	public void method_7439(boolean critical) { this.critical = critical; }

	protected abstract class_1799 method_7445();

	@Override
	public void method_5773() {
		super.method_5773();
		// A landed arrow stays forever here; Minecraft despawns a stuck arrow after a while.
		if (inGround) return;
		class_243 from = method_19538(), to = from.method_1019(method_18798());
		class_3966 hit = class_1675.method_18075(this, from, to, method_5829().method_18804(method_18798()).method_1014(1.0),
			e -> e.method_5863() && e != method_24921() && !e.method_7325(), Double.MAX_VALUE);
		if (hit != null && !method_37908().field_9236) {
			method_7454(hit);
			if (method_31481()) return;
		}
		method_5784(class_1313.field_6308, method_18798());
		// Only landing on top stops it; Minecraft sticks the arrow in any block face it hits.
		if (method_24828()) {
			inGround = true;
			method_18799(class_243.field_1353);
		} else {
			method_18799(method_18798().method_1021(0.99).method_1031(0, -0.05, 0));
		}
	}

	/** Hurts the entity by speed times damage; the arrow is used up by a living target. */
	protected void method_7454(class_3966 hit) {
		class_1297 target = hit.method_17782();
		int amount = (int) Math.ceil(Math.max(method_18798().method_1033() * damage, 0));
		if (critical) amount += method_37908().field_9229.method_43048(amount / 2 + 2);
		class_1297 owner = method_24921();
		if (target.method_5643(method_48923().arrow(this, owner == null ? this : owner), amount)) {
			if (target instanceof class_1309) method_31472();
		} else {
			method_18799(method_18798().method_1021(-0.1));
		}
	}

	/** Stand-in for PersistentProjectileEntity.PickupPermission. */
	public enum class_1666 {
		field_7593, field_7592, field_7594
	}
}

// Stand-in for Minecraft's entity tracking packets (position, rotation, velocity, flags, health, attributes, effects
// and equipment of a player, as EntityTrackerUpdateS2CPacket and its siblings carry them): the state of a player,
// for the client's copy of it.
package net.minecraft;

public record class_2739(int id, class_2487 state) implements class_2596<class_2602> {
	@Override public void method_11054(class_2602 listener) { listener.onPlayerState(this); }

	/** The state of a server player; its own client gets everything but where it is and how it moves. */
	public static class_2739 of(class_3222 p) {
		class_2487 t = new class_2487();
		t.method_10549("X", p.method_23317());
		t.method_10549("Y", p.method_23318());
		t.method_10549("Z", p.method_23321());
		t.method_10548("Yaw", p.method_36454());
		t.method_10548("Pitch", p.method_36455());
		t.method_10548("HeadYaw", p.field_6241);
		t.method_10548("BodyYaw", p.field_6283);
		t.method_10556("Sneaking", p.method_5715());
		t.method_10556("Sprinting", p.method_5624());
		t.method_10569("Pose", p.method_18376().ordinal());
		t.method_10548("Health", p.method_6032());
		t.method_10569("Food", p.method_7344().method_7586());
		t.method_10548("Saturation", p.method_7344().method_7589());
		t.method_10569("HurtTime", p.field_6235);
		t.method_10566("Attributes", p.method_6127().toNbt(true));
		class_2499 effects = new class_2499();
		p.method_6026().forEach(e -> effects.add(e.method_5582(new class_2487())));
		t.method_10566("Effects", effects);
		t.method_10566("Inventory", p.method_31548().method_7384(new class_2499()));
		t.method_10569("Selected", p.method_31548().field_7545);
		t.method_10569("UseLeft", p.method_6014());
		t.method_10569("UseHand", p.method_6058().ordinal());
		t.method_10556("Using", p.method_6115());
		return new class_2739(p.method_5628(), t);
	}

	/** The client's copy of a player takes the state; the local player keeps its own place, movement and hotbar slot. */
	public static void apply(class_742 p, class_2487 t, boolean own) {
		if (!own) {
			double x = t.method_10574("X"), y = t.method_10574("Y"), z = t.method_10574("Z");
			if (p instanceof class_745 other && other.field_6012 > 0) other.moveTo(x, y, z, t.method_10583("Yaw"), t.method_10583("Pitch"));
			else p.method_5808(x, y, z, t.method_10583("Yaw"), t.method_10583("Pitch"));
			p.field_6241 = t.method_10583("HeadYaw");
			p.field_6283 = t.method_10583("BodyYaw");
			p.method_5660(t.method_10577("Sneaking"));
			p.method_5728(t.method_10577("Sprinting"));
			p.method_18380(class_4050.values()[t.method_10550("Pose")]);
		}
		p.method_6127().readNbt(t.method_10554("Attributes", 10), true);
		p.method_6033(t.method_10583("Health"));
		p.method_7344().method_7580(t.method_10550("Food"));
		p.method_7344().method_7581(t.method_10583("Saturation"));
		p.field_6235 = t.method_10550("HurtTime");
		new java.util.ArrayList<>(p.method_6026()).forEach(e -> p.method_6016(e.method_5579()));
		class_2499 effects = t.method_10554("Effects", 10);
		for (int i = 0; i < effects.size(); i++) {
			class_1293 e = class_1293.method_5583(effects.method_10602(i));
			if (e != null) p.method_6092(e);
		}
		int selected = p.method_31548().field_7545;
		p.method_31548().method_7397(t.method_10554("Inventory", 10));
		p.method_31548().field_7545 = own ? selected : t.method_10550("Selected");
		class_1268 hand = class_1268.values()[t.method_10550("UseHand")];
		p.setUsing(t.method_10577("Using") ? p.method_5998(hand) : class_1799.field_8037, hand, t.method_10550("UseLeft"));
	}
}

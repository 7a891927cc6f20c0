// Stand-in for Minecraft's ServerPlayerEntity: a player on the server, with its connection, game mode and messages.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.minecraft.server.MinecraftServer;

import java.util.OptionalInt;

public class class_3222 extends class_1657 {
	public class_3244 field_13987;
	public final MinecraftServer field_13995;
	private int field_13998 = 60;
	private class_1934 gameMode = class_1934.field_9215;
	private int screenHandlerSyncId;

	public class_3222(MinecraftServer server, class_3218 world, GameProfile profile) {
		super(world, new class_2338(0, 64, 0), 0f, profile);
		field_13995 = server;
	}

	@Override public MinecraftServer method_5682() { return field_13995; }
	public class_3218 method_51469() { return (class_3218) method_37908(); }

	/**
	 * Sends nothing to the client, unlike Minecraft, which tells the client of the new game mode
	 * and abilities.
	 */
	public boolean method_7336(class_1934 mode) {
		if (mode == gameMode) return false;
		gameMode = mode;
		mode.method_8382(method_31549());
		return true;
	}

	@Override public boolean method_7325() { return gameMode == class_1934.field_9219; }

	@Override
	public boolean method_5679(class_1282 source) {
		return super.method_5679(source) || (field_13998 > 0 && !source.method_48789(class_8103.field_42242));
	}

	/** The network handler ticks the player; the world's tick only counts down the join grace. */
	@Override
	public void method_5773() {
		if (field_13998 > 0) field_13998--;
		field_7512.method_7623();
	}

	public void method_14226() {
		super.method_5773();
	}

	public void method_14251(class_3218 world, double x, double y, double z, float yaw, float pitch) {
		if (world != method_37908()) {
			method_37908().removeEntity(this);
			method_5808(x, y, z, yaw, pitch);
			world.method_8649(this);
		} else {
			method_5808(x, y, z, yaw, pitch);
		}
		if (field_13987 != null) field_13987.method_14360(x, y, z, yaw, pitch, java.util.Set.of());
	}

	/** Copies what survives a respawn (all of it when alive, as after leaving the End). */
	public void method_14203(class_3222 old, boolean alive) {
		if (alive) {
			method_31548().method_7377(old.method_31548());
			method_6033(old.method_6032());
			field_7493 = old.field_7493;
		}
		gameMode = old.gameMode;
		gameMode.method_8382(method_31549());
		ServerPlayerEvents.COPY_FROM.invoker().copyFromPlayer(old, this, alive);
	}

	@Override
	public void method_6078(class_1282 source) {
		// The death line is always broadcast here, unlike Minecraft, where the showDeathMessages
		// game rule can turn it off.
		field_13995.method_3760().method_43514(source.method_5506(this), false);
		super.method_6078(source);
	}

	// --- messages and screens ------------------------------------------------------------------------

	@Override
	public void method_7353(class_2561 message, boolean overlay) {
		field_13987.method_14364(new class_7439(message, overlay));
	}

	@Override public void method_43496(class_2561 message) { method_7353(message, false); }

	@Override
	public void method_17356(class_3414 sound, class_3419 category, float volume, float pitch) {
		field_13987.method_14364(new class_2767(sound, category, method_23317(), method_23318(), method_23321(), volume, pitch));
	}

	@Override
	public OptionalInt method_17355(class_3908 factory) {
		if (factory == null) return OptionalInt.empty();
		screenHandlerSyncId = screenHandlerSyncId % 100 + 1;
		class_1703 handler = factory.createMenu(screenHandlerSyncId, method_31548(), this);
		if (handler == null) return OptionalInt.empty();
		// Unlike Minecraft, this stub neither closes a screen that is already open nor sets the
		// new handler up to sync with the client.
		field_7512 = handler;
		field_13987.method_14364(new class_3944(handler.field_7763, handler.method_17358(), factory.method_5476()));
		return OptionalInt.of(handler.field_7763);
	}

	public class_2168 method_5671() {
		return new class_2168(this, method_19538(), new class_241(method_36455(), method_36454()), method_51469(),
			field_13995.method_3760().isOperator(method_7334()) ? 4 : 0, method_7334().getName(), method_5476(), field_13995, this);
	}
}

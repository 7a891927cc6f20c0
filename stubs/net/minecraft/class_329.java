// Stand-in for Minecraft's InGameHud: the hotbar, the status bars (armor, hearts, food) drawn from the icons
// texture as the game draws them, the action-bar message, then Fabric's HUD callback.
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
	private static final class_2960 ICONS = new class_2960("textures/gui/icons.png");
	private static final class_2960 WIDGETS = new class_2960("textures/gui/widgets.png");
	private final class_310 client;
	private final class_5819 random = class_5819.method_43047();
	private class_2561 overlayMessage;
	private int field_2041;
	private boolean overlayTinted;
	private int field_2042;
	private int scaledWidth, scaledHeight;

	public class_329(class_310 client) { this.client = client; }

	public void method_1757() {
		if (field_2041 > 0) field_2041--;
		field_2042++;
	}

	public void method_1758(class_2561 message, boolean tinted) {
		overlayMessage = message;
		field_2041 = 60;
		overlayTinted = tinted;
	}

	/** The action-bar message, while it is shown (null otherwise). */
	public class_2561 overlayMessage() { return field_2041 > 0 ? overlayMessage : null; }

	public void method_1753(class_332 context, float tickDelta) {
		scaledWidth = context.method_51421();
		scaledHeight = context.method_51443();
		class_746 player = client.field_1724;
		if (player != null && !client.field_1690.field_1842) {
			if (!player.method_7325()) {
				context.method_25302(WIDGETS, scaledWidth / 2 - 91, scaledHeight - 22, 0, 0, 182, 22);
				context.method_25302(WIDGETS, scaledWidth / 2 - 92 + player.method_31548().field_7545 * 20, scaledHeight - 23, 0, 22, 24, 22);
			}
			if (!player.method_7337() && !player.method_7325()) method_1760(context);
		}
		// The message is drawn even while the HUD is hidden, unlike Minecraft, which skips the
		// action-bar message then too.
		if (overlayMessage != null && field_2041 > 0) {
			int alpha = Math.min(255, (int) ((field_2041 - tickDelta) * 255f / 20f));
			// The tinted flag is ignored, so the message is always white, where Minecraft cycles a
			// tinted message through the hues.
			if (alpha > 8) context.method_27535(client.field_1772, overlayMessage, (scaledWidth - client.field_1772.method_27525(overlayMessage)) / 2, scaledHeight - 68, 0xFFFFFF | alpha << 24);
		}
		HudRenderCallback.EVENT.invoker().onHudRender(context, tickDelta);
	}

	private void method_1760(class_332 context) {
		class_746 player = client.field_1724;
		int health = (int) Math.ceil(player.method_6032());
		int left = scaledWidth / 2 - 91, right = scaledWidth / 2 + 91, top = scaledHeight - 39;
		float maxHealth = Math.max(player.method_6063(), health);
		int rows = (int) Math.ceil(maxHealth / 2f / 10f);
		int rowHeight = Math.max(10 - (rows - 2), 3);
		int armorY = top - (rows - 1) * rowHeight - 10;
		int armor = player.method_6096();
		for (int i = 0; i < 10 && armor > 0; i++) {
			int x = left + i * 8;
			if (i * 2 + 1 < armor) context.method_25302(ICONS, x, armorY, 34, 9, 9, 9);
			if (i * 2 + 1 == armor) context.method_25302(ICONS, x, armorY, 25, 9, 9, 9);
			if (i * 2 + 1 > armor) context.method_25302(ICONS, x, armorY, 16, 9, 9, 9);
		}
		// No regenerating heart, absorption or damage blink is passed, whereas Minecraft takes
		// these from the player's effects, absorption amount and recent damage.
		method_37298(context, player, left, top, rowHeight, -1, maxHealth, health, health, 0, false);
		class_1702 hunger = player.method_7344();
		int food = hunger.method_7586();
		for (int i = 0; i < 10; i++) {
			int y = top, u = 16, bg = 0;
			if (player.method_6059(class_1294.field_5903)) {
				u += 36;
				bg = 13;
			}
			if (hunger.method_7589() <= 0f && field_2042 % (food * 3 + 1) == 0) y += random.method_43048(3) - 1;
			int x = right - i * 8 - 9;
			context.method_25302(ICONS, x, y, 16 + bg * 9, 27, 9, 9);
			if (i * 2 + 1 < food) context.method_25302(ICONS, x, y, u + 36, 27, 9, 9);
			if (i * 2 + 1 == food) context.method_25302(ICONS, x, y, u + 45, 27, 9, 9);
		}
	}

	private void method_37298(class_332 context, class_1657 player, int x, int y, int lines, int regeneratingHeart, float maxHealth, int lastHealth, int health, int absorption, boolean blinking) {
		class_6411 type = class_6411.of(player);
		int hearts = (int) Math.ceil(maxHealth / 2.0);
		for (int m = hearts - 1; m >= 0; m--) {
			int px = x + m % 10 * 8, py = y - m / 10 * lines;
			if (lastHealth + absorption <= 4) py += random.method_43048(2);
			if (m == regeneratingHeart) py -= 2;
			// Row 0 is always passed, so hardcore hearts never appear here, unlike Minecraft.
			method_37299(context, class_6411.CONTAINER, px, py, 0, blinking, false);
			int half = m * 2;
			if (half < health) method_37299(context, type, px, py, 0, false, half + 1 == health);
		}
	}

	private void method_37299(class_332 context, class_6411 type, int x, int y, int v, boolean blinking, boolean halfHeart) {
		context.method_25302(ICONS, x, y, type.u(halfHeart, blinking), v, 9, 9);
	}

	/** Stand-in for InGameHud.HeartType: the kinds of heart, by their place in the icons texture. */
	enum class_6411 {
		CONTAINER(0, false), NORMAL(2, true), POISONED(4, true), WITHERED(6, true), ABSORBING(8, false), FROZEN(9, false);

		private final int textureIndex;
		private final boolean hasBlinkingTexture;

		class_6411(int textureIndex, boolean hasBlinkingTexture) {
			this.textureIndex = textureIndex;
			this.hasBlinkingTexture = hasBlinkingTexture;
		}

		int u(boolean halfHeart, boolean blinking) {
			int i = this == CONTAINER ? (blinking ? 1 : 0) : (halfHeart ? 1 : 0) + (hasBlinkingTexture && blinking ? 2 : 0);
			return 16 + (textureIndex * 2 + i) * 9;
		}

		static class_6411 of(class_1657 player) {
			if (player.method_6059(class_1294.field_5899)) return POISONED;
			if (player.method_6059(class_1294.field_5920)) return WITHERED;
			// A frozen player gets NORMAL hearts here, unlike Minecraft, which shows FROZEN ones.
			return NORMAL;
		}
	}
}

// Stand-in for Minecraft's DrawContext: draws nothing; keeps the texts drawn (as strings), the textures drawn
// (with where, which part and the shader colour) and the tooltips, for a caller to read.
package net.minecraft;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class class_332 {
	private final class_310 client;
	private final class_4587 matrices = new class_4587();
	private final class_4597.class_4598 vertexConsumers;
	private int scissors;
	/** The texts drawn, in order. */
	public final List<String> texts = new ArrayList<>();
	/** The textures drawn, in order, and each draw in full. */
	public final List<class_2960> textures = new ArrayList<>();
	public final List<Blit> blits = new ArrayList<>();
	/** The tooltips drawn, each as its lines joined by newlines. */
	public final List<String> tooltips = new ArrayList<>();

	/** One texture draw: the texture, its place on screen, the part of the texture, and the shader colour then. */
	public record Blit(class_2960 texture, int x, int y, int u, int v, int width, int height, float[] color) {}

	public class_332(class_310 client, class_4597.class_4598 vertexConsumers) {
		this.client = client;
		this.vertexConsumers = vertexConsumers;
	}

	public class_4587 method_51448() { return matrices; }
	public int method_51421() { return client.method_22683().method_4486(); }
	public int method_51443() { return client.method_22683().method_4502(); }
	public class_4597.class_4598 getVertexConsumers() { return vertexConsumers; }

	public void method_51452() { vertexConsumers.method_22993(); }
	public void method_51741(Runnable drawCallback) {
		drawCallback.run();
		method_51452();
	}

	public void method_44379(int x1, int y1, int x2, int y2) { scissors++; }
	/**
	 * Disabling with no scissor enabled is ignored here, whereas Minecraft's scissor stack throws
	 * on underflow.
	 */
	public void method_44380() { if (scissors > 0) scissors--; }

	public void method_25294(int x1, int y1, int x2, int y2, int color) {}
	public void method_25296(int x1, int y1, int x2, int y2, int colorStart, int colorEnd) {}
	public void method_49601(int x, int y, int width, int height, int color) {}

	private int text(class_327 renderer, String text, int x, int y, boolean shadow) {
		texts.add(text);
		return x + renderer.method_1727(text) + (shadow ? 1 : 0);
	}

	public int method_51433(class_327 renderer, String text, int x, int y, int color, boolean shadow) { return text == null ? 0 : text(renderer, text, x, y, shadow); }
	public int method_51439(class_327 renderer, class_2561 text, int x, int y, int color, boolean shadow) { return text(renderer, text.getString(), x, y, shadow); }
	public int method_51430(class_327 renderer, class_5481 text, int x, int y, int color, boolean shadow) { return text(renderer, text.string(), x, y, shadow); }
	public int method_27535(class_327 renderer, class_2561 text, int x, int y, int color) { return method_51439(renderer, text, x, y, color, true); }
	public void method_25300(class_327 renderer, String text, int centerX, int y, int color) { method_51433(renderer, text, centerX - renderer.method_1727(text) / 2, y, color, true); }
	public void method_27534(class_327 renderer, class_2561 text, int centerX, int y, int color) { method_51439(renderer, text, centerX - renderer.method_27525(text) / 2, y, color, true); }
	public void method_35719(class_327 renderer, class_5481 text, int centerX, int y, int color) { method_51430(renderer, text, centerX - renderer.method_30880(text) / 2, y, color, true); }

	public void method_51438(class_327 renderer, class_2561 text, int x, int y) { tooltips.add(text.getString()); }
	public void method_51447(class_327 renderer, List<? extends class_5481> lines, int x, int y) {
		if (!lines.isEmpty()) tooltips.add(lines.stream().map(class_5481::string).collect(Collectors.joining("\n")));
	}

	private void blit(class_2960 texture, int x, int y, int u, int v, int width, int height) {
		textures.add(texture);
		blits.add(new Blit(texture, x, y, u, v, width, height, RenderSystem.getShaderColor().clone()));
	}

	public void method_25302(class_2960 texture, int x, int y, int u, int v, int width, int height) { blit(texture, x, y, u, v, width, height); }
	/**
	 * u and v are cut to whole numbers and the texture size is dropped, although Minecraft uses
	 * that size to scale them.
	 */
	public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) { blit(texture, x, y, (int) u, (int) v, width, height); }
	/**
	 * The region size is dropped as well, so a stretched draw is recorded like a plain one of the
	 * same screen size.
	 */
	public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight, int textureWidth, int textureHeight) { blit(texture, x, y, (int) u, (int) v, width, height); }
}

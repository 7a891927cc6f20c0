// Stand-in for Minecraft's Tooltip: a text shown while a widget is hovered.
package net.minecraft;

import java.util.List;

public class class_7919 {
	private final class_2561 content;

	private class_7919(class_2561 content) { this.content = content; }

	public static class_7919 method_47407(class_2561 content) { return new class_7919(content); }

	public List<class_5481> method_47405(class_310 client) { return client.field_1772.method_1728(content, 170); }
}

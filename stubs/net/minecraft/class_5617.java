// Stand-in for Minecraft's EntityRendererFactory: makes an entity renderer from the context.
package net.minecraft;

@FunctionalInterface
public interface class_5617<T extends class_1297> {
	class_897<T> create(class_5618 context);

	/** Stand-in for EntityRendererFactory.Context: what renderers are made with. */
	class class_5618 {
		private final class_898 dispatcher;
		private final class_918 itemRenderer;
		private final class_327 textRenderer;

		public class_5618(class_898 dispatcher, class_918 itemRenderer, class_327 textRenderer) {
			this.dispatcher = dispatcher;
			this.itemRenderer = itemRenderer;
			this.textRenderer = textRenderer;
		}

		public class_898 dispatcher() { return dispatcher; }
		public class_327 textRenderer() { return textRenderer; }
	}
}

// Stand-in for Minecraft's Channel: hands out sources, each run through its SourceManager.
package net.minecraft;

import java.util.function.Consumer;

public class class_4235 {
	/** A new source, ready to be set up. */
	public class_4236 createSource() { return new class_4236(new class_4224()); }

	/** Stand-in for Channel.SourceManager: runs commands on its source. */
	public static class class_4236 {
		private final class_4224 source;

		class_4236(class_4224 source) { this.source = source; }

		public void method_19735(Consumer<class_4224> action) { action.accept(source); }

		/** The source commands run on. */
		public class_4224 source() { return source; }
	}
}

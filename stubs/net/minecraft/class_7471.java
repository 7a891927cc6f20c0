// Stand-in for Minecraft's SignedMessage: the text a player sent.
package net.minecraft;

public record class_7471(String content) {
	public class_2561 method_46291() { return class_2561.method_43470(content); }
}

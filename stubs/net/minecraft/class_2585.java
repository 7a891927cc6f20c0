// Stand-in for Minecraft's LiteralTextContent.
package net.minecraft;

public record class_2585(String comp_737) implements class_7417 {
	public String resolve() { return comp_737; }
}

// Stand-in for Minecraft's CommandExecutionC2SPacket: a typed command, without its slash.
package net.minecraft;

public record class_7472(String command) implements class_2596<class_2792> {
	@Override public void method_11054(class_2792 listener) { listener.onCommandExecution(this); }
}

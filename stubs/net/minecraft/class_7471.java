// Stand-in for Minecraft's SignedMessage: the text a player sent.
package net.minecraft;

public record class_7471(String content) {
}

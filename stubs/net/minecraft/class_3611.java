// Stand-in for Minecraft's Fluid (used as a type).
package net.minecraft;

public abstract class class_3611 {
}

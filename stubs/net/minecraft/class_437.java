// Stand-in for Minecraft's screen class (runtime name class_437): a type only, nothing is drawn.
package net.minecraft;

public class class_437 {
}

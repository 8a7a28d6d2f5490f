// Stand-in for Minecraft (not the game's code): a piece of display text.
package net.minecraft.util.text;

public interface ITextComponent {
    String getString();
}

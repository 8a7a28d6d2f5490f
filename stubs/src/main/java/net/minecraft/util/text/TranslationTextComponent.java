// Stand-in for Minecraft (not the game's code): text looked up by key in the LanguageMap.
package net.minecraft.util.text;

public class TranslationTextComponent implements ITextComponent {
    private final String key;
    private final Object[] args;

    public TranslationTextComponent(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    @Override
    public String getString() {
        String text = LanguageMap.get(key);
        if (text == null) {
            text = key;
        }
        if (args == null || args.length == 0) {
            return text;
        }
        Object[] plain = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            plain[i] = args[i] instanceof ITextComponent ? ((ITextComponent) args[i]).getString() : args[i];
        }
        try {
            // String.format also fills %d and similar here; the game accepts only %s and %%.
            return String.format(text, plain);
        } catch (RuntimeException e) {
            return text;
        }
    }
}

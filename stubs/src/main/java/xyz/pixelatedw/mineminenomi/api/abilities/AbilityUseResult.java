// Stand-in for Mine Mine no Mi (not the library's code): the outcome of a use or a can-use check.
package xyz.pixelatedw.mineminenomi.api.abilities;

import net.minecraft.util.text.ITextComponent;

public class AbilityUseResult {
    private static final AbilityUseResult SUCCESS = new AbilityUseResult(false, null);
    private final boolean fail;
    private final ITextComponent message;

    private AbilityUseResult(boolean fail, ITextComponent message) {
        this.fail = fail;
        this.message = message;
    }

    public static AbilityUseResult success() {
        return SUCCESS;
    }

    public static AbilityUseResult fail(ITextComponent message) {
        return new AbilityUseResult(true, message);
    }

    public boolean isFail() {
        return this.fail;
    }
}

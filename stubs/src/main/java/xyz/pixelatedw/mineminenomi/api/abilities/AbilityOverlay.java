// Stand-in for Mine Mine no Mi (not the library's code): a coloured skin overlay shown while an ability runs.
package xyz.pixelatedw.mineminenomi.api.abilities;

import java.awt.Color;

public class AbilityOverlay {
    private final Color color;
    private final RenderType renderType;

    private AbilityOverlay(Color color, RenderType renderType) {
        this.color = color;
        this.renderType = renderType;
    }

    public enum RenderType {
        ENERGY
    }

    public static class Builder {
        private Color color = Color.WHITE;
        private RenderType renderType = RenderType.ENERGY;

        public Builder setColor(Color color) {
            this.color = color;
            return this;
        }

        public Builder setRenderType(RenderType renderType) {
            this.renderType = renderType;
            return this;
        }

        public AbilityOverlay build() {
            return new AbilityOverlay(this.color, this.renderType);
        }
    }
}

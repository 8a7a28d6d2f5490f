// Stand-in for Mine Mine no Mi (not the library's code): the Hibashira fire pillar effect.
package xyz.pixelatedw.mineminenomi.particles.effects.mera;

import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;

public class HibashiraParticleEffect extends ParticleEffect<HibashiraParticleEffect.Details> {
    public static final Details NO_DETAILS = new Details();

    public static class Details {
    }

    public HibashiraParticleEffect() {
        super("hibashira");
    }
}

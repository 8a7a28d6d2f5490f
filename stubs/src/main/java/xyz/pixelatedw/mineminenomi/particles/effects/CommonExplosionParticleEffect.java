// Stand-in for Mine Mine no Mi (not the library's code): smoke of an ability explosion, of a given size.
package xyz.pixelatedw.mineminenomi.particles.effects;

public class CommonExplosionParticleEffect extends ParticleEffect<Void> {
    public CommonExplosionParticleEffect(int explosionSize) {
        super("common_explosion(" + explosionSize + ")");
    }
}

// Stand-in for Mine Mine no Mi (not the library's code): a projectile that reports its visual size.
package xyz.pixelatedw.mineminenomi.entities.projectiles;

public interface IFlexibleSizeProjectile {
    float getSize();
}

// Stand-in for Mine Mine no Mi (not the library's code): an entity's doriki, combat mode, movement input and faction.
package xyz.pixelatedw.mineminenomi.data.entity.entitystats;

public interface IEntityStats {
    double getDoriki();

    void setDoriki(double doriki);

    boolean isInCombatMode();

    void setCombatMode(boolean combatMode);

    // The client's movement input as seen on the server (forward > 0, backward < 0; left < 0, right > 0).
    float getForwardImpulse();

    void setForwardImpulse(float impulse);

    float getLeftImpulse();

    void setLeftImpulse(float impulse);

    String getFaction();

    void setFaction(String faction);
}

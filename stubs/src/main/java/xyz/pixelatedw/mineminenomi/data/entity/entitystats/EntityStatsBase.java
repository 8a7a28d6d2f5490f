// Stand-in for Mine Mine no Mi (not the library's code): the plain store behind IEntityStats.
package xyz.pixelatedw.mineminenomi.data.entity.entitystats;

public class EntityStatsBase implements IEntityStats {
    private double doriki;
    private boolean combatMode;
    private float forwardImpulse;
    private float leftImpulse;
    private String faction;

    public EntityStatsBase(String faction) {
        this.faction = faction;
    }

    @Override
    public double getDoriki() {
        return this.doriki;
    }

    @Override
    public void setDoriki(double doriki) {
        this.doriki = doriki;
    }

    @Override
    public boolean isInCombatMode() {
        return this.combatMode;
    }

    @Override
    public void setCombatMode(boolean combatMode) {
        this.combatMode = combatMode;
    }

    @Override
    public float getForwardImpulse() {
        return this.forwardImpulse;
    }

    @Override
    public void setForwardImpulse(float impulse) {
        this.forwardImpulse = impulse;
    }

    @Override
    public float getLeftImpulse() {
        return this.leftImpulse;
    }

    @Override
    public void setLeftImpulse(float impulse) {
        this.leftImpulse = impulse;
    }

    @Override
    public String getFaction() {
        return this.faction;
    }

    @Override
    public void setFaction(String faction) {
        this.faction = faction;
    }
}

// Stand-in for Mine Mine no Mi (not the library's code): the typed key a component is stored under in its ability.
package xyz.pixelatedw.mineminenomi.api.abilities.components;

public class AbilityComponentKey<C> {
    private final String id;

    public AbilityComponentKey(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return this.id;
    }
}

// Stand-in for Mine Mine no Mi (not the library's code): the category an ability belongs to.
package xyz.pixelatedw.mineminenomi.api.abilities;

public enum AbilityCategory {
    DEVIL_FRUITS
}

// Stand-in for Mine Mine no Mi (not the library's code): whether an ability is used or runs by itself.
package xyz.pixelatedw.mineminenomi.api.abilities;

public enum AbilityType {
    ACTION, PASSIVE
}

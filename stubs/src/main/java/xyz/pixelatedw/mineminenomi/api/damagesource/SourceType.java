// Stand-in for Mine Mine no Mi (not the library's code): the kind of hit an ability's damage is.
package xyz.pixelatedw.mineminenomi.api.damagesource;

public enum SourceType {
    FIST
}

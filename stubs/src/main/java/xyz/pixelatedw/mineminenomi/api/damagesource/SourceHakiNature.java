// Stand-in for Mine Mine no Mi (not the library's code): how haki interacts with an ability's damage.
package xyz.pixelatedw.mineminenomi.api.damagesource;

public enum SourceHakiNature {
    HARDENING, IMBUING, SPECIAL
}

// Stand-in for Mine Mine no Mi (not the library's code): elements an ability's damage can carry.
package xyz.pixelatedw.mineminenomi.api.damagesource;

public enum SourceElement {
    EXPLOSION, ICE, FIRE
}

// Stand-in for Mine Mine no Mi (not the library's code): a counter that ticks true on every n-th call.
package xyz.pixelatedw.mineminenomi.api.util;

public class Interval {
    private final int interval;
    private int counter;

    public Interval(int interval) {
        this.interval = interval;
    }

    public boolean canTick() {
        this.counter++;
        if (this.counter >= this.interval) {
            this.counter = 0;
            return true;
        }
        return false;
    }

    public void restartIntervalToZero() {
        this.counter = 0;
    }
}

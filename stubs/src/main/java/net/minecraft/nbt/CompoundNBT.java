// Stand-in for Minecraft (not the game's code): a keyed NBT compound (numbers, strings, nested compounds).
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

public class CompoundNBT implements INBT {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public CompoundNBT() {
    }

    public void func_74768_a(String key, int value) {
        values.put(key, value);
    }

    public int func_74762_e(String key) {
        return number(key).intValue();
    }

    public void func_74776_a(String key, float value) {
        values.put(key, value);
    }

    public float func_74760_g(String key) {
        return number(key).floatValue();
    }

    public void func_74772_a(String key, long value) {
        values.put(key, value);
    }

    public long func_74763_f(String key) {
        return number(key).longValue();
    }

    public void func_74780_a(String key, double value) {
        values.put(key, value);
    }

    public double func_74769_h(String key) {
        return number(key).doubleValue();
    }

    public void func_74757_a(String key, boolean value) {
        values.put(key, (byte) (value ? 1 : 0));
    }

    public boolean func_74767_n(String key) {
        return number(key).byteValue() != 0;
    }

    public void func_74778_a(String key, String value) {
        values.put(key, value);
    }

    public String func_74779_i(String key) {
        Object v = values.get(key);
        return v instanceof String ? (String) v : "";
    }

    /**
     * Replacing a number or string gives null in this stub, since those are kept as plain values;
     * Minecraft returns the replaced tag whatever its kind.
     */
    public INBT func_218657_a(String key, INBT value) {
        Object old = values.put(key, value);
        return old instanceof INBT ? (INBT) old : null;
    }

    public CompoundNBT func_74775_l(String key) {
        Object v = values.get(key);
        return v instanceof CompoundNBT ? (CompoundNBT) v : new CompoundNBT();
    }

    public boolean func_74764_b(String key) {
        return values.containsKey(key);
    }

    @Override
    public CompoundNBT func_74737_b() {
        CompoundNBT copy = new CompoundNBT();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            copy.values.put(e.getKey(), v instanceof INBT ? ((INBT) v).func_74737_b() : v);
        }
        return copy;
    }

    private Number number(String key) {
        Object v = values.get(key);
        return v instanceof Number ? (Number) v : Integer.valueOf(0);
    }

    @Override
    public String toString() {
        // Gives Java map text such as {a=1}, not Minecraft's SNBT form.
        return values.toString();
    }
}

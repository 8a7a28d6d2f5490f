// Stand-in for Minecraft (not the game's code): a block plus its property values.
package net.minecraft.block;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.material.Material;
import net.minecraft.state.Property;

/**
 * States are built fresh and compared by their values here, while the game hands back one shared
 * state per combination, so there == works and here only equals does.
 */
public class BlockState {
    private final Block block;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block block, Map<Property<?>, Comparable<?>> values) {
        this.block = block;
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public Block func_177230_c() {
        return block;
    }

    public Material func_185904_a() {
        return block.getMaterial();
    }

    /**
     * Only this one air block counts as air here; in the game cave air and void air count too.
     */
    public boolean func_196958_f() {
        return block == Blocks.field_150350_a;
    }

    public <T extends Comparable<T>> T func_177229_b(Property<T> property) {
        Comparable<?> value = values.get(property);
        if (value == null) {
            throw new IllegalArgumentException("Cannot get property " + property.getName() + " as it does not exist in " + this);
        }
        @SuppressWarnings("unchecked")
        T result = (T) value;
        return result;
    }

    public <T extends Comparable<T>, V extends T> BlockState func_206870_a(Property<T> property, V value) {
        if (!values.containsKey(property)) {
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " as it does not exist in " + this);
        }
        if (!property.getPossibleValues().contains(value)) {
            throw new IllegalArgumentException("Cannot set property " + property.getName() + " to " + value + " on " + this);
        }
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(property, value);
        return new BlockState(block, next);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof BlockState)) {
            return false;
        }
        BlockState s = (BlockState) o;
        return block == s.block && values.equals(s.values);
    }

    @Override
    public int hashCode() {
        return 31 * System.identityHashCode(block) + values.hashCode();
    }

    @Override
    public String toString() {
        if (values.isEmpty()) {
            return block.getName();
        }
        StringBuilder sb = new StringBuilder(block.getName()).append('[');
        boolean first = true;
        for (Map.Entry<Property<?>, Comparable<?>> e : values.entrySet()) {
            if (!first) {
                sb.append(',');
            }
            sb.append(e.getKey().getName()).append('=').append(e.getValue());
            first = false;
        }
        return sb.append(']').toString();
    }
}

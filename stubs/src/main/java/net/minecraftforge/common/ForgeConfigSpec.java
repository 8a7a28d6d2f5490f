// Stand-in for Forge (not Forge's code): a config spec built with a Builder and loaded from a TOML file (night-config).
package net.minecraftforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.lang3.tuple.Pair;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> comments; // section and value comments by path
    private CommentedFileConfig file;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> comments) {
        this.values = values;
        this.comments = comments;
    }

    // Reads the file; absent file or keys (or values of the wrong type) are written with defaults and comments.
    public synchronized void load(Path path) {
        try {
            if (path.getParent() != null) {
                Files.createDirectories(path.getParent());
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        boolean existed = Files.exists(path);
        CommentedFileConfig cfg = CommentedFileConfig.builder(path, TomlFormat.instance()).preserveInsertionOrder().sync().build();
        cfg.load();
        boolean changed = !existed;
        for (Map.Entry<List<String>, String> c : comments.entrySet()) {
            if (cfg.getComment(c.getKey()) == null) {
                cfg.setComment(c.getKey(), " " + c.getValue());
                changed = true;
            }
        }
        for (ConfigValue<?> v : values) {
            Object raw = cfg.get(v.path);
            if (raw == null || !v.defaultValue.getClass().isInstance(raw)) {
                cfg.set(v.path, v.defaultValue);
                v.setLoaded(v.defaultValue);
                changed = true;
            } else {
                v.setLoaded(raw);
            }
            if (v.comment != null && cfg.getComment(v.path) == null) {
                cfg.setComment(v.path, " " + v.comment);
                changed = true;
            }
        }
        if (changed) {
            cfg.save();
        }
        if (file != null) {
            file.close();
        }
        file = cfg;
    }

    private synchronized void write(List<String> path, Object value) {
        if (file != null) {
            file.set(path, value);
            file.save();
        }
    }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> comments = new LinkedHashMap<>();
        private String pendingComment;

        public Builder() {
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T o = consumer.apply(this);
            return Pair.of(o, build());
        }

        public Builder comment(String comment) {
            pendingComment = pendingComment == null ? comment : pendingComment + "\n" + comment;
            return this;
        }

        /**
         * The name becomes one section even if it holds dots; Forge splits a dotted name into
         * nested sections, and does the same for define keys.
         */
        public Builder push(String section) {
            current.add(section);
            if (pendingComment != null) {
                comments.put(new ArrayList<>(current), pendingComment);
                pendingComment = null;
            }
            return this;
        }

        public Builder pop() {
            if (current.isEmpty()) {
                throw new IllegalStateException("pop() without push()");
            }
            current.remove(current.size() - 1);
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            List<String> path = new ArrayList<>(current);
            path.add(key);
            BooleanValue v = new BooleanValue(Collections.unmodifiableList(path), defaultValue, pendingComment);
            pendingComment = null;
            values.add(v);
            return v;
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec spec = new ForgeConfigSpec(new ArrayList<>(values), new LinkedHashMap<>(comments));
            for (ConfigValue<?> v : values) {
                v.spec = spec;
            }
            return spec;
        }
    }

    public static class ConfigValue<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private ForgeConfigSpec spec;
        private volatile T value;

        ConfigValue(List<String> path, T defaultValue, String comment) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.value = defaultValue;
        }

        // The default until the file has been loaded.
        public T get() {
            return value;
        }

        public List<String> getPath() {
            return path;
        }

        // Changes the value and, once loaded, writes it to the file.
        public void set(T value) {
            // Forge's set only updates the loaded config and needs a separate save call; this stub
            // saves the file on every set.
            this.value = value;
            if (spec != null) {
                spec.write(path, value);
            }
        }

        @SuppressWarnings("unchecked")
        private void setLoaded(Object raw) {
            this.value = (T) raw;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment);
        }
    }
}

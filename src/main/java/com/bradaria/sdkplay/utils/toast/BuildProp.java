/*
 * Loads the system build.prop file into a Properties table and answers key lookups from it.
 * getInstance caches the loaded object behind a WeakReference, so the file is read again only
 * after the previous instance has been garbage-collected. RomUtils uses it to look for vendor ROM
 * keys.
 */
package com.bradaria.sdkplay.utils.toast;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

final class BuildProp {
    private static WeakReference<BuildProp> instance;

    private final Properties properties;

    private BuildProp() throws IOException {
        properties = new Properties();
        // Environment.getRootDirectory() is the system partition root, so build.prop is read from
        // there; an unreadable file throws IOException out of getInstance, and try-with-resources
        // closes the stream either way.
        try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
            properties.load(in);
        }
    }

    public static BuildProp getInstance() throws IOException {
        if (instance == null || instance.get() == null) {
            instance = new WeakReference<>(new BuildProp());
        }
        return instance.get();
    }

    private String getProperty(String key, String deflt) {
        return properties.getProperty(key, deflt);
    }

    private boolean containsKey(Object key) {
        return properties.containsKey(key);
    }

    private Set<Map.Entry<Object, Object>> getEntries() {
        return properties.entrySet();
    }

    private boolean containsValue(Object value) {
        return properties.containsValue(value);
    }

    private boolean isEmpty() {
        return properties.isEmpty();
    }

    private Enumeration<Object> getKeys() {
        return properties.keys();
    }

    private Set<Object> getKeySet() {
        return properties.keySet();
    }

    private int size() {
        return properties.size();
    }

    private Collection<Object> getValues() {
        return properties.values();
    }

    /**
     * Returns null when the key is absent, which RomUtils treats as the key not being present.
     */
    public final String getProperty(final String key) {
        return properties.getProperty(key);
    }
}

package net.md_5.bungee.conf;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;

import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * Replacement for the proxy's YAML config, which ships with the host program: it reads a YAML file
 * whose paths are dot-separated sections through bungeecord-config, and writes a key that is missing
 * back with its default, so the file ends up holding every key read.
 */
public class YamlConfig {
    private final ConfigurationProvider yaml = ConfigurationProvider.getProvider(YamlConfiguration.class);
    private final File file;
    private Configuration config;

    public YamlConfig(File file) {
        this.file = file;
    }

    /**
     * Reads the file, or starts empty where there is none. The flag has nothing to do here.
     */
    public void load(boolean allowCodeLoad) {
        try {
            this.config = this.file.isFile() ? this.yaml.load(this.file) : new Configuration();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void setIfMissing(String path, Object def) {
        if (this.config.contains(path)) return;
        this.config.set(path, def);
        try {
            this.yaml.save(this.config, this.file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String getString(String path, String def) {
        setIfMissing(path, def);
        return this.config.getString(path, def);
    }

    public boolean getBoolean(String path, boolean def) {
        setIfMissing(path, def);
        return this.config.getBoolean(path, def);
    }

    public int getInt(String path, int def) {
        setIfMissing(path, def);
        return this.config.getInt(path, def);
    }

    public double getDouble(String path, double def) {
        setIfMissing(path, def);
        return this.config.getDouble(path, def);
    }

    public Collection<?> getList(String path, Collection<?> def) {
        setIfMissing(path, def);
        return this.config.getList(path, new ArrayList<>(def));
    }
}

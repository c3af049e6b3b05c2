package config;

/**
 * Configuration strings are kept as written in the code; getValue hands the given string back
 * unchanged.
 */
public final class ConfigStore {

    public static String getValue(String value) {
        return value;
    }
}

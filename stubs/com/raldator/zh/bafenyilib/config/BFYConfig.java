/*
 * Stand-in for the vendor's remote configuration (com.raldator.zh.bafenyilib, whose config server
 * is not reachable here). Values come from bfy_config.properties beside this file, or from the
 * file that the system property "bfy.config" names; the file is read on each call.
 */
package com.raldator.zh.bafenyilib.config;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class BFYConfig {

    private BFYConfig() {
    }

    private static Properties load() {
        Properties properties = new Properties();
        String file = System.getProperty("bfy.config");
        try (InputStream in = file != null ? new FileInputStream(file)
                : BFYConfig.class.getResourceAsStream("bfy_config.properties")) {
            if (in != null) {
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the configuration", e);
        }
        return properties;
    }

    public static String getUpdateVersion() {
        return load().getProperty("updateVersion", "0");
    }

    public static String getAppVersionCode() {
        return load().getProperty("appVersionCode", "0");
    }

    public static String getAdServer() {
        return load().getProperty("adServer", "");
    }

    public static String getOtherParamsForKey(String key, String defValue) {
        return load().getProperty(key, defValue);
    }
}

package com.zalbebex.dev.api;

import com.zalbebex.dev.DevPlugin;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Properties;

/**
 * Connections to the database named in the plugin's database.properties.
 */
public class DB {
    private static Properties settings;

    /**
     * Reads the settings, writing the default file on first start, and opens one connection to
     * prove them. The exception's message says what is wrong.
     */
    public static void initialize() throws Exception {
        File file = new File(DevPlugin.get().getDataFolder(), "database.properties");
        if (!file.exists())
            DevPlugin.get().saveResource("database.properties", false);

        Properties loaded = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            loaded.load(in);
        }
        for (String key : new String[] {"url", "user", "password"})
            if (null == loaded.getProperty(key))
                throw new Exception(file + " has no " + key + " setting.  Disabling plugin...");
        settings = loaded;

        try (Connection connection = connect()) {
            // Opened only to prove the settings.
        } catch (IllegalStateException e) {
            throw new Exception(e.getMessage() + "  Disabling plugin...");
        }
    }

    /**
     * Opens a new connection; the caller closes it.
     */
    public static Connection connect() {
        try {
            return DriverManager.getConnection(settings.getProperty("url"), settings.getProperty("user"), settings.getProperty("password"));
        } catch (SQLException e) {
            throw new IllegalStateException("Cannot connect to the database: " + e.getMessage(), e);
        }
    }

    /**
     * Closes whichever of the three is not null.
     */
    public static void close(ResultSet rs, PreparedStatement ps, Connection connection) {
        try {
            if (null != rs)
                rs.close();
            if (null != ps)
                ps.close();
            if (null != connection)
                connection.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}

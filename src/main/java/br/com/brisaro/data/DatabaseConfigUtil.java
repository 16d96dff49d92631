package br.com.brisaro.data;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.IOException;
import java.sql.SQLException;

// Generates the ORMLite table configuration file from the annotated model classes.
public class DatabaseConfigUtil extends OrmLiteConfigUtil {

    /**
     * Rerun whenever an annotated model class changes, so the config file DatabaseHelper loads
     * still matches the tables.
     */
    public static void main(String[] args) throws IOException, SQLException {
        writeConfigFile("ormlite_config.txt");
    }
}

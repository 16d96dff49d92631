/*
 * DAO for configuration rows, handed out by DatabaseHelper.getConfigurationDAO. Both overrides
 * only delegate to the ORMLite base implementation, so loading all rows or reloading one behaves
 * exactly as in BaseDaoImpl.
 */
package br.com.brisaro.data;

import br.com.brisaro.domain.Configuration;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.DatabaseTableConfig;

import java.sql.SQLException;
import java.util.List;

public class ConfigurationDAO extends BaseDaoImpl<Configuration, Integer> {



    public ConfigurationDAO(ConnectionSource connectionSource, DatabaseTableConfig<Configuration> tableConfig) throws SQLException {
        super(connectionSource, tableConfig);
    }

    /**
     * <p>
     * Return the list of registered configurations.
     * </p>
     */
    @Override
    public List<Configuration> queryForAll() throws SQLException {
        return super.queryForAll();
    }

    /**
     * <p>
     * Refresh the configuration values.
     * </p>
     */
    @Override
    public int refresh(Configuration config) throws SQLException {
        return super.refresh(config);
    }



}

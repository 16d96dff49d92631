/*
 * Maps an entity with a generated id and one text column named logomarca, persisted through the
 * ConfigurationDAO named in the table annotation.
 */
package br.com.brisaro.domain;

import br.com.brisaro.data.ConfigurationDAO;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(daoClass = ConfigurationDAO.class)
public class Configuration {

	@DatabaseField(columnName = "id", generatedId = true)
	private int id;

	@DatabaseField(columnName = "logomarca")
	private String logomarca;

	public int getId() {
		return id;
	}

	public String getLogomarca() {
		return logomarca;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLogomarca(String logomarca) {
		this.logomarca = logomarca;
	}
}

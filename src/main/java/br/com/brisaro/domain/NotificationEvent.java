/*
 * Holds one notification's generated id, date and text as ORMLite columns; with no @DatabaseTable
 * annotation, ORMLite's default table name and DAO apply.
 */
package br.com.brisaro.domain;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

public class NotificationEvent {

	/**
	 * The database assigns this id on insert; a new instance holds 0 until then.
	 */
	@DatabaseField(columnName = "notidication_id", generatedId = true)
	private int id;

	@DatabaseField(columnName = "notification_date")
	private Date notificationDate;

	@DatabaseField(columnName = "notification_text")
	private String notificationText;

	public int getId() {
		return id;
	}

	public Date getNotificationDate() {
		return notificationDate;
	}

	public String getNotificationText() {
		return notificationText;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNotificationDate(Date notificationDate) {
		this.notificationDate = notificationDate;
	}

	public void setNotificationText(String notificationText) {
		this.notificationText = notificationText;
	}
}

/*
 * Holds one date and its session count, both kept as unparsed strings; only this package can
 * construct one.
 */
package com.calnobex.commons.analytics;

public class DateSessionsData {
	private String date;
    private String sessions;

    DateSessionsData(String date, String sessions) {
		this.date = date;
		this.sessions = sessions;
	}

	public String getDate() {
		return date;
	}

	public String getSessions() {
		return sessions;
	}
}

/*
 * Holds one keyword's analytics result, with the value stored as a pipe-separated "visits|bounce"
 * string that setValue splits into two integer counters.
 */
package com.calnobex.commons.analytics;

import java.util.StringTokenizer;

public class KeywordData {

	private String keyword;
	private String path;
	private String value = null;
	private int visits = 0;
	private int bounce = 0;

	public KeywordData(String keyword) {
		this.keyword = keyword;
	}

	KeywordData(String keyword, String path, String value, int visits, int bounce) {
		this.keyword = keyword;
		this.path = path;
		this.value = value;
		this.visits = visits;
		this.bounce = bounce;

		if (GoogleAnalyticsChecker.branchCounter != 0) {
			SessionsData.totalSessions++;
		}
	}

	public void setValue(String value) {
		this.value = value;
		// For example, "120|45" gives visits 120 and bounce 45, and "120" gives bounce 0. A
		// non-numeric token throws NumberFormatException.
		StringTokenizer tok = new StringTokenizer(value, "|");
		visits = tok.hasMoreTokens() ? Integer.parseInt(tok.nextToken()) : 0;
		bounce = tok.hasMoreTokens() ? Integer.parseInt(tok.nextToken()) : 0;
	}

	public String getKeyword() {
		return keyword;
	}

	public String getPath() {
		return path;
	}

	public String getValue() {
		return value;
	}

	public int getVisits() {
		return visits;
	}

	public int getBounce() {
		return bounce;
	}

}

/*
 * One recorded player name, with the times it was inserted and last updated.
 */
package com.zalbebex.dev.object;

import java.util.Date;

public class HistoryEntry {

	public final Date insertTime;
	public final String name;
	public final Date updateTime;
	
	public HistoryEntry(String name, Date insertTime, Date updateTime) {
		this.name = name;
		this.insertTime = insertTime;
		this.updateTime = updateTime;
	}
}

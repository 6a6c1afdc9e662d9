package com.zalbebex.dev.object;

import com.zalbebex.dev.util.Database;

import java.util.LinkedList;
import java.util.UUID;

public class GlobalPlayer {
	private String name;
	private String server;
	private UUID uuid;
	private int uuidID;
	
	/**
	 * A null uuid makes the name, uuid and id come from the database by name; server always comes
	 * from the argument. A name the database doesn't know keeps a null uuid and id 0.
	 */
	public GlobalPlayer(String name, String server, UUID uuid) {
		if (null == uuid) {
			GlobalPlayer gp = Database.getGlobalPlayer(name);
			if (null == gp)
				gp = new GlobalPlayer(name, server, null, 0);
			this.name = gp.getName();
			this.server = server;
			this.uuid = gp.getUUID();
			this.uuidID = gp.getUuidID();
		} else {
			this.name = name;
			this.server = server;
			this.uuid = uuid;
			this.uuidID = Database.getUUIDId(uuid);
		}
	}
	
	/**
	 * Name, uuid and id come from the name lookup; a name the database doesn't know keeps a null
	 * uuid and id 0.
	 */
	public GlobalPlayer(String name, String server) {
		GlobalPlayer gp = Database.getGlobalPlayer(name);
		if (null == gp)
			gp = new GlobalPlayer(name, server, null, 0);
		if (name.toLowerCase().equals("exampleplayer")) {
			System.out.println("Name: " + gp.name);
			System.out.println("Server: " + server);
			System.out.println("UUID: " + gp.uuid);
			System.out.println("UUID ID:" + gp.getUuidID());
		}
		this.name = gp.getName();
		this.server = server;
		this.uuid = gp.getUUID();
		this.uuidID = gp.getUuidID();
	}
	
	public GlobalPlayer(String name, String server, UUID uuid, int uuidID) {
		this.name = name;
		this.server = server;
		this.uuid = uuid;
		this.uuidID = uuidID;
	}

	public String getName() {
		return name;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	/**
	 * Fills uuid and uuidID from the name lookup while uuid is missing and the name is known.
	 */
	public UUID getUUID() {
		if (null == uuid) {
			GlobalPlayer gp = Database.getGlobalPlayer(name);
			if (null == gp)
				return null;
			this.uuid = gp.getUUID();
			this.uuidID = gp.getUuidID();
		}
		return uuid;
	}
        
        public void setUUID(UUID uuid) {
            if (null == uuid) {
                return;
            } else {
                this.uuid = uuid;
            }
        }
	
	/**
	 * Zero means the id is unknown, and it is then queried by uuid, when there is one, on every call
	 * without being stored.
	 */
	public int getUuidID() {
		if (0 == uuidID && null != uuid) {
			return Database.getUUIDId(uuid);
		} else {
			return uuidID;
		}
	}
	
	public LinkedList<HistoryEntry> getHistory() {
		return Database.getHistory(this);
	}
	
	/**
	 * History is newest first, so index 1 is the name used before the current one. With one entry
	 * that entry is returned, and with none the result is null.
	 */
	public HistoryEntry getLastName() {
                LinkedList<HistoryEntry> names = getHistory();
                if (names.size() > 1) {
                    return names.get(1);
                } else if (names.size() == 0) {
                    return null;
                } else {
                    return names.get(0);
                }
	}
}

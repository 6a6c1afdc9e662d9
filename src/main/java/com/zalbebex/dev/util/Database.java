package com.zalbebex.dev.util;

import com.zalbebex.dev.api.DB;
import com.zalbebex.dev.object.GlobalPlayer;
import com.zalbebex.dev.object.HistoryEntry;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.UUID;

public class Database {

	/**
	 * Every method is static and opens and closes its own connection.
	 */
	public Database() throws Exception {}
	
	/**
	 * Get a player's history
	 * @param player
	 * @return LinkedList
	 */
	public static LinkedList<HistoryEntry> getHistory(GlobalPlayer player) {
		Connection connection = DB.connect();
		PreparedStatement ps = null;
		ResultSet rs = null;
		LinkedList<HistoryEntry> output = new LinkedList<>();
		
		// An SQLException is thrown on, so no empty or partial list passes for the history.
		try {
			ps = connection.prepareStatement("Select `name`, `insert_time`, `update_time` From uuid_history Where uuid_id = ? Order By insert_time Desc");
			ps.setInt(1, player.getUuidID());
			rs = ps.executeQuery();
			while (rs.next()) {
				output.add(new HistoryEntry(rs.getString("name"), rs.getDate("insert_time"), rs.getDate("update_time")));
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Cannot read the database: " + e.getMessage(), e);
		} finally {
			// Runs on every path, so the connection is released even when the query fails.
			DB.close(rs, ps, connection);
		}
		return output;
	}
	
	/**
	 * Get the UUID id that an old player name belonged to
	 * @param player
	 * @return int
	 */
	public static int getOldNameID(String player) {
		Connection connection = DB.connect();
		PreparedStatement ps = null;
		ResultSet rs = null;
		int output = 0;
		
		try {
			ps = connection.prepareStatement("Select `uuid_id` From uuid_history Where `name` = ? Order By insert_time Desc");
			ps.setString(1, player);
			rs = ps.executeQuery();
			// The last row read wins, so with descending insert_time this is the oldest matching
			// entry. Zero is returned when nothing matches.
			while (rs.next()) {
				output = rs.getInt("uuid_id");
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Cannot read the database: " + e.getMessage(), e);
		} finally {
			DB.close(rs, ps, connection);
		}
		return output;
	}
	
	/**
	 * Get a UUID's ID based on its UUID
	 * @param uuid
	 * @return int
	 */
	public static int getUUIDId(UUID uuid) {
		Connection connection = DB.connect();
		PreparedStatement ps = null;
		ResultSet rs = null;
		int output = 0;
		
		try {
			ps = connection.prepareStatement("Select `id` From uuid Where `uuid_lower_bits` = ? and `uuid_upper_bits` = ?");
			// The UUID is stored as two signed longs; the lower bits are the least significant
			// half.
			ps.setLong(1, uuid.getLeastSignificantBits());
			ps.setLong(2, uuid.getMostSignificantBits());
			rs = ps.executeQuery();
			while (rs.next()) {
				output = rs.getInt("id");
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Cannot read the database: " + e.getMessage(), e);
		} finally {
			DB.close(rs, ps, connection);
		}
		return output;
	}
	
	/**
	 * Get a globalplayer object based on a UUID's id
	 * @param UUIDId
	 * @return GlobalPlayer object
	 */
	public static GlobalPlayer getGlobalPlayer(int UUIDId) {
		Connection connection = DB.connect();
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			ps = connection.prepareStatement("Select `id`, `name`, `uuid_lower_bits`, `uuid_upper_bits` From uuid Where `id` = ?");
			ps.setInt(1, UUIDId);
			rs = ps.executeQuery();
			// Only the first row is used. The finally block still closes everything before the
			// return completes.
			while (rs.next()) {
				// UUID takes the most significant bits first, which is the upper column. Server is
				// left null for the caller to set.
				return new GlobalPlayer(rs.getString("name"), null, new UUID(rs.getLong("uuid_upper_bits"), rs.getLong("uuid_lower_bits")), rs.getInt("id"));
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Cannot read the database: " + e.getMessage(), e);
		} finally {
			DB.close(rs, ps, connection);
		}
		// Null when no row has this id.
		return null;
	}
	
	/**
	 * Get a GlobalPlayer object based on a player's name
	 * @param name
	 * @return GlobalPlayer object
	 */
	public static GlobalPlayer getGlobalPlayer(String name) {
		Connection connection = DB.connect();
		PreparedStatement ps = null;
		ResultSet rs = null;
		
		try {
			ps = connection.prepareStatement("Select `id`, `name`, `uuid_lower_bits`, `uuid_upper_bits` From uuid Where `name` = ?");
			ps.setString(1, name);
			rs = ps.executeQuery();
			while (rs.next()) {
				return new GlobalPlayer(rs.getString("name"), null, new UUID(rs.getLong("uuid_upper_bits"), rs.getLong("uuid_lower_bits")), rs.getInt("id"));
			}
		} catch (SQLException e) {
			throw new IllegalStateException("Cannot read the database: " + e.getMessage(), e);
		} finally {
			DB.close(rs, ps, connection);
		}
		// When no current name matches, an older name is tried. If it is unknown too, id 0 is
		// looked up.
		int uuidId = getOldNameID(name);
		return getGlobalPlayer(uuidId);
	}
	
	/**
	 * Get a GlobalPlayer object based on a player's UUID
	 * @param uuid
	 * @return GlobalPlayer object
	 */
	public static GlobalPlayer getGlobalPlayer(UUID uuid) {
		int uuidId = getUUIDId(uuid);
		return getGlobalPlayer(uuidId);
	}
}

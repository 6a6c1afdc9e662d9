// Stand-in for zPermissions' service (an outside plugin): the permission groups of a player.
package org.tyrannyofheaven.bukkit.zPermissions;

import java.util.Set;
import java.util.UUID;

public interface ZPermissionsService {
    Set<String> getPlayerGroups(UUID uuid);
}

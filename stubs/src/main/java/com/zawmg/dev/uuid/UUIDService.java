// Stand-in for another plugin's UUID service: only its type is used here.
package com.zawmg.dev.uuid;

public interface UUIDService {
}

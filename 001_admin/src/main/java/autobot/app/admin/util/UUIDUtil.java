/*
 * Returns a new random UUID as its 36-character hyphenated string.
 */
package autobot.app.admin.util;

import java.util.UUID;

public class UUIDUtil {

    public String generate() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }

}

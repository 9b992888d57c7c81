/*
 * Declares only a class logger and no other members.
 */
package autobot.app.admin.center;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PreloadDatabase {
    private static final Logger log = LoggerFactory.getLogger(PreloadDatabase.class);
}

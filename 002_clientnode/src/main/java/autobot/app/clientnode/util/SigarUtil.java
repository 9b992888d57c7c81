/*
 * Abstract class with no members, so it cannot be instantiated.
 */
package autobot.app.clientnode.util;

public abstract class SigarUtil {
}

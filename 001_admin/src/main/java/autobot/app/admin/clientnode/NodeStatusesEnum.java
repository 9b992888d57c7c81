/*
 * Node connection states; entities store them by name.
 */
package autobot.app.admin.clientnode;

public enum NodeStatusesEnum {
    CONNECTED,
    DISCONNECTED;
}

/*
 * Two kinds of exam notification payload: start and stop.
 */
package autobot.app.clientnode.enums;

public enum SocketMessagePayloadTypesEnum {
    START_EXAM_NOTIFICATION,
    STOP_EXAM_NOTIFICATION
}

/*
 * Socket notification kinds: an exam starting or an exam stopping.
 */
package autobot.app.admin.socket;

public enum SocketMessagePayloadTypesEnum {

    START_EXAM_NOTIFICATION, STOP_EXAM_NOTIFICATION

}

/*
 * Two bare outcome states, OK and FAIL, with no attached code.
 */
package autobot.app.clientnode.enums;

public enum RequestStatusesEnum {
    OK,
    FAIL
}

/*
 * Two request outcomes, OK and FAIL, with no attached data.
 */
package autobot.app.admin.enums;

public enum RequestStatusesEnum {

    OK, FAIL
}

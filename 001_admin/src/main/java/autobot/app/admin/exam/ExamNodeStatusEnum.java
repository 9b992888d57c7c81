/*
 * Paired status values for exam nodes: started, ended and connected, each with its negation.
 */
package autobot.app.admin.exam;

public enum ExamNodeStatusEnum {

    STARTED, NOT_STARTED, ENDED, NOT_ENDED, CONNECTED, NOT_CONNECTED;
}

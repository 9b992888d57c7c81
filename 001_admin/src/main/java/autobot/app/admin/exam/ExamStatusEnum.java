/*
 * Lifecycle states of an exam session; the repository's queries match their names as literal
 * strings.
 */
package autobot.app.admin.exam;

public enum ExamStatusEnum {
    PENDING, STARTED, ERROR, COMPLETED, UPLOADED, SUBMITTED, DISCONTINUED
}

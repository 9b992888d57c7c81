/*
 * Instruction values a node receives in a submission reply.
 */
package autobot.app.admin.exam;

public enum SubmitInstructionsEnum {
    CONTINUE, SUBMIT
}

/*
 * Two submit instructions: keep going (CONTINUE) or submit.
 */
package autobot.app.clientnode.enums;

public enum SubmitInstructionsEnum {
    CONTINUE,
    SUBMIT
}

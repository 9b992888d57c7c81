/*
 * Exam subjects; English is the only constant.
 */
package autobot.app.clientnode.enums;

public enum SubjectsEnum {
    English
}

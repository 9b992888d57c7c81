/*
 * Checked exception whose message parseException returns to clients as failure text.
 */
package autobot.app.admin.exceptions;

public class InvalidInputException extends Exception {
    public InvalidInputException(String errorMessage) {
        super(errorMessage);
    }
}

/*
 * Checked exception that carries a message; ConnectServiceImpl throws it with the admin's reason.
 */
package autobot.app.clientnode.exceptions;

public class InvalidInputException extends Exception {

    public InvalidInputException(String errorMessage) {
        super(errorMessage);
    }
}

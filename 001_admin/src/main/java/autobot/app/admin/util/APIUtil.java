/*
 * Builds the ResponseMessage envelope the admin API returns. A non-null object gives an OK code
 * with that object; null gives a FAIL code with a message. parseException turns any exception into
 * such a failure response.
 */
package autobot.app.admin.util;

import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.enums.ErrorMessagesEnum;
import autobot.app.admin.enums.ResponseCodes;
import autobot.app.admin.exceptions.InvalidInputException;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public abstract class APIUtil {

    public static ResponseMessage createDefaultResponse(Object object, String failMessage) {
        ResponseMessage responseMessage = new ResponseMessage(
                ResponseCodes.OK.getMeaning(),
                null,
                object
        );
        // Null marks failure, and the object field in the body stays null.
        if (object == null) {
            responseMessage.setCode(ResponseCodes.FAIL.getMeaning());
            responseMessage.setMessage(failMessage);
        }
        return responseMessage;
    }

    public static ResponseEntity parseException(Exception exception) {
        // Other exceptions get the generic temporary-issue text, so only InvalidInputException
        // messages reach the client.
        String failOrTemporaryMessage = ErrorMessagesEnum.temporaryIssue.getMeaning();
        if (exception instanceof InvalidInputException) {
            failOrTemporaryMessage = exception.getMessage();
        }
        ResponseMessage responseMessage = APIUtil.createDefaultResponse(
                null,
                failOrTemporaryMessage
        );
        // HTTP status is always 200; failure is signalled by the body code.
        return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
    }

}

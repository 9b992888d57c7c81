/*
 * Builds ResponseMessage wrappers: a non-null payload gives an OK code and no message, and a null
 * payload gives a FAIL code with the supplied text.
 */
package autobot.app.clientnode.util;

import autobot.app.clientnode.dto.ResponseMessage;
import autobot.app.clientnode.enums.ErrorMessagesEnum;
import autobot.app.clientnode.enums.ResponseCodes;
import autobot.app.clientnode.exceptions.InvalidInputException;

import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

public abstract class APIUtil {

  public static ResponseMessage createDefaultResponse(Object object, String failMessage) {
    ResponseMessage responseMessage =
        new ResponseMessage(ResponseCodes.OK.getMeaning(), null, object);
    if (object == null) {
      responseMessage.setCode(ResponseCodes.FAIL.getMeaning());
      responseMessage.setMessage(failMessage);
    }
    return responseMessage;
  }

  /**
   * Always answers with HTTP 200. Only an InvalidInputException passes its own message through;
   * any other exception gets the generic temporaryIssue text.
   */
  public static ResponseEntity parseException(Exception e) {
    String message = ErrorMessagesEnum.temporaryIssue.getMeaning();
    if (e instanceof InvalidInputException) {
      message = e.getMessage();
    }
    ResponseMessage responseMessage = APIUtil.createDefaultResponse(null, message);
    return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
  }
}

/*
 * Exposes a single POST endpoint that passes the JSON body to ClientNodeService to register a
 * client node. The result is wrapped in a ResponseMessage built by APIUtil. Both success and
 * failure return HTTP 200, so callers must read the message body to tell them apart.
 */
package autobot.app.admin.clientnode;

import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.enums.ErrorMessagesEnum;
import autobot.app.admin.exceptions.InvalidInputException;
import autobot.app.admin.util.APIUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Accepts requests from any origin and lets browsers cache the preflight answer for 3600 seconds.
 */
@CrossOrigin(origins = "*", maxAge = 3600)
@RestController
@RequestMapping("/api/client/")
public class ClientNodeController {

    @Autowired
    ClientNodeService clientNodeService;

    private static Logger logger = LoggerFactory.getLogger(ClientNodeController.class);


    @RequestMapping(value = "/connect", method = RequestMethod.POST)
    public ResponseEntity registerClientNode(@RequestBody ConnectToServerRequestDTO request) {
        try {
            ConnectToServerResponseDTO responseDTO = clientNodeService.registerClientNode(request);
            // Passes the service result together with the registration-error text. How the two are
            // combined is decided inside APIUtil.
            ResponseMessage responseMessage = APIUtil.createDefaultResponse(
                    responseDTO, ErrorMessagesEnum.nodeRegistrationError.getMeaning());

            return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
        } catch (Exception e) {
            logger.error("ClientNodeController error:", e);

            // Any exception defaults to the generic temporary-issue text. Only
            // InvalidInputException passes its own message back to the client, so other internal
            // errors are logged but not shown.
            String message = ErrorMessagesEnum.temporaryIssue.getMeaning();

            if (e instanceof InvalidInputException) {
                message = e.getMessage();
            }

            // A null payload is passed here, so the client receives only the message.
            ResponseMessage responseMessage = APIUtil.createDefaultResponse(
                    null, message);

            return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
        }
    }
}

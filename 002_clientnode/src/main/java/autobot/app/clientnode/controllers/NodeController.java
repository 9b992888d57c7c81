/*
 * Exposes one GET endpoint that connects this node to an admin at the IP address taken from the
 * path, delegates the work to ConnectService and returns the node's system properties. On success
 * the result is wrapped by APIUtil.createDefaultResponse together with the connection-error
 * message text and sent as HTTP 200. Any origin may call it, and preflight results are cached for
 * 3600 seconds, one hour.
 */
package autobot.app.clientnode.controllers;

import autobot.app.clientnode.dto.NodeSystemPropertyDTO;
import autobot.app.clientnode.dto.ResponseMessage;
import autobot.app.clientnode.enums.ErrorMessagesEnum;
import autobot.app.clientnode.services.ConnectService;
import autobot.app.clientnode.util.APIUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@CrossOrigin(origins = "*", maxAge = 3600)
@RestController
@RequestMapping(value = "/api/me/")
public class NodeController {

    private static Logger logger = LoggerFactory.getLogger(NodeController.class);

    @Autowired
    ConnectService connectService;

    @RequestMapping(value = "/connect/{adminIpAddress}", method = RequestMethod.GET)
    public ResponseEntity connectToAdmin(@PathVariable("adminIpAddress") String adminIpAddress) {
        try {
            NodeSystemPropertyDTO dtoResponse = this.connectService.connectToAdmin(adminIpAddress);
            ResponseMessage responseMessage = APIUtil.createDefaultResponse(dtoResponse, ErrorMessagesEnum.connectionError.getMeaning());
            return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
        } catch (Exception e) {
            logger.error("NodeController->connectToAdmin:", e);
            return APIUtil.parseException(e);
        }
    }
}

/*
 * Connects this node to an admin server and returns the node details that were sent and then
 * filled in from the reply.
 */
package autobot.app.clientnode.services;

import autobot.app.clientnode.dto.NodeSystemPropertyDTO;
import autobot.app.clientnode.exceptions.InvalidInputException;

import com.fasterxml.jackson.core.JsonProcessingException;

public interface ConnectService {
    NodeSystemPropertyDTO connectToAdmin(String adminIpAddress) throws InvalidInputException, JsonProcessingException;
}

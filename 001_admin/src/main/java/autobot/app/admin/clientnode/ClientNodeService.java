/*
 * Registers client nodes. InvalidInputException signals input that was rejected.
 */
package autobot.app.admin.clientnode;

import autobot.app.admin.exceptions.InvalidInputException;

public interface ClientNodeService {
    ConnectToServerResponseDTO registerClientNode(ConnectToServerRequestDTO requestDTO) throws InvalidInputException;
}

/*
 * Carries one server IP address, with Lombok generating accessors, constructors and a builder.
 */
package autobot.app.clientnode.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@AllArgsConstructor
@NoArgsConstructor
@Data
@Builder
public class ConnectRequestDTO {
    private String serverIpAddress;
}

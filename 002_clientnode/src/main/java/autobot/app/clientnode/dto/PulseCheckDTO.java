/*
 * Holds one node's current network, RAM and CPU readings as long values, with Lombok-generated
 * value equality and toString.
 */
package autobot.app.clientnode.dto;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@EqualsAndHashCode
@ToString
public class PulseCheckDTO {
    private String nodeUUID;
    private long currentNetworkSpeed;
    private long currentRAMUsage;
    private long currentCPUUsage;
}

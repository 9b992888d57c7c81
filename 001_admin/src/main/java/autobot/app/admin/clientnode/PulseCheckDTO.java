/*
 * Usage readings sent by one node; Lombok's @Data generates its accessors, equals, hashCode and
 * toString.
 */
package autobot.app.admin.clientnode;

import lombok.Data;

@Data
public class PulseCheckDTO {

    private String nodeUUID;
    private long currentNetworkSpeed;
    private long currentRAMUsage;
    private long currentCPUUsage;
}

/*
 * Gathers a node's hardware, operating system, network and identity details with its candidate and
 * exam state into one JSON-mapped object, which the connect endpoint returns. Unknown incoming
 * fields are ignored and null fields are omitted on output, though the primitive int and boolean
 * fields are always written.
 */
package autobot.app.clientnode.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.Setter;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class NodeSystemPropertyDTO {
    private String ipAddress;
    private String systemIPAddress;
    private String sysModel;
    private String sysSerial;
    private String sysOEM;
    private String osDistribution;
    private String osHostname;
    private String cpuManufacturer;
    private String cpuBrand;
    private int cpuProcessors;
    private int cpuPhysicalCores;
    private int cpuCores;
    /**
     * cpuSpeed and cpuMaxSpeed are boxed Longs, so they can be null and then left out, unlike the
     * int CPU counts above.
     */
    private Long cpuSpeed;
    private Long cpuMaxSpeed;
    /**
     * Several measurements come as a raw value plus a Str text form; each is set on its own and
     * nothing here keeps the pair consistent.
     */
    private String cpuMaxSpeedStr;
    private String cpuSpeedStr;
    private String memSize;
    private String memSizeStr;
    private String memSizeTotalAvailable;
    private String memSizeTotalAvailableStr;
    private String dskType;
    private String dskSerial;
    private String dskSize;
    private String dskSizeStr;
    private String netInterface;
    private String netSpeed;
    private String netSpeedLong;
    private String netMacAddress;
    private String uuidUniqueId;
    private String osArchitecture;
    private String uuidThinId;
    private String nodeUUID;
    private String candidateName;
    private String registrationNumber;
    private String subject;
    private String adminIpAddress;
    private String motherBoardSerial;
    private String cpuProcessorID;
    /**
     * This boolean has no is prefix, so Lombok and Jackson name it examInProgress as written.
     */
    private boolean examInProgress;
    private ExamSessionStartNotificationDTO examSessionStartNotificationDTO;
    private String appVersion;
}

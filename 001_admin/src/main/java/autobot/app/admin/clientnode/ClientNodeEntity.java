/*
 * JPA entity that stores one client machine as a row: its hardware profile, network details,
 * identifiers, assigned candidate and connection status. The persistence provider generates the
 * id. Hibernate fills createdAt on the first insert and refreshes updatedAt on each entity update.
 */
package autobot.app.admin.clientnode;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
@Getter
@Setter
public class ClientNodeEntity {
    /**
     * Lombok's NonNull makes the generated setter reject a null id. The field is still null before
     * the first save.
     */
    @Id
    @GeneratedValue(strategy= GenerationType.AUTO)
    @NonNull

    private Long id;

    //Util
    private String ipAddress;

    //sys
    private String sysModel;
    private String sysSerial;
    private String sysOEM;

    //os
    private String osDistribution;
    private String osArchitecture;
    private String osHostname;

    //cpu
    private String cpuManufacturer;
    private String cpuBrand;
    /**
     * The primitive int counts default to 0 when unset, while the Long fields such as cpuSpeed can
     * be null.
     */
    private int cpuProcessors;
    private int cpuPhysicalCores;
    private int cpuCores;
    private Long cpuSpeed;
    private Long cpuMaxSpeed;

    //memory
    private Long memSize;
    private Long memSizeTotalAvailable;
    private String memSizeStr;
    private String memSizeTotalAvailableStr;
    private String cpuSpeedStr;
    private String cpuMaxSpeedStr;

    //disk
    private String dskType;
    private String dskSerial;
    private String dskSize;
    private String dskSizeStr;

    //net
    private String netInterface;
    private String netSpeed;
    /**
     * Numeric form checked by the repository's network-speed count. It is stored alongside the
     * netSpeed string, not computed from it.
     */
    private Long netSpeedLong;
    private String netMacAddress;

    //uuid
    private String uuidUniqueId;
    private String uuidThinId;
    private String nodeUUID;

    // session
    private String candidateName;
    private String registrationNumber;

    //status
    private String status;

    private String motherBoardSerial;

    private String cpuProcessorID;

    @CreationTimestamp
    private Date createdAt;

    @UpdateTimestamp
    private Date updatedAt;
}

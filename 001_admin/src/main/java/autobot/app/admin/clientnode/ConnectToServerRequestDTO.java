/*
 * Carries what a client node sends when it connects: its network address, hardware and OS
 * description, an optional node UUID from an earlier registration, and the client's app version.
 * Jackson fills it from the request body through the implicit no-arg constructor and the setters.
 * Unknown properties are ignored, so a client may send extra fields without breaking
 * deserialization, and null fields are left out whenever the object is serialized. The registering
 * service reads the getters and copies most values onto the node entity.
 */
package autobot.app.admin.clientnode;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectToServerRequestDTO {
    /**
     * Required: registration is refused when this is null.
     */
    private String ipAddress;
    private String systemIPAddress;
    private String sysModel;
    private String sysSerial;
    private String sysOEM;
    private String osDistribution;
    private String osArchitecture;
    private String osHostname;
    private String cpuManufacturer;
    private String cpuBrand;
    /**
     * These primitive ints become 0 when the client omits them, unlike the nullable Long speeds
     * below.
     */
    private int cpuProcessors;
    private int cpuPhysicalCores;
    private int cpuCores;
    /**
     * Copied to the node entity as-is, so a missing value stays null there.
     */
    private Long cpuSpeed;
    private Long cpuMaxSpeed;
    private String cpuSpeedStr;
    private String cpuMaxSpeedStr;
    /**
     * Kept as a string here and parsed to a long by the registering service; an unparseable value
     * loses only this one field, and memSizeStr is stored as text beside it.
     */
    private String memSize;
    private String dskType;
    private String dskSerial;
    private String dskSize;
    private String netInterface;
    private String netSpeed;
    /**
     * Parsed to a long like memSize, while netSpeed next to it is stored without parsing.
     */
    private String netSpeedLong;
    private String netMacAddress;
    /**
     * These ids are copied to the entity with the other identifiers, but only nodeUUID is used to
     * find an existing node.
     */
    private String uuidUniqueId;
    private String uuidThinId;
    private String dskSizeStr;
    private String memSizeStr;
    /**
     * Parsed to a long like memSize, while its Str counterpart is copied as text.
     */
    private String memSizeTotalAvailable;
    private String memSizeTotalAvailableStr;
    private String motherBoardSerial;
    private String cpuProcessorID;
    /**
     * Null, or a value the server does not know, means a new registration that must pass the
     * capacity limits. A known value reconnects the existing node and keeps its candidate name and
     * registration number.
     */
    private String nodeUUID;
    /**
     * Must match the server's configured version exactly, or the connection is rejected.
     */
    private String appVersion;

    /**
     * Plain accessors with no defaults or conversion; a field the client omitted is returned as
     * null, or as 0 for the int fields.
     */
    public String getIpAddress() {
        return ipAddress;
    }

    public String getSystemIPAddress() {
        return systemIPAddress;
    }

    public String getSysModel() {
        return sysModel;
    }

    public String getSysSerial() {
        return sysSerial;
    }

    public String getSysOEM() {
        return sysOEM;
    }

    public String getOsDistribution() {
        return osDistribution;
    }

    public String getOsArchitecture() {
        return osArchitecture;
    }

    public String getOsHostname() {
        return osHostname;
    }

    public String getCpuManufacturer() {
        return cpuManufacturer;
    }

    public String getCpuBrand() {
        return cpuBrand;
    }

    public int getCpuProcessors() {
        return cpuProcessors;
    }

    public int getCpuPhysicalCores() {
        return cpuPhysicalCores;
    }

    public int getCpuCores() {
        return cpuCores;
    }

    public Long getCpuSpeed() {
        return cpuSpeed;
    }

    public Long getCpuMaxSpeed() {
        return cpuMaxSpeed;
    }

    public String getCpuSpeedStr() {
        return cpuSpeedStr;
    }

    public String getCpuMaxSpeedStr() {
        return cpuMaxSpeedStr;
    }

    public String getMemSize() {
        return memSize;
    }

    public String getDskType() {
        return dskType;
    }

    public String getDskSerial() {
        return dskSerial;
    }

    public String getDskSize() {
        return dskSize;
    }

    public String getNetInterface() {
        return netInterface;
    }

    public String getNetSpeed() {
        return netSpeed;
    }

    public String getNetSpeedLong() {
        return netSpeedLong;
    }

    public String getNetMacAddress() {
        return netMacAddress;
    }

    public String getUuidUniqueId() {
        return uuidUniqueId;
    }

    public String getUuidThinId() {
        return uuidThinId;
    }

    public String getDskSizeStr() {
        return dskSizeStr;
    }

    public String getMemSizeStr() {
        return memSizeStr;
    }

    public String getMemSizeTotalAvailable() {
        return memSizeTotalAvailable;
    }

    public String getMemSizeTotalAvailableStr() {
        return memSizeTotalAvailableStr;
    }

    public String getMotherBoardSerial() {
        return motherBoardSerial;
    }

    public String getCpuProcessorID() {
        return cpuProcessorID;
    }

    public String getNodeUUID() {
        return nodeUUID;
    }

    public String getAppVersion() {
        return appVersion;
    }

    /**
     * The setters assign without validation; all checks on these values happen in the registering
     * service.
     */
    public void setIpAddress(final String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setSystemIPAddress(final String systemIPAddress) {
        this.systemIPAddress = systemIPAddress;
    }

    public void setSysModel(final String sysModel) {
        this.sysModel = sysModel;
    }

    public void setSysSerial(final String sysSerial) {
        this.sysSerial = sysSerial;
    }

    public void setSysOEM(final String sysOEM) {
        this.sysOEM = sysOEM;
    }

    public void setOsDistribution(final String osDistribution) {
        this.osDistribution = osDistribution;
    }

    public void setOsArchitecture(final String osArchitecture) {
        this.osArchitecture = osArchitecture;
    }

    public void setOsHostname(final String osHostname) {
        this.osHostname = osHostname;
    }

    public void setCpuManufacturer(final String cpuManufacturer) {
        this.cpuManufacturer = cpuManufacturer;
    }

    public void setCpuBrand(final String cpuBrand) {
        this.cpuBrand = cpuBrand;
    }

    public void setCpuProcessors(final int cpuProcessors) {
        this.cpuProcessors = cpuProcessors;
    }

    public void setCpuPhysicalCores(final int cpuPhysicalCores) {
        this.cpuPhysicalCores = cpuPhysicalCores;
    }

    public void setCpuCores(final int cpuCores) {
        this.cpuCores = cpuCores;
    }

    public void setCpuSpeed(final Long cpuSpeed) {
        this.cpuSpeed = cpuSpeed;
    }

    public void setCpuMaxSpeed(final Long cpuMaxSpeed) {
        this.cpuMaxSpeed = cpuMaxSpeed;
    }

    public void setCpuSpeedStr(final String cpuSpeedStr) {
        this.cpuSpeedStr = cpuSpeedStr;
    }

    public void setCpuMaxSpeedStr(final String cpuMaxSpeedStr) {
        this.cpuMaxSpeedStr = cpuMaxSpeedStr;
    }

    public void setMemSize(final String memSize) {
        this.memSize = memSize;
    }

    public void setDskType(final String dskType) {
        this.dskType = dskType;
    }

    public void setDskSerial(final String dskSerial) {
        this.dskSerial = dskSerial;
    }

    public void setDskSize(final String dskSize) {
        this.dskSize = dskSize;
    }

    public void setNetInterface(final String netInterface) {
        this.netInterface = netInterface;
    }

    public void setNetSpeed(final String netSpeed) {
        this.netSpeed = netSpeed;
    }

    public void setNetSpeedLong(final String netSpeedLong) {
        this.netSpeedLong = netSpeedLong;
    }

    public void setNetMacAddress(final String netMacAddress) {
        this.netMacAddress = netMacAddress;
    }

    public void setUuidUniqueId(final String uuidUniqueId) {
        this.uuidUniqueId = uuidUniqueId;
    }

    public void setUuidThinId(final String uuidThinId) {
        this.uuidThinId = uuidThinId;
    }

    public void setDskSizeStr(final String dskSizeStr) {
        this.dskSizeStr = dskSizeStr;
    }

    public void setMemSizeStr(final String memSizeStr) {
        this.memSizeStr = memSizeStr;
    }

    public void setMemSizeTotalAvailable(final String memSizeTotalAvailable) {
        this.memSizeTotalAvailable = memSizeTotalAvailable;
    }

    public void setMemSizeTotalAvailableStr(final String memSizeTotalAvailableStr) {
        this.memSizeTotalAvailableStr = memSizeTotalAvailableStr;
    }

    public void setMotherBoardSerial(final String motherBoardSerial) {
        this.motherBoardSerial = motherBoardSerial;
    }

    public void setCpuProcessorID(final String cpuProcessorID) {
        this.cpuProcessorID = cpuProcessorID;
    }

    public void setNodeUUID(final String nodeUUID) {
        this.nodeUUID = nodeUUID;
    }

    public void setAppVersion(final String appVersion) {
        this.appVersion = appVersion;
    }

}

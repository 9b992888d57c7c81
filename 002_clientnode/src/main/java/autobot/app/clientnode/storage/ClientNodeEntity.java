/*
 * Stores one client machine as a JPA table row: hardware, operating-system, network and identity
 * details plus registration fields, with a generated id and creation and update times kept by
 * Hibernate. Each field has a plain getter and setter, and setId is the only setter that checks
 * its input. Many field names match keys that SystemInfoUtil puts in its map, such as sysModel,
 * cpuSpeed and netSpeedLong. That map holds every value as a String, while this class types
 * several of them as int or Long. ClientNodeRepository looks rows up by ipAddress or nodeUUID and
 * counts them by netSpeedLong, memSize and uuidThinId.
 */
package autobot.app.clientnode.storage;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.NonNull;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity
public class ClientNodeEntity {

    /**
     * Primary key that the persistence provider assigns with the AUTO strategy when the entity is
     * first saved; a new instance holds null until then, whatever the non-null marker says.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @NonNull
    private Long id;

    /**
     * Plain text with no format check; findByIpAddress matches it exactly and returns a single
     * entity, so two rows with the same value make that lookup fail.
     */
    private String ipAddress;
    private String sysModel;
    private String sysSerial;
    private String sysOEM;
    private String osDistribution;
    private String osArchitecture;
    private String osHostname;

    private String cpuManufacturer;
    private String cpuBrand;
    /**
     * These primitive counts default to 0 when never set and can never be null, unlike the Long
     * fields, which stay null until assigned.
     */
    private int cpuProcessors;
    private int cpuPhysicalCores;
    private int cpuCores;
    /**
     * Each numeric speed has a separately stored text form. Nothing here keeps cpuSpeed and
     * cpuSpeedStr, or cpuMaxSpeed and cpuMaxSpeedStr, in agreement, so callers must set both.
     */
    private Long cpuSpeed;
    private Long cpuMaxSpeed;
    private String cpuSpeedStr;
    private String cpuMaxSpeedStr;

    /**
     * In SystemInfoUtil the key of this name holds available memory rather than total memory;
     * countAllByMemSizeLessThan compares against this value.
     */
    private Long memSize;
    private String dskType;
    private String dskSerial;
    /**
     * Held as text, unlike memSize, so no numeric comparison or count query in the repository uses
     * it.
     */
    private String dskSize;
    private String netInterface;
    /**
     * netSpeed is display text, while netSpeedLong is the number that countAllByNetSpeedLessThan
     * filters on; a row whose netSpeedLong is null fails that comparison and is not counted.
     */
    private String netSpeed;
    private Long netSpeedLong;
    private String netMacAddress;
    private String uuidUniqueId;
    /**
     * countAllByUuidThinIdIsNotNull tests only for null, so a row holding an empty string here is
     * still counted.
     */
    private String uuidThinId;
    private String nodeUUID;
    private String candidateName;
    private String registrationNumber;
    private String status;
    private String adminIpAddress;


    /**
     * Hibernate fills this when the row is inserted.
     */
    @CreationTimestamp
    private Date createdAt;

    /**
     * Hibernate sets this on insert and refreshes it whenever changes to the entity are flushed.
     */
    @UpdateTimestamp
    private Date updatedAt;

    /**
     * Can return null before the entity has been saved, because the annotation on the return type
     * is not checked here.
     */
    public @NonNull
    Long getId() {
        return id;
    }

    public String getIpAddress() {
        return ipAddress;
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

    public String getOsDistribution()
    {
        return osDistribution;
    }

    public String getOsArchitecture()
    {
        return osArchitecture;
    }

    public String getOsHostname()
    {
        return osHostname;
    }

    public String getCpuManufacturer()
    {
        return cpuManufacturer;
    }

    public String getCpuBrand()
    {
        return cpuBrand;
    }

    public int getCpuProcessors()
    {
        return cpuProcessors;
    }

    public int getCpuPhysicalCores()
    {
        return cpuPhysicalCores;
    }

    public int getCpuCores()
    {
        return cpuCores;
    }

    public Long getCpuSpeed()
    {
        return cpuSpeed;
    }

    public Long getCpuMaxSpeed()
    {
        return cpuMaxSpeed;
    }

    public String getCpuSpeedStr()
    {
        return cpuSpeedStr;
    }

    public String getCpuMaxSpeedStr()
    {
        return cpuMaxSpeedStr;
    }

    public Long getMemSize()
    {
        return memSize;
    }

    public String getDskType()
    {
        return dskType;
    }

    public String getDskSerial()
    {
        return dskSerial;
    }

    public String getDskSize()
    {
        return dskSize;
    }

    public String getNetInterface()
    {
        return netInterface;
    }

    public String getNetSpeed()
    {
        return netSpeed;
    }

    public Long getNetSpeedLong() {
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

    public String getNodeUUID() {
        return nodeUUID;
    }

    public String getCandidateName() {
        return candidateName;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getStatus() {
        return status;
    }

    public String getAdminIpAddress() {
        return adminIpAddress;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Rejects null with a NullPointerException before assigning, so this setter cannot clear an
     * id; any other Long, including zero or a negative value, is accepted.
     */
    public void setId(@NonNull final Long id) {
        if (id == null) {
            throw new NullPointerException("id is marked non-null but is null");
        }
        this.id = id;
    }

    public void setIpAddress(final String ipAddress) {
        this.ipAddress = ipAddress;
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

    public void setOsDistribution(final String osDistribution)
    {
        this.osDistribution = osDistribution;
    }

    public void setOsArchitecture(final String osArchitecture)
    {
        this.osArchitecture = osArchitecture;
    }

    public void setOsHostname(final String osHostname)
    {
        this.osHostname = osHostname;
    }

    public void setCpuManufacturer(final String cpuManufacturer)
    {
        this.cpuManufacturer = cpuManufacturer;
    }

    public void setCpuBrand(final String cpuBrand)
    {
        this.cpuBrand = cpuBrand;
    }

    public void setCpuProcessors(final int cpuProcessors)
    {
        this.cpuProcessors = cpuProcessors;
    }

    public void setCpuPhysicalCores(final int cpuPhysicalCores)
    {
        this.cpuPhysicalCores = cpuPhysicalCores;
    }

    public void setCpuCores(final int cpuCores)
    {
        this.cpuCores = cpuCores;
    }

    public void setCpuSpeed(final Long cpuSpeed)
    {
        this.cpuSpeed = cpuSpeed;
    }

    public void setCpuMaxSpeed(final Long cpuMaxSpeed)
    {
        this.cpuMaxSpeed = cpuMaxSpeed;
    }

    public void setCpuSpeedStr(final String cpuSpeedStr)
    {
        this.cpuSpeedStr = cpuSpeedStr;
    }

    public void setCpuMaxSpeedStr(final String cpuMaxSpeedStr)
    {
        this.cpuMaxSpeedStr = cpuMaxSpeedStr;
    }

    public void setMemSize(final Long memSize)
    {
        this.memSize = memSize;
    }

    public void setDskType(final String dskType)
    {
        this.dskType = dskType;
    }

    public void setDskSerial(final String dskSerial)
    {
        this.dskSerial = dskSerial;
    }

    public void setDskSize(final String dskSize)
    {
        this.dskSize = dskSize;
    }

    public void setNetInterface(final String netInterface)
    {
        this.netInterface = netInterface;
    }

    public void setNetSpeed(final String netSpeed)
    {
        this.netSpeed = netSpeed;
    }

    public void setNetSpeedLong(final Long netSpeedLong) {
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

    public void setNodeUUID(final String nodeUUID) {
        this.nodeUUID = nodeUUID;
    }

    public void setCandidateName(final String candidateName) {
        this.candidateName = candidateName;
    }

    public void setRegistrationNumber(final String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public void setAdminIpAddress(final String adminIpAddress) {
        this.adminIpAddress = adminIpAddress;
    }

    /**
     * Hibernate's timestamp handling can replace a value set here when the row is inserted or
     * updated.
     */
    public void setCreatedAt(final Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(final Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}

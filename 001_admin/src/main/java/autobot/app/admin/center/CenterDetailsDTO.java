/*
 * Carries a center's details to API callers and can be filled from either the stored CenterEntity
 * or the CenterDetailsServerDTO returned by a remote server. Both copying constructors copy the
 * same nine data fields. errorMessage is only set through its setter, and CenterController checks
 * it to decide whether to send an error in place of the details. The no-argument constructor lets
 * Jackson build instances when it reads JSON.
 */
package autobot.app.admin.center;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Null fields, such as an unset errorMessage, are left out of the JSON. capacity and
 * backupCapacity are primitives, so they always appear, as 0 when unset. Unknown incoming
 * properties are skipped instead of failing deserialization.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CenterDetailsDTO
{
    private String centerName;
    private String uuid;
    private String referenceNumber;
    private String state;
    private String address;
    private String town;
    private String status;
    private int capacity;
    private int backupCapacity;
    /**
     * Neither constructor copies this. A non-null value makes verifyCenterReference replace the
     * whole payload with this message.
     */
    private String errorMessage;


    public CenterDetailsDTO(final CenterEntity entity) {
        // A null entity gives an empty DTO, with every string null and both capacities 0, and no
        // exception is thrown.
        if (entity == null) {
            return;
        }
        this.centerName = entity.getCenterName();
        this.uuid = entity.getUuid();
        this.referenceNumber = entity.getReferenceNumber();
        this.state = entity.getState();
        this.address = entity.getAddress();
        this.town = entity.getTown();
        this.status = entity.getStatus();
        this.capacity = entity.getCapacity();
        this.backupCapacity = entity.getBackupCapacity();
    }

    public CenterDetailsDTO(final CenterDetailsServerDTO response) {
        // Same null guard as the entity constructor. Only the nine data fields are copied, and
        // nothing inherited from ResponseMessage carries over.
        if (response == null) {
            return;
        }
        this.centerName = response.getCenterName();
        this.uuid = response.getUuid();
        this.referenceNumber = response.getReferenceNumber();
        this.state = response.getState();
        this.address = response.getAddress();
        this.town = response.getTown();
        this.status = response.getStatus();
        this.capacity = response.getCapacity();
        this.backupCapacity = response.getBackupCapacity();
    }
    public String getCenterName() {
        return this.centerName;
    }

    public String getUuid() {
        return this.uuid;
    }

    public String getReferenceNumber() {
        return this.referenceNumber;
    }

    public String getState() {
        return this.state;
    }

    public String getAddress() {
        return this.address;
    }

    public String getTown() {
        return this.town;
    }

    public String getStatus() {
        return this.status;
    }

    public int getCapacity() {
        return this.capacity;
    }

    public int getBackupCapacity() {
        return this.backupCapacity;
    }

    public String getErrorMessage() {
        return this.errorMessage;
    }

    public void setCenterName(final String centerName) {
        this.centerName = centerName;
    }

    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    public void setReferenceNumber(final String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    public void setState(final String state) {
        this.state = state;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    public void setTown(final String town) {
        this.town = town;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public void setCapacity(final int capacity) {
        this.capacity = capacity;
    }

    public void setBackupCapacity(final int backupCapacity) {
        this.backupCapacity = backupCapacity;
    }

    public void setErrorMessage(final String errorMessage) {
        this.errorMessage = errorMessage;
    }
    public CenterDetailsDTO() {
    }
}

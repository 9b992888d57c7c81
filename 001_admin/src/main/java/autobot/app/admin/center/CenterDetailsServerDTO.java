/*
 * Binds the JSON a remote server returns for a center. It combines whatever ResponseMessage fields
 * it inherits with the center's nine data fields, which CenterDetailsDTO's constructor then copies
 * out for local callers.
 */
package autobot.app.admin.center;

import autobot.app.admin.dto.ResponseMessage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Properties in the server's reply that have no matching field are skipped, so extra keys do not
 * break deserialization. Null fields are left out when this object is written back to JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class CenterDetailsServerDTO extends ResponseMessage {

    private String centerName;
    private String uuid;
    private String referenceNumber;
    private String state;
    private String address;
    private String town;
    private String status;
    /**
     * These primitive ints stay 0 when the server omits them. A missing capacity therefore looks
     * the same as a real capacity of zero.
     */
    private int capacity;
    private int backupCapacity;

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
}

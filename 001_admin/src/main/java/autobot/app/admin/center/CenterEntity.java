/*
 * Maps a center row for JPA. It holds the same nine data fields as the DTOs, plus a generated id
 * and creation and update times that Hibernate manages. CenterRepository stores and loads these
 * rows, and CenterDetailsDTO copies the data fields for API responses.
 */
package autobot.app.admin.center;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.NonNull;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Entity()
public class CenterEntity {

    @NonNull
    private @Id @GeneratedValue(strategy = GenerationType.AUTO) Long id;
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
     * Hibernate sets createdAt when the row is inserted, and sets updatedAt on insert and on each
     * later update.
     */
    @CreationTimestamp
    private Date createdAt;
    @UpdateTimestamp
    private Date updatedAt;

    public @NonNull Long getId() {
        return this.id;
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

    public Date getCreatedAt() {
        return this.createdAt;
    }

    public Date getUpdatedAt() {
        return this.updatedAt;
    }

    public void setId(@NonNull final Long id) {
        // Throws NullPointerException with a fixed message for null input, so this setter can
        // never clear the id.
        if (id == null) {
            throw new NullPointerException("id is marked non-null but is null");
        }
        this.id = id;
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

    public void setCreatedAt(final Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(final Date updatedAt) {
        this.updatedAt = updatedAt;
    }
}

/*
 * JPA entity holding one stored set of exam defaults. Numeric settings are plain ints, while the
 * allowed durations, question counts and capacities are strings that ExamDefaultDTO parses as JSON
 * int arrays, so they must hold valid JSON. Hibernate fills the creation and update timestamps on
 * insert and update.
 */
package autobot.app.admin.exam;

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
public class ExamDefaultEntity {

    /**
     * Database-generated key. Lombok supplies getId, while the hand-written setId below takes the
     * place of the setter Lombok would generate.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Getter
    @Setter
    @NonNull
    private Long id;
    /**
     * JSON array text such as "[30,60]"; the other two list fields use the same format.
     */
    private String allowedDurations;
    private int defaultDurationInMinutes;
    private int capacity;
    /**
     * Read by getBackupCapacity but not copied into ExamDefaultDTO.
     */
    private int backupCapacity;
    private String allowedNumberOfQuestions;
    private String allowedCapacities;
    /**
     * Set by Hibernate on first insert.
     */
    @CreationTimestamp
    private Date createdAt;
    /**
     * Refreshed by Hibernate on each update.
     */
    @UpdateTimestamp
    private Date updatedAt;

    public String getAllowedDurations() {
        return allowedDurations;
    }

    public int getDefaultDurationInMinutes() {
        return defaultDurationInMinutes;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getBackupCapacity() {
        return backupCapacity;
    }

    public String getAllowedNumberOfQuestions() {
        return allowedNumberOfQuestions;
    }

    public String getAllowedCapacities() {
        return allowedCapacities;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setId(@NonNull Long id) {
        this.id = id;
    }

    public void setAllowedDurations(String allowedDurations) {
        this.allowedDurations = allowedDurations;
    }

    public void setDefaultDurationInMinutes(int defaultDurationInMinutes) {
        this.defaultDurationInMinutes = defaultDurationInMinutes;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setBackupCapacity(int backupCapacity) {
        this.backupCapacity = backupCapacity;
    }

    public void setAllowedNumberOfQuestions(String allowedNumberOfQuestions) {
        this.allowedNumberOfQuestions = allowedNumberOfQuestions;
    }

    public void setAllowedCapacities(String allowedCapacities) {
        this.allowedCapacities = allowedCapacities;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

}

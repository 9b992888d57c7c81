/*
 * Default exam settings carried as a response message: it inherits the fields of ResponseMessage
 * and adds the allowed lists as int arrays, plus duration, capacity and backupCapacity. Unlike
 * ExamDefaultDTO, it keeps backupCapacity and has no exam name. Unknown JSON properties are
 * ignored when it is read, and null arrays are left out when it is written.
 */
package autobot.app.admin.exam;

import autobot.app.admin.dto.ResponseMessage;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamDefaultServerDTO extends ResponseMessage {

    /**
     * Already int arrays here, whereas the entity stores the same lists as JSON text.
     */
    private int[] allowedDurations;
    private int[] allowedNumberOfQuestions;
    private int[] allowedCapacities;
    private int defaultDuration;
    private int capacity;
    /**
     * Absent from ExamDefaultDTO, so this value is available only here and on the entity.
     */
    private int backupCapacity;

    public int[] getAllowedDurations() {
        return allowedDurations;
    }

    public int[] getAllowedNumberOfQuestions() {
        return allowedNumberOfQuestions;
    }

    public int[] getAllowedCapacities() {
        return allowedCapacities;
    }

    public int getDefaultDuration() {
        return defaultDuration;
    }

    public int getCapacity() {
        return capacity;
    }

    public int getBackupCapacity() {
        return backupCapacity;
    }

    public void setAllowedDurations(int[] allowedDurations) {
        this.allowedDurations = allowedDurations;
    }

    public void setAllowedNumberOfQuestions(int[] allowedNumberOfQuestions) {
        this.allowedNumberOfQuestions = allowedNumberOfQuestions;
    }

    public void setAllowedCapacities(int[] allowedCapacities) {
        this.allowedCapacities = allowedCapacities;
    }

    public void setDefaultDuration(int defaultDuration) {
        this.defaultDuration = defaultDuration;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public void setBackupCapacity(int backupCapacity) {
        this.backupCapacity = backupCapacity;
    }

}

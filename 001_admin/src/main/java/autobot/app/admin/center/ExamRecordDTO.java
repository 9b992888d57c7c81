/*
 * Turns an exam session entity into a flat JSON record, copying its counts and timestamps and
 * adding text forms of the start time, end time and start date. Jackson leaves null fields out on
 * output and ignores unknown properties on input. The no-argument constructor and setters let the
 * class be deserialized. The three text fields are derived only in the entity constructor.
 * Changing a timestamp through its setter does not update the matching string.
 */
package autobot.app.admin.center;

import autobot.app.admin.exam.ExamSessionEntity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.text.SimpleDateFormat;
import java.util.Date;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamRecordDTO {
    private String examName;
    private String examUUID;
    private String status;
    private int durationInMinutes;
    private int capacity;
    private int connectedNodes;
    private int sessionCount;
    /**
     * Integer flag copied as is from the entity. Nothing in this class interprets its value.
     */
    private int isUploaded;
    private Date startDateTime;
    private Date endDateTime;
    /**
     * Set by the constructor only when both start and end exist. Otherwise it stays null and is
     * omitted from the JSON.
     */
    private String endTimeStr;
    private String startTimeStr;
    /**
     * Derived from the start timestamp alone, so it can be present while the time strings are
     * absent.
     */
    private String dateStr;

    /**
     * Reads the entity immediately, so a null entity throws a NullPointerException before any
     * field is set.
     */
    public ExamRecordDTO(ExamSessionEntity entity) {
        this.examName = entity.getExamName();
        this.examUUID = entity.getExamUUID();
        this.status = entity.getStatus();
        this.durationInMinutes = entity.getDurationInMinutes();
        this.capacity = entity.getCapacity();
        this.connectedNodes = entity.getConnectedNodes();
        this.sessionCount = entity.getSessionCount();
        this.isUploaded = entity.getIsUploaded();
        this.startDateTime = entity.getStartDateTime();
        this.endDateTime = entity.getEndDateTime();
        try {
            // HH is the 24-hour clock, so a start at 9:05:07 in the evening becomes "21:05:07" in
            // the JVM's default time zone. A new formatter is built on each call, so no
            // SimpleDateFormat instance is shared between threads.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            if (entity.getStartDateTime() != null && entity.getEndDateTime() != null) {
                this.startTimeStr = formatter.format(entity.getStartDateTime());
                this.endTimeStr = formatter.format(entity.getEndDateTime());
            }
        } catch (Exception e) {
            // A failure is only printed. Both time strings may then stay null and be dropped from
            // the output.
            e.printStackTrace();
        }
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            // A session with a start but no end still gets a date here, even though the time block
            // above skipped it.
            if (entity.getStartDateTime() != null) {
                this.dateStr = formatter.format(entity.getStartDateTime());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getExamName() {
        return this.examName;
    }

    public String getExamUUID() {
        return this.examUUID;
    }

    public String getStatus() {
        return this.status;
    }

    public int getDurationInMinutes() {
        return this.durationInMinutes;
    }

    public int getCapacity() {
        return this.capacity;
    }

    public int getConnectedNodes() {
        return this.connectedNodes;
    }

    public int getSessionCount() {
        return this.sessionCount;
    }

    public int getIsUploaded() {
        return this.isUploaded;
    }

    public Date getStartDateTime() {
        return this.startDateTime;
    }

    public Date getEndDateTime() {
        return this.endDateTime;
    }

    public String getEndTimeStr() {
        return this.endTimeStr;
    }

    public String getStartTimeStr() {
        return this.startTimeStr;
    }

    public String getDateStr() {
        return this.dateStr;
    }

    public void setExamName(final String examName) {
        this.examName = examName;
    }

    public void setExamUUID(final String examUUID) {
        this.examUUID = examUUID;
    }

    public void setStatus(final String status) {
        this.status = status;
    }

    public void setDurationInMinutes(final int durationInMinutes) {
        this.durationInMinutes = durationInMinutes;
    }

    public void setCapacity(final int capacity) {
        this.capacity = capacity;
    }

    public void setConnectedNodes(final int connectedNodes) {
        this.connectedNodes = connectedNodes;
    }

    public void setSessionCount(final int sessionCount) {
        this.sessionCount = sessionCount;
    }

    public void setIsUploaded(final int isUploaded) {
        this.isUploaded = isUploaded;
    }

    public void setStartDateTime(final Date startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setEndDateTime(final Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    public void setEndTimeStr(final String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public void setStartTimeStr(final String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public void setDateStr(final String dateStr) {
        this.dateStr = dateStr;
    }

    public ExamRecordDTO() {
    }
}

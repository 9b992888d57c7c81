/*
 * Builds the JSON view of one candidate machine in an exam session from its stored entity, copying
 * identity, status, resource usage, activity counts and start and end times. Jackson can also read
 * the same shape back through the no-argument constructor and the setters. Unlike ExamSessionDTO,
 * it computes nothing from the current clock and copies time-left and last-update minutes as
 * stored. The only derived values are the CPU text and the HH:mm:ss start and end strings.
 */
package autobot.app.admin.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamSessionNodeDTO {

    public ExamSessionNodeDTO(ExamSessionNodeEntity entity) {

        this.registrationNumber = entity.getRegistrationNumber();
        this.ipAddress = entity.getIpAddress();
        this.candidateName = entity.getCandidateName();
        this.centerUUID = entity.getCenterUUID();
        this.examName = entity.getExamName();
        this.examUUID = entity.getExamUUID();
        this.nodeUUID = entity.getNodeUUID();
        this.subject = entity.getSubject();
        this.connectedStatus = entity.getConnectedStatus();
        this.endStatus = entity.getEndStatus();
        this.startStatus = entity.getStartStatus();
        // Converted with String.valueOf, so the string field holds the entity's value in printed
        // form.
        this.cpuUsage = String.valueOf(entity.getCpuUsage());
        this.ramUsage = entity.getRamUsage();
        this.dataSent = entity.getDataSent();
        this.dataReceived = entity.getDataReceived();
        this.responseCount = entity.getResponseCount();
        this.submissionCount = entity.getSubmissionCount();
        // Copied as stored, not recomputed from the start time.
        this.timeLeftInMinutes = entity.getTimeLeftInMinutes();
        this.lastUpdatedMinutesAgo = entity.getLastUpdatedMinutesAgo();
        this.startTime = entity.getStartTime();
        this.endTime = entity.getEndTime();
        this.totalNetworkFailureDuringExam = entity.getTotalNetworkFailureDuringExam();
        // End is formatted first, so a failure there, for example from a null end time, leaves
        // both strings null and omitted from the JSON.
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            this.endTimeStr = formatter.format(entity.getEndTime());
            this.startTimeStr= formatter.format(entity.getStartTime());
    
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when Jackson builds the object from JSON, with fields filled through the setters.
     */
    public ExamSessionNodeDTO() {

    }

    @Getter
    @Setter
    private String registrationNumber;

    @Getter
    @Setter
    private String ipAddress;

    @Getter
    @Setter
    private String candidateName;

    @Getter
    @Setter
    private String centerUUID;

    @Getter
    @Setter
    private String examName;

    @Getter
    @Setter
    private String examUUID;

    @Getter
    @Setter
    private String nodeUUID;

    @Getter
    @Setter
    private String subject;

    @Getter
    @Setter
    private String startStatus;

    @Getter
    @Setter
    private String endStatus;

    @Getter
    @Setter
    private String connectedStatus;

    @Getter
    @Setter
    private String cpuUsage;
    
    @Getter
    @Setter
    private String ramUsage;
    
    @Getter
    @Setter
    private String dataSent;

    @Getter
    @Setter
    private String dataReceived;
    
    @Getter
    @Setter
    private int responseCount;

    @Getter
    @Setter
    private int submissionCount;

    @Getter
    @Setter
    private int timeLeftInMinutes;

    @Getter
    @Setter
    private int lastUpdatedMinutesAgo;

    @Getter
    @Setter
    private Date startTime;

    @Getter
    @Setter
    private Date endTime;

    /**
     * The entity constructor does not set this, so it stays null and is left out of the JSON
     * unless assigned.
     */
    @Getter
    @Setter
    private Date lastSubmissionDateTime;

    /**
     * Like lastSubmissionDateTime, this is not filled from the entity and appears only once it is
     * set directly.
     */
    @Getter
    @Setter
    private Date updatedAt;

    @Getter
    @Setter
    private String startTimeStr;
    
    @Getter
    @Setter
    private String endTimeStr;

    @Getter
    @Setter
    private int totalNetworkFailureDuringExam;
}

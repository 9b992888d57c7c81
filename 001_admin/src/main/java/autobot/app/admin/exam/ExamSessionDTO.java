/*
 * Builds the admin-facing JSON view of one exam session from its stored entity, copying the
 * counters and dates and deriving two extra things: the whole minutes left in the session and
 * start and end clock times as text. Jackson can also read the same shape back through the
 * no-argument constructor and the Lombok setters. Both derived steps catch their own exceptions,
 * so a bad date leaves the derived field at its default instead of failing the conversion.
 */
package autobot.app.admin.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import lombok.Getter;
import lombok.Setter;

/**
 * Null fields such as nodesList or an unset time string drop out of the JSON, but the int counters
 * are always written, even when zero.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamSessionDTO {

    /**
     * The copies come first because the time-left step below reads durationInMinutes and
     * startDateTime from this object, not from the entity.
     */
    public ExamSessionDTO(ExamSessionEntity entity) {
        this.centerUUID = entity.getCenterUUID();
        this.examName = entity.getExamName();
        this.examUUID = entity.getExamUUID();
        this.subject = entity.getSubject();
        this.status = entity.getStatus();
        this.durationInMinutes = entity.getDurationInMinutes();
        this.capacity = entity.getCapacity();
        this.connectedNodes = entity.getConnectedNodes();
        this.disconnectedNodes = entity.getDisconnectedNodes();
        this.totalNodesStarted = entity.getTotalNodesStarted();
        this.totalNodesSubmitted = entity.getTotalNodesSubmitted();
        this.totalNetworkFailureCount = entity.getTotalNetworkFailureCount();
        this.totalNetworkFailureByUniqueNodeCount = entity.getTotalNetworkFailureByUniqueNodeCount();
        this.permanentNetworkLossCount = entity.getPermanentNetworkLossCount();
        this.numberOfQuestions = entity.getNumberOfQuestions();
        this.startDateTime = entity.getStartDateTime();
        this.endDateTime = entity.getEndDateTime();
        this.totalTerminated = entity.getTotalTerminated();
        try {
            // Remaining minutes since the session start, never below zero
            long elapsedMillis = (new Date().getTime() - this.startDateTime.getTime());

            // toMinutes truncates, so 25 min 40 s elapsed counts as 25, and a 90-minute duration
            // leaves 65.
            long minutes = TimeUnit.MILLISECONDS.toMinutes(elapsedMillis);

            // A start time in the future makes the elapsed value negative, so time left goes above
            // the duration: a start 10 minutes ahead with 90 minutes of duration gives 100.
            this.timeLeftInMinutes = durationInMinutes - ((int) minutes);
            if (this.timeLeftInMinutes < 0) {
                this.timeLeftInMinutes = 0;
            }
        } catch (Exception e) {
            // A null startDateTime throws while the elapsed time is being computed and lands here,
            // leaving timeLeftInMinutes at 0.
            e.printStackTrace();
        }
        try {
            // The pattern keeps only the time of day in the JVM's default zone, so sessions on
            // different days can show the same text.
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
            // End is formatted before start, so if it throws, startTimeStr also stays null and
            // both drop out of the JSON.
            this.endTimeStr = formatter.format(entity.getEndDateTime());
            this.startTimeStr = formatter.format(entity.getStartDateTime());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Used when Jackson builds the object from JSON, with fields filled through the setters.
     */
    public ExamSessionDTO() {

    }

    /**
     * The entity has no such field, so the constructor leaves this null until a caller sets it.
     */
    @Getter
    @Setter
    private String centerReferenceNumber;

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

    private String subject;
    @Getter
    @Setter
    private String status;

    @Getter
    @Setter
    private int durationInMinutes;

    @Getter
    @Setter
    private int capacity;

    @Getter
    @Setter
    private int connectedNodes;

    @Getter
    @Setter
    private int disconnectedNodes;

    @Getter
    @Setter
    private int totalNodesStarted;

    @Getter
    @Setter
    private int totalNodesSubmitted;


    @Getter
    @Setter
    private int totalTerminated;

    @Getter
    @Setter
    private int totalNetworkFailureCount;

    @Getter
    @Setter
    private int totalNetworkFailureByUniqueNodeCount;

    @Getter
    @Setter
    private int permanentNetworkLossCount;

    @Getter
    @Setter
    private int numberOfQuestions;

    /**
     * Not copied from the entity, so it stays 0 unless it is set.
     */
    @Getter
    @Setter
    private int isUploaded;

    @Getter
    @Setter
    private int timeLeftInMinutes;

    @Getter
    @Setter

    private Date startDateTime;

    @Getter
    @Setter

    private Date endDateTime;

    /**
     * The entity constructor leaves this null, so it is omitted from the JSON until a list is
     * assigned.
     */
    @Getter
    @Setter
    private List<ExamSessionNodeDTO> nodesList;

    @Getter
    @Setter
    private String endTimeStr;
    
    @Getter
    @Setter
    private String startTimeStr;

}

/*
 * JPA entity holding one row per node taking part in an exam: the candidate and exam identifiers,
 * start, end and connection status strings, resource usage, submission counters and timestamps.
 * Hibernate sets createdAt on insert and updatedAt on each entity update. The repository's
 * staleness queries compare against updatedAt.
 */
package autobot.app.admin.exam;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import lombok.Getter;
import lombok.NonNull;
import lombok.Setter;

import org.hibernate.annotations.CreationTimestamp;
import org.hibernate.annotations.UpdateTimestamp;

@Getter
@Setter
@Entity
public class ExamSessionNodeEntity {

    @NonNull
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    private Long id;

    private String registrationNumber;
    private String ipAddress;
    private String candidateName;
    private String centerUUID;
    private String examName;
    private String examUUID;
    private String nodeUUID;
    private String subject;

    private String startStatus;
    private String endStatus;
    private String connectedStatus;

    private long cpuUsage;
    private String ramUsage;
    private String dataSent;
    private String dataReceived;

    private int responseCount;
    private int submissionCount;
    private int timeLeftInMinutes;
    private int lastUpdatedMinutesAgo;

    private Date startTime;
    private Date endTime;
    private Date lastSubmissionDateTime;

    @CreationTimestamp
    private Date createdAt;

    /**
     * Bulk JPQL updates bypass this timestamp, so only updates made through the entity refresh it.
     */
    @UpdateTimestamp
    private Date updatedAt;

    /**
     * The column default of 0 gives rows inserted without this value a starting count, which the
     * repository's bulk increment then raises by one.
     */
    @Column(nullable = true, columnDefinition = "INT DEFAULT 0")
    private int totalNetworkFailureDuringExam;
}

/*
 * Stores one exam session as a JPA row: its identifiers, duration, capacity, node and
 * network-failure counters, and its start and end dates. ExamSessionDTO reads it field by field
 * but doesn't copy id, sessionCount, isUploaded or the two timestamps. Hibernate sets createdAt on
 * insert and updatedAt on each update, so callers don't set either one.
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

@Entity
public class ExamSessionEntity {

    /**
     * With AUTO, the persistence provider picks how ids are generated. Lombok's NonNull makes the
     * setter throw NullPointerException when it is given null.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.AUTO)
    @Getter
    @Setter
    @NonNull
    private Long id;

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

    private int sessionCount;

    @Getter
    @Setter

    private int capacity;

    @Getter
    @Setter

    private int connectedNodes;

    @Getter
    @Setter
    @Column
    private int disconnectedNodes;
    
    @Getter
    @Setter
    @Column
    private int totalTerminated;

    @Getter
    @Setter

    private int totalNodesStarted;

    @Getter
    @Setter

    private int totalNodesSubmitted;

    @Getter
    @Setter

    private int totalNetworkFailureCount;
    /**
     * The schema default of 0 covers rows written without this column. The Java field is a
     * primitive int, so entity writes always supply a value.
     */
    @Getter
    @Setter
    @Column(nullable = true,columnDefinition = "INT DEFAULT 0")
    private int totalNetworkFailureByUniqueNodeCount;

    @Getter
    @Setter

    private int permanentNetworkLossCount;

    @Getter
    @Setter

    private int isUploaded;

    @Getter
    @Setter

    private int numberOfQuestions;

    @Getter
    @Setter

    private Date startDateTime;

    @Getter
    @Setter

    private Date endDateTime;

    /**
     * Filled by Hibernate when the row is first inserted.
     */
    @Getter
    @Setter
    @CreationTimestamp

    private Date createdAt;

    /**
     * Refreshed by Hibernate each time the row is updated.
     */
    @Getter
    @Setter
    @UpdateTimestamp

    private Date updatedAt;

}

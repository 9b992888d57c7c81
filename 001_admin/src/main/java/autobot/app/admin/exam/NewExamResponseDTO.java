/*
 * Response describing an exam session, built from an ExamSessionEntity with its creation time as
 * text and its node counts.
 */
package autobot.app.admin.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewExamResponseDTO {

    private int durationInMinutes;
    private int numberOfQuestions;
    private String date;
    private String name;
    private String uuid;
    private int capacity;
    private int session;
    private int connectedNodeCount;

    public NewExamResponseDTO(ExamSessionEntity examSessionEntity) {
        this.durationInMinutes = examSessionEntity.getDurationInMinutes();
        this.numberOfQuestions = examSessionEntity.getNumberOfQuestions();
        // toGMTString gives day, abbreviated month, year, time and "GMT"; a null createdAt throws
        // here.
        this.date = examSessionEntity.getCreatedAt().toGMTString();
        this.name = examSessionEntity.getExamName();
        this.uuid = examSessionEntity.getExamUUID();
        this.capacity = examSessionEntity.getCapacity();
        this.session = examSessionEntity.getSessionCount();
        this.connectedNodeCount = examSessionEntity.getConnectedNodes();
    }
}

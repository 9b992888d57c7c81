/*
 * Outgoing message announcing an exam session, built from an ExamSessionDTO. Besides copying the
 * exam fields, it renders start and end as 24-hour "HH:mm" strings; a session starting at 14:05
 * gives startTimeStr "14:05". Null fields, including strings whose formatting failed, are dropped
 * from the JSON.
 */
package autobot.app.admin.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.text.SimpleDateFormat;
import java.util.Date;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Getter
@Setter
@NoArgsConstructor
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamSessionStartNotificationDTO {

    private String examName;
    private String examUUID;
    private String subject;
    private String status;
    private int durationInMinutes;
    private int numberOfQuestions;
    private Date startDateTime;
    private Date endDateTime;

    private String startTimeStr;
    private String endTimeStr;

    /**
     * Not set by the constructor, so it stays 0 unless assigned through the setter.
     */
    private int submissionCountSoFar;

    public ExamSessionStartNotificationDTO(ExamSessionDTO examSessionDTO) {
        this.examName = examSessionDTO.getExamName();
        this.examUUID = examSessionDTO.getExamUUID();
        this.subject = examSessionDTO.getSubject();
        this.status = examSessionDTO.getStatus();
        this.durationInMinutes = examSessionDTO.getDurationInMinutes();
        this.numberOfQuestions = examSessionDTO.getNumberOfQuestions();
        this.startDateTime = examSessionDTO.getStartDateTime();
        this.endDateTime = examSessionDTO.getEndDateTime();
        // SimpleDateFormat throws on a null date. If the start date is null, neither string is
        // set; if only the end date is null, only endTimeStr is missing. The stack trace is
        // printed and construction continues.
        try{
            this.startTimeStr = new SimpleDateFormat("HH:mm").format(examSessionDTO.getStartDateTime());
            this.endTimeStr = new SimpleDateFormat("HH:mm").format(examSessionDTO.getEndDateTime());
        } catch (Exception e){
            e.printStackTrace();
        }
    }
}

/*
 * Describes a started exam session as JSON, ignoring unknown fields on reading and omitting null
 * fields on writing.
 */
package autobot.app.clientnode.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@Getter
@Setter
public class ExamSessionStartNotificationDTO {
    private String examName;
    private String examUUID;
    private String subject;
    private String status;
    /**
     * These primitive ints default to 0 and, never being null, are always written despite
     * NON_NULL.
     */
    private int durationInMinutes;
    private int numberOfQuestions;
    private Date startDateTime;
    private Date endDateTime;
    private String startTimeStr;
    private String endTimeStr;
    private int submissionCountSoFar;
}

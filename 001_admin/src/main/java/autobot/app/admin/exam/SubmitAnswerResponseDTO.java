/*
 * Reply to a node's submission report, holding an instruction, the minutes left and the node's
 * submission total.
 */
package autobot.app.admin.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubmitAnswerResponseDTO {

    private String instruction;
    private String examUUID;
    private int timeLeftInMinutes;
    private int totalSubmissionsByNode;

}

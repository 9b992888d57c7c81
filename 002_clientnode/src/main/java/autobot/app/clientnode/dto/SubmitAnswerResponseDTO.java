/*
 * JSON shape holding an instruction string, an exam UUID, minutes left and the node's total
 * submission count. NON_NULL and ignoreUnknown work as on the request DTO.
 */
package autobot.app.clientnode.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubmitAnswerResponseDTO {
    private String instruction;
    private String examUUID;
    /**
     * If the JSON lacks either int property, Jackson leaves the field at 0, so 0 can't be told
     * apart from absent.
     */
    private int timeLeftInMinutes;
    private int totalSubmissionsByNode;

    public String getInstruction() {
        return instruction;
    }

    public String getExamUUID() {
        return examUUID;
    }

    public int getTimeLeftInMinutes() {
        return timeLeftInMinutes;
    }

    public int getTotalSubmissionsByNode() {
        return totalSubmissionsByNode;
    }

    public void setInstruction(final String instruction) {
        this.instruction = instruction;
    }

    public void setExamUUID(final String examUUID) {
        this.examUUID = examUUID;
    }

    public void setTimeLeftInMinutes(final int timeLeftInMinutes) {
        this.timeLeftInMinutes = timeLeftInMinutes;
    }

    public void setTotalSubmissionsByNode(final int totalSubmissionsByNode) {
        this.totalSubmissionsByNode = totalSubmissionsByNode;
    }
}

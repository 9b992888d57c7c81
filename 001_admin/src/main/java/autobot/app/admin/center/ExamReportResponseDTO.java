/*
 * Wraps the exam records of a report in one list. Under NON_NULL inclusion, a list that was never
 * set is left out of the JSON instead of being written as null.
 */
package autobot.app.admin.center;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ExamReportResponseDTO {
    private List<ExamRecordDTO> nodeList;

    public List<ExamRecordDTO> getNodeList() {
        return this.nodeList;
    }

    public void setNodeList(final List<ExamRecordDTO> nodeList) {
        this.nodeList = nodeList;
    }
}

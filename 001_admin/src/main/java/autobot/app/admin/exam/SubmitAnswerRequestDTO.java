/*
 * Periodic report from a node: its identity, submission count, start and end times, and the CPU,
 * RAM and network figures matching the node entity's fields.
 */
package autobot.app.admin.exam;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubmitAnswerRequestDTO {

    private String ipAddress;
    private String nodeUUID;
    private String examUUID;
    private int submissionCount;
    private Date startTime;
    private Date endTime;
    private long cpuUsage;
    private String ramUsage;
    private String dataSent;
    private String dataReceived;

}

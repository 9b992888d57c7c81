/*
 * Request body that AutobotClient.submitAnswer posts to the admin as JSON. It reports this node's
 * identity, the exam, its submission count, start and end times, and CPU, RAM and data-transfer
 * figures. Jackson reads and writes the fields through these getters and setters.
 */
package autobot.app.clientnode.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

import java.util.Date;

/**
 * NON_NULL drops null Strings and Dates from the JSON, but the primitive submissionCount and
 * cpuUsage are always written, as 0 when unset. ignoreUnknown lets this class read JSON that has
 * extra properties without failing.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class SubmitAnswerRequestDTO {
    private String ipAddress;
    private String nodeUUID;
    private String examUUID;
    /**
     * Being an int, this can't be absent; a node that never set it sends 0.
     */
    private int submissionCount;
    private Date startTime;
    private Date endTime;
    /**
     * Only cpuUsage is numeric; the RAM and data figures are free-form strings.
     */
    private long cpuUsage;
    private String ramUsage;
    private String dataSent;
    private String dataReceived;

    public String getIpAddress() {
        return ipAddress;
    }

    public String getNodeUUID() {
        return nodeUUID;
    }

    public String getExamUUID() {
        return examUUID;
    }

    public int getSubmissionCount() {
        return submissionCount;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Date getEndTime() {
        return endTime;
    }

    public long getCpuUsage() {
        return cpuUsage;
    }

    public String getRamUsage() {
        return ramUsage;
    }

    public String getDataSent() {
        return dataSent;
    }

    public String getDataReceived() {
        return dataReceived;
    }

    public void setIpAddress(final String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setNodeUUID(final String nodeUUID) {
        this.nodeUUID = nodeUUID;
    }

    public void setExamUUID(final String examUUID) {
        this.examUUID = examUUID;
    }

    public void setSubmissionCount(final int submissionCount) {
        this.submissionCount = submissionCount;
    }

    public void setStartTime(final Date startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(final Date endTime) {
        this.endTime = endTime;
    }

    public void setCpuUsage(final long cpuUsage) {
        this.cpuUsage = cpuUsage;
    }

    public void setRamUsage(final String ramUsage) {
        this.ramUsage = ramUsage;
    }

    public void setDataSent(final String dataSent) {
        this.dataSent = dataSent;
    }

    public void setDataReceived(final String dataReceived) {
        this.dataReceived = dataReceived;
    }
}

/*
 * Reply to a connecting node. It gives the node's identity (UUID, candidate name, registration
 * number, subject), whether the node may join a running exam, and if so that exam's start
 * notification.
 */
package autobot.app.admin.clientnode;

import autobot.app.admin.exam.ExamSessionStartNotificationDTO;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConnectToServerResponseDTO {

    private String nodeUUID;
    private String candidateName;
    private String registrationNumber;
    private String subject;

    /**
     * Defaults to false and is set true only when the node is admitted to a started exam. Because
     * the getter is named isExamInProgress, Jackson exposes this as the property examInProgress.
     */
    private boolean isExamInProgress;
    /**
     * Stays null unless the exam is in progress, and NON_NULL then leaves it out of the JSON.
     */
    private ExamSessionStartNotificationDTO examSessionStartNotificationDTO;

    public ConnectToServerResponseDTO(String nodeUUID, String candidateName, String registrationNumber, String subject) {
        this.nodeUUID = nodeUUID;
        this.candidateName = candidateName;
        this.registrationNumber = registrationNumber;
        this.subject = subject;
    }

    public String getNodeUUID() {
        return nodeUUID;
    }

    public String getCandidateName() {
        return candidateName;
    }

    public String getRegistrationNumber() {
        return registrationNumber;
    }

    public String getSubject() {
        return subject;
    }

    public boolean isExamInProgress() {
        return isExamInProgress;
    }

    public ExamSessionStartNotificationDTO getExamSessionStartNotificationDTO() {
        return examSessionStartNotificationDTO;
    }

    public void setNodeUUID(final String nodeUUID) {
        this.nodeUUID = nodeUUID;
    }

    public void setCandidateName(final String candidateName) {
        this.candidateName = candidateName;
    }

    public void setRegistrationNumber(final String registrationNumber) {
        this.registrationNumber = registrationNumber;
    }

    public void setSubject(final String subject) {
        this.subject = subject;
    }

    public void setExamInProgress(final boolean isExamInProgress) {
        this.isExamInProgress = isExamInProgress;
    }

    public void setExamSessionStartNotificationDTO(final ExamSessionStartNotificationDTO examSessionStartNotificationDTO) {
        this.examSessionStartNotificationDTO = examSessionStartNotificationDTO;
    }

    /**
     * A no-arg form that lets Jackson create the object when deserializing it.
     */
    public ConnectToServerResponseDTO() {
    }
}

/*
 * Fixed user-facing error texts, one per failure case of connecting, registering and running
 * exams. Each constant stores its sentence, and getMeaning returns it unchanged.
 * ConnectServiceImpl uses connectionError as the fallback when the admin's failure reply has no
 * message.
 */
package autobot.app.clientnode.enums;

/**
 * Message texts keyed by constant name.
 */
public enum ErrorMessagesEnum {
    connectionError ("Error connecting to Admin system. Please check your network connection and try again."),
    temporaryIssue ("Your request cannot be completed at the moment. Please check your network, server IP and try again."),
    systemError ("Internal Service Error. Please contact Support."),
    nodeRegistrationError ("Error connecting to server. Please double-check connection and avoid duplicate IP addresses."),
    centerNotRegistered ("Center has not been registered."),
    examDefaultError ("Error loading exam settings."),
    examStartError ("Error starting exam. Please restart process and contact support."),
    examUploadError ("Error uploading exam report. Please check your Internet connection and try again."),
    examEndError ("Error ending exam. Please restart process and contact support."),
    examContinueError ("Error continuing exam. Please restart process and contact support."),
    examStartInvalidUUID ("Exam session no longer available or invalid exam session. Please restart process."),
    examAlreadyStartedError("Exam session already start. Please create a new exam or wait until exam complete."),
    reportRetrieveError("Error encountered while retrieving the requested report.");

    /**
     * Set once in the constructor and never changed, so each constant always yields the same text.
     */
    private final String meaning;
    ErrorMessagesEnum(String meaning) {
        this.meaning = meaning;
    }

    public String getMeaning()
    {
        return meaning;
    }
}

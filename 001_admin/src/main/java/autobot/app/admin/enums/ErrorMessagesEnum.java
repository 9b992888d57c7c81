/*
 * Fixed user-facing error texts, one per failure case; each constant stores its sentence and
 * getMeaning returns it, and the exam controllers pass these texts to
 * APIUtil.createDefaultResponse alongside each result.
 */
package autobot.app.admin.enums;

public enum ErrorMessagesEnum {
    
    /**
     * ExamController and ExamControllerClient refer to constants such as examStartError by name,
     * so renaming one means updating those calls.
     */
    temporaryIssue("Your request cannot be completed at the moment. Please try again later."),
    systemError("Internal Service Error. Please contact Support."),
    centerNotFound("No Center found for provided reference."),
    nodeRegistrationError("Error connecting to server. Please double-check connection and avoid duplicate IP addresses."),
    centerNotRegistered("Center has not been registered."),
    examDefaultError("Error loading exam settings."),
    examStartError("Error starting exam. Please restart process and contact support."),
    examUploadError("Error uploading exam report. Please check your Internet connection and try again."),
    examEndError("Error ending exam. Please restart process and contact support."),
    examContinueError("Error continuing exam. Please restart process and contact support."),
    examStartInvalidUUID("Exam session no longer available or invalid exam session. Please restart process."),
    examAlreadyStartedError("Exam session already started or completed. Please create a new exam or wait until exam complete."),
    reportRetrieveError("Error encountered while retrieving the requested report."),
    nodesIncompleteError("Please wait till exam capacity has been reached.");
    
    
    /**
     * The sentence for this constant, set once at construction and never changed because the field
     * is final.
     */
    private final String meaning;
    
    private ErrorMessagesEnum(final String meaning){
        this.meaning = meaning;
    }
    
    public String getMeaning(){
        return meaning;
    }

}

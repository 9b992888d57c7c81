/*
 * Contract for exam operations that the REST and socket controllers call through the
 * examServiceImpl bean. Most methods report bad input by throwing InvalidInputException, which the
 * REST controllers catch and pass to APIUtil.parseException.
 */
package autobot.app.admin.exam;

import autobot.app.admin.clientnode.PulseCheckDTO;
import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.dto.SimpleMessageDTO;
import autobot.app.admin.exceptions.InvalidInputException;

public interface ExamService {

    /**
     * Declares no checked exception and returns nothing, unlike getExamDefaultSettings.
     */
    public void getExamDefaultValuesFromServer();

    public ExamDefaultDTO getExamDefaultSettings() throws InvalidInputException;

    public NewExamResponseDTO createNewExam(final NewExamRequestDTO requestDTO) throws InvalidInputException;

    public ExamSessionDTO startExam(final String examUUID) throws InvalidInputException;

    public ExamSessionDTO monitorExam(final String examSessionUUID) throws InvalidInputException;

    public SimpleMessageDTO endExamByAdmin(final String examSessionUUID) throws InvalidInputException;

    /**
     * Returns a ResponseMessage whose code ExamController checks against ResponseCodes before it
     * uploads the reports.
     */
    public ResponseMessage uploadExam(final String examSessionUUID) throws InvalidInputException;

    public ExamSessionDTO joinExam(final JoinExamRequestDTO requestDTO) throws InvalidInputException;

    public SubmitAnswerResponseDTO submitAnswer(final SubmitAnswerRequestDTO requestDTO) throws InvalidInputException;

    public SimpleMessageDTO submitExamByNode(final SubmitAnswerRequestDTO requestDTO) throws InvalidInputException;

    public void pulseCheck(final PulseCheckDTO requestDTO);

    /**
     * ExamController calls setUploadIncomplete and then this method whenever a report upload fails
     * or throws.
     */
    public void removeReports() throws InvalidInputException;

    public ExamSessionNodeDTO findByNodeUUIDAndExamUUID(final String nodeUUID, final String examUUID)
            throws InvalidInputException;

    public int countAllNodes();
    
    public void setUploadIncomplete(String examUUID);

}

/*
 * REST endpoints under /api/me/exam for the admin side of an exam: reading default settings,
 * creating an exam, starting and monitoring a session, ending it and uploading its results. Each
 * handler delegates to ExamService, wraps the result with APIUtil.createDefaultResponse plus an
 * ErrorMessagesEnum text, and answers HTTP 200. Any exception is logged and turned into a response
 * by APIUtil.parseException. Upload is the one multi-step flow, chaining ExamService with two
 * CenterService report uploads.
 */
package autobot.app.admin.exam;

import autobot.app.admin.center.CenterService;
import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.dto.SimpleMessageDTO;
import autobot.app.admin.enums.ErrorMessagesEnum;
import autobot.app.admin.enums.ResponseCodes;
import autobot.app.admin.util.APIUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Accepts calls from any origin and lets browsers cache the preflight answer for 3600 seconds,
 * which is one hour.
 */
@CrossOrigin(origins = "*", maxAge = 3600)
@RestController
@RequestMapping("/api/me/exam")
public class ExamController {

    private static Logger logger = LoggerFactory.getLogger(ExamController.class);

    /**
     * Selects the bean named examServiceImpl, the same qualifier the client and socket controllers
     * use, so all three call the same implementation.
     */
    @Qualifier("examServiceImpl")
    @Autowired
    ExamService examService;
    @Autowired
    CenterService centerService;

    @RequestMapping(value = "/default-settings", method = RequestMethod.GET)
    public ResponseEntity getExamDefaultSettings() {
        try {
            ExamDefaultDTO dtoResponse = examService.getExamDefaultSettings();
            ResponseMessage responseMessage = APIUtil.createDefaultResponse(dtoResponse,
                    ErrorMessagesEnum.examDefaultError.getMeaning());
            return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
        } catch (Exception e) {
            logger.error("ExamController->getExamDefaultSettings:", e);
            return APIUtil.parseException(e);
        }
    }

    @RequestMapping(value = "/create-new", method = RequestMethod.POST)
    public ResponseEntity createNewExam(@RequestBody final NewExamRequestDTO requestDTO) {
        try {
            NewExamResponseDTO dtoResponse = examService.createNewExam(requestDTO);
            ResponseMessage responseMessage = APIUtil.createDefaultResponse(dtoResponse,
                    ErrorMessagesEnum.examDefaultError.getMeaning());
            return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
        } catch (Exception e) {
            logger.error("ExamController->createNewExam:", e);
            return APIUtil.parseException(e);
        }
    }

    /**
     * GET with the exam UUID in the path. monitor-exam below takes the same UUID and the same
     * examStartError text, and differs only in which service method runs.
     */
    @RequestMapping(value = "/start-exam/{examUUID}", method = RequestMethod.GET)
    public ResponseEntity startExam(@PathVariable("examUUID") final String examUUID) {
        try {
            ExamSessionDTO dtoResponse = examService.startExam(examUUID);
            ResponseMessage responseMessage = APIUtil.createDefaultResponse(dtoResponse,
                    ErrorMessagesEnum.examStartError.getMeaning());
            return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
        } catch (Exception e) {
            logger.error("ExamController->startExam:", e);
            return APIUtil.parseException(e);
        }
    }

    @RequestMapping(value = "/monitor-exam/{examUUID}", method = RequestMethod.GET)
    public ResponseEntity monitorExam(@PathVariable("examUUID") final String examUUID) {
        try {
            ExamSessionDTO dtoResponse = examService.monitorExam(examUUID);
            ResponseMessage responseMessage = APIUtil.createDefaultResponse(dtoResponse,
                    ErrorMessagesEnum.examStartError.getMeaning());
            return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
        } catch (Exception e) {
            logger.error("ExamController->monitorExam:", e);
            return APIUtil.parseException(e);
        }
    }

    @RequestMapping(value = "/end-exam/{examUUID}", method = RequestMethod.GET)
    public ResponseEntity endExam(@PathVariable("examUUID") final String examUUID) {
        try {
            // Calls endExamByAdmin and wraps its SimpleMessageDTO with the examEndError text.
            SimpleMessageDTO dtoResponse = examService.endExamByAdmin(examUUID);
            ResponseMessage responseMessage = APIUtil.createDefaultResponse(dtoResponse,
                    ErrorMessagesEnum.examEndError.getMeaning());
            return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
        } catch (Exception e) {
            logger.error("ExamController->endExam:", e);
            return APIUtil.parseException(e);
        }
    }

    /**
     * Three uploads run in a fixed order: the exam itself, then the computer report, then the
     * center report. Each later step runs only if the earlier one did not fail.
     */
    @RequestMapping(value = "/upload-exam/{examUUID}", method = RequestMethod.GET)
    public ResponseEntity uploadExam(@PathVariable("examUUID") final String examUUID) {
        try {
            logger.info("uploading exam--------------------->:" + examUUID);
            // uploadExam already returns a ResponseMessage, so it is sent as-is rather than
            // wrapped by createDefaultResponse.
            ResponseMessage responseMessage = examService.uploadExam(examUUID);
            // Any code other than "00" stops here and is returned with HTTP 200 without touching
            // the reports. A null code throws here and lands in the outer catch.
            if (!responseMessage.getCode().equals(ResponseCodes.OK.getMeaning())) {
                return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
            }

            // Each report upload has its own try, so a failure can mark the exam upload incomplete
            // and remove reports before answering.
            try {
                System.out.println("uploading computer report 2--------------------->");
                responseMessage = centerService.uploadComputerReport();
                // Only the FAIL code "01" aborts. For example, a "00" reply moves on to the center
                // report, while a "01" reply marks the exam incomplete, removes the reports and is
                // returned as the body.
                if (responseMessage.getCode().equals(ResponseCodes.FAIL.getMeaning())) {
                    examService.setUploadIncomplete(examUUID);
                    examService.removeReports();
                    return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
                }
            } catch (Exception e) {
                examService.setUploadIncomplete(examUUID);
                examService.removeReports();
                logger.error("Via Exam upload - centerService.uploadComputerReport() ERROR:", e);
                return APIUtil.parseException(e);
            }
            // Runs only after the computer report did not fail. A failure here triggers the same
            // cleanup even though the computer report was already uploaded.
            try {
                System.out.println("uploading center report --------------------->");
                responseMessage = centerService.uploadCenterReport();
                if (responseMessage.getCode().equals(ResponseCodes.FAIL.getMeaning())) {
                    examService.setUploadIncomplete(examUUID);
                    examService.removeReports();
                    return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
                }
            } catch (Exception e) {
                examService.setUploadIncomplete(examUUID);
                examService.removeReports();
                logger.error("Via Exam upload - centerService.uploadCenterReport() ERROR:", e);
                return APIUtil.parseException(e);
            }

            // On full success the body is the center report's response, not the exam or computer
            // report response.
            return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
        } catch (Exception e) {
            logger.error("ExamController->uploadExam:", e);
            return APIUtil.parseException(e);
        }
    }

}

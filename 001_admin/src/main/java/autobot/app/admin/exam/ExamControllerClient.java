/*
 * REST endpoints under /api/client/exam through which clients send single answers and final exam
 * submissions. Both handlers pass the JSON body as a SubmitAnswerRequestDTO to ExamService and
 * wrap the result with APIUtil.createDefaultResponse and the examContinueError text. They answer
 * HTTP 200 on success. On any exception they log it and return the response built by
 * APIUtil.parseException.
 */
package autobot.app.admin.exam;

import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.dto.SimpleMessageDTO;
import autobot.app.admin.enums.ErrorMessagesEnum;
import autobot.app.admin.util.APIUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Open to any origin with a one-hour preflight cache, the same as the admin controller.
 */
@CrossOrigin(origins = "*", maxAge = 3600)
@RestController
@RequestMapping("/api/client/exam")
public class ExamControllerClient {

    private static Logger logger = LoggerFactory.getLogger(ExamServiceImpl.class);

    @Qualifier("examServiceImpl")
    @Autowired
    ExamService examService;

    /**
     * Returns a SubmitAnswerResponseDTO. submit-exam below takes the same request type but returns
     * only a SimpleMessageDTO from submitExamByNode.
     */
    @RequestMapping(value = "/submit-answer", method = RequestMethod.POST)
    public ResponseEntity submitAnswer(@RequestBody final SubmitAnswerRequestDTO requestDTO) {
        try {
            SubmitAnswerResponseDTO dtoResponse = examService.submitAnswer(requestDTO);
            ResponseMessage responseMessage = APIUtil.createDefaultResponse(dtoResponse,
                    ErrorMessagesEnum.examContinueError.getMeaning());
            return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
        } catch (Exception e) {
            logger.error("ExamController->submitAnswer:", e);
            return APIUtil.parseException(e);
        }
    }

    /**
     * Uses the same body type as submit-answer, so a caller tells the two actions apart only by
     * path.
     */
    @RequestMapping(value = "/submit-exam", method = RequestMethod.POST)
    public ResponseEntity submitExam(@RequestBody final SubmitAnswerRequestDTO requestDTO) {
        try {
            SimpleMessageDTO dtoResponse = examService.submitExamByNode(requestDTO);
            ResponseMessage responseMessage = APIUtil.createDefaultResponse(dtoResponse,
                    ErrorMessagesEnum.examContinueError.getMeaning());
            return ResponseEntity.status(HttpStatus.OK).body(responseMessage);
        } catch (Exception e) {
            logger.error("ExamController->submitExam:", e);
            return APIUtil.parseException(e);
        }
    }

}

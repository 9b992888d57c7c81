/*
 * Connects one STOMP session to the exam service. afterConnected keeps the session, subscribes
 * this handler to the node topic and restarts any exam the service still holds. Each frame is
 * decoded as a map and sent on by its payloadType: start notifications go to startExam with the
 * kept session, and stop notifications go to endExam only when their exam UUID matches the stored
 * one. Transport and frame errors are only logged.
 */
package autobot.app.clientnode.socket;

import autobot.app.clientnode.dto.ExamSessionEndNotificationDTO;
import autobot.app.clientnode.dto.ExamSessionStartNotificationDTO;
import autobot.app.clientnode.enums.SocketMessagePayloadTypesEnum;
import autobot.app.clientnode.services.ExamService;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.lang.reflect.Type;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.messaging.simp.stomp.StompCommand;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;

/**
 * Follows the admin's exam notifications on one STOMP session and hands them to the ExamService.
 */
public class AutobotStompSessionHandler extends StompSessionHandlerAdapter {

    private static Logger logger = LoggerFactory.getLogger(AutobotStompSessionHandler.class);

    private final ExamService examService;

    private ObjectMapper mapper = new ObjectMapper();

    /**
     * Kept because handleFrame receives no session, yet startExam needs one to send the join.
     */
    private StompSession session;

    public AutobotStompSessionHandler(ExamService examService) {
        this.examService = examService;
    }

    /**
     * Subscribes to the node topic, then resumes an exam that was already running at connect time.
     */
    @Override
    public void afterConnected(StompSession session, StompHeaders connectedHeaders) {
        this.session = session;
        // Passing this handler routes the topic's frames through getPayloadType and handleFrame
        // below.
        session.subscribe("/topic/watch-exam-session-node", this);
        logger.info("Connected to admin, watching exam sessions");

        // A notification stored before this connection is restarted, so startExam resumes from
        // that notification's submissionCountSoFar.
        ExamSessionStartNotificationDTO examInProgress = examService.getExamSessionStartNotificationDTO();
        if (examInProgress != null) {
            examService.startExam(examInProgress, session);
        }
    }

    /**
     * Messages arrive as CustomSocketMessage JSON: payloadType and payload.
     */
    @Override
    public Type getPayloadType(StompHeaders headers) {
        // Asks the message converter to read the JSON body into a Map, which handleFrame then
        // casts.
        return Map.class;
    }

    @Override
    public void handleFrame(StompHeaders headers, Object payload) {
        Map<?, ?> message = (Map<?, ?>) payload;
        // A frame with any other payloadType, or none, is ignored.
        Object payloadType = message.get("payloadType");
        if (SocketMessagePayloadTypesEnum.START_EXAM_NOTIFICATION.toString().equals(payloadType)) {
            examService.startExam(mapper.convertValue(message.get("payload"), ExamSessionStartNotificationDTO.class), session);
        } else if (SocketMessagePayloadTypesEnum.STOP_EXAM_NOTIFICATION.toString().equals(payloadType)) {
            ExamSessionEndNotificationDTO endNotificationDTO =
                    mapper.convertValue(message.get("payload"), ExamSessionEndNotificationDTO.class);
            ExamSessionStartNotificationDTO runningExam = examService.getExamSessionStartNotificationDTO();
            // A stop for a different exam, or with none stored, is dropped; endExam repeats this
            // check under its lock.
            if (runningExam != null && runningExam.getExamUUID().equals(endNotificationDTO.getExamUUID())) {
                examService.endExam(runningExam);
            }
        }
    }

    @Override
    public void handleException(StompSession session, StompCommand command, StompHeaders headers,
                                byte[] payload, Throwable exception) {
        logger.error("STOMP message error:", exception);
    }

    @Override
    public void handleTransportError(StompSession session, Throwable exception) {
        logger.error("STOMP transport error:", exception);
    }
}

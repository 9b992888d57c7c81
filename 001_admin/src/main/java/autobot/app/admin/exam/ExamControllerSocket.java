/*
 * Handles WebSocket messages for exams through Spring messaging, forwarding each to ExamService.
 * Exceptions are not caught here; they propagate to the messaging framework.
 */
package autobot.app.admin.exam;

import autobot.app.admin.clientnode.PulseCheckDTO;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.messaging.handler.annotation.MessageMapping;
import org.springframework.messaging.handler.annotation.SendTo;
import org.springframework.stereotype.Controller;

@Controller
public class ExamControllerSocket {

    @Qualifier("examServiceImpl")
    @Autowired
    ExamService examService;

    /**
     * The returned session is broadcast to every subscriber of /topic/watch-exam-session-admin, so
     * each join pushes an update to those watchers.
     */
    @MessageMapping("/join-exam")
    @SendTo("/topic/watch-exam-session-admin")
    public ExamSessionDTO joinExam(final JoinExamRequestDTO requestDTO) throws Exception {
        return examService.joinExam(requestDTO);
    }

    @MessageMapping("/pulse-check")
    public void pulseCheck(final PulseCheckDTO requestDTO) throws Exception {
        examService.pulseCheck(requestDTO);
    }

    @MessageMapping("/ping")
    public void ping(final String requestDTO) throws Exception {
    }
}

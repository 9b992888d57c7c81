/*
 * Exam lifecycle operations. ConnectServiceImpl calls stopCurrentProcess before every
 * registration, and it hands over the start notification when the admin reports an exam already in
 * progress.
 */
package autobot.app.clientnode.services;

import autobot.app.clientnode.dto.ExamSessionStartNotificationDTO;

import org.springframework.messaging.simp.stomp.StompSession;

public interface ExamService {
    void stopCurrentProcess();

    void startExam(ExamSessionStartNotificationDTO examSessionStartNotificationDTO, StompSession activeSession);

    void endExam(ExamSessionStartNotificationDTO examSessionStartNotificationDTO);

    void setExamSessionStartNotificationDTO(ExamSessionStartNotificationDTO examSessionStartNotificationDTO);

    ExamSessionStartNotificationDTO getExamSessionStartNotificationDTO();
}

/*
 * Runs this node's side of one exam at a time. startExam cancels any earlier answering task,
 * records the notification and the count already submitted, sends a join over the STOMP session
 * and schedules answerNextQuestion at a fixed rate. Each tick posts one answer to the admin, reads
 * the instruction in the reply, and once submission is due posts the final submit and cancels the
 * task. endExam and stopCurrentProcess both cancel the task, but only stopCurrentProcess also
 * clears the stored notification. The stored notification, the task and the counters are guarded
 * by this object's monitor, since every public method and the tick are synchronized.
 */
package autobot.app.clientnode.services;

import autobot.app.clientnode.dto.ExamSessionStartNotificationDTO;
import autobot.app.clientnode.dto.JoinExamRequestDTO;
import autobot.app.clientnode.dto.ResponseMessage;
import autobot.app.clientnode.dto.SubmitAnswerRequestDTO;
import autobot.app.clientnode.dto.SubmitAnswerResponseDTO;
import autobot.app.clientnode.enums.ErrorMessagesEnum;
import autobot.app.clientnode.enums.ResponseCodes;
import autobot.app.clientnode.enums.SubmitInstructionsEnum;
import autobot.app.clientnode.exceptions.InvalidInputException;
import autobot.app.clientnode.http.AutobotClient;
import autobot.app.clientnode.storage.ClientNodeEntity;
import autobot.app.clientnode.storage.ClientNodeRepository;
import autobot.app.clientnode.util.SystemInfoUtil;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.time.Duration;
import java.time.Instant;
import java.util.Map;
import java.util.concurrent.ScheduledFuture;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.stereotype.Service;

/**
 * Takes part in one exam at a time: joins it, answers one question per interval through the
 * admin's submit-answer, and submits the exam when the admin says SUBMIT or the last question is
 * answered.
 */
@Service
public class ExamServiceImpl implements ExamService {

    private static Logger logger = LoggerFactory.getLogger(ExamServiceImpl.class);

    @Autowired
    private AutobotClient autobotClient;
    @Autowired
    private ClientNodeRepository clientNodeRepository;
    @Autowired
    private SystemInfoUtil systemInfoUtil;
    /**
     * Several TaskScheduler beans may exist; this field name matches the bean declared in
     * TaskSchedulerConfig, which lets Spring choose it.
     */
    @Autowired
    private TaskScheduler messageBrokerTaskScheduler;
    /**
     * Joined with the stored admin IP on each call to build the admin URI.
     */
    @Value("${admin.port}")
    private String adminPort;

    /**
     * Turns the payload of a reply, which arrives as a generic map, into SubmitAnswerResponseDTO.
     */
    private ObjectMapper mapper = new ObjectMapper();

    /**
     * The exam now or last followed; null when there is none. The socket handler reads it on
     * connect to resume that exam.
     */
    private ExamSessionStartNotificationDTO examSessionStartNotificationDTO;
    /**
     * Null whenever no answering task runs; a tick that fires after a cancel sees null and
     * returns.
     */
    private ScheduledFuture<?> answerScheduledFuture;
    /**
     * Answers the admin has accepted so far; the next answer is sent as submissionCount + 1.
     */
    private int submissionCount;
    /**
     * Once true, ticks stop answering and post submit-exam instead.
     */
    private boolean submitDue;

    @Override
    public synchronized void startExam(ExamSessionStartNotificationDTO examSessionStartNotificationDTO,
                                       StompSession activeSession) {
        // Cancels any earlier task first, so a repeated start notification or a resume never
        // leaves two tasks answering in parallel.
        stopAnswering();
        this.examSessionStartNotificationDTO = examSessionStartNotificationDTO;
        // Resumes from the admin's count: with 58 of 60 already done, the next answer goes as
        // number 59.
        submissionCount = examSessionStartNotificationDTO.getSubmissionCountSoFar();
        // When every question is already answered, the first tick goes straight to submit-exam.
        submitDue = submissionCount >= examSessionStartNotificationDTO.getNumberOfQuestions();

        // The node's own record is the first stored row, so at least one row must exist or get(0)
        // throws.
        ClientNodeEntity node = clientNodeRepository.findAll().get(0);
        JoinExamRequestDTO joinExamRequestDTO = new JoinExamRequestDTO();
        joinExamRequestDTO.setExamUUID(examSessionStartNotificationDTO.getExamUUID());
        joinExamRequestDTO.setNodeUUID(node.getNodeUUID());
        activeSession.send("/sock/join-exam", joinExamRequestDTO);
        logger.info("Joined exam {} from question {}", examSessionStartNotificationDTO.getExamUUID(), submissionCount);

        // durationInMinutes * 60 / numberOfQuestions seconds, kept in milliseconds.
        Duration interval = Duration.ofMillis(examSessionStartNotificationDTO.getDurationInMinutes() * 60_000L
                / examSessionStartNotificationDTO.getNumberOfQuestions());
        // The first tick comes one interval from now. For example, 1 minute and 20 questions gives
        // 60000 / 20 = 3000 ms. numberOfQuestions must be above zero, or the long division throws
        // ArithmeticException.
        answerScheduledFuture = messageBrokerTaskScheduler.scheduleAtFixedRate(
                () -> answerNextQuestion(node), Instant.now().plus(interval), interval);
    }

    @Override
    public synchronized void endExam(ExamSessionStartNotificationDTO examSessionStartNotificationDTO) {
        // End notices for another exam, or with no exam stored, are ignored.
        if (this.examSessionStartNotificationDTO != null
                && this.examSessionStartNotificationDTO.getExamUUID().equals(examSessionStartNotificationDTO.getExamUUID())) {
            logger.info("Exam {} ended by admin", examSessionStartNotificationDTO.getExamUUID());
            // Stops the ticks but keeps the notification and the count.
            stopAnswering();
        }
    }

    @Override
    public synchronized void stopCurrentProcess() {
        stopAnswering();
        // With the notification cleared, the next afterConnected has nothing to resume.
        examSessionStartNotificationDTO = null;
    }

    @Override
    public synchronized void setExamSessionStartNotificationDTO(ExamSessionStartNotificationDTO examSessionStartNotificationDTO) {
        // Only replaces the stored notification; it neither starts nor stops the ticks.
        this.examSessionStartNotificationDTO = examSessionStartNotificationDTO;
    }

    @Override
    public synchronized ExamSessionStartNotificationDTO getExamSessionStartNotificationDTO() {
        return examSessionStartNotificationDTO;
    }

    private void stopAnswering() {
        if (answerScheduledFuture != null) {
            // cancel(false) lets a tick that is already running finish. Setting the field to null
            // makes any tick still waiting on the monitor return at its guard.
            answerScheduledFuture.cancel(false);
            answerScheduledFuture = null;
        }
    }

    /**
     * One tick: answers the next question, or submits the exam once that is due. A failed call is
     * logged and tried again at the next tick.
     */
    private synchronized void answerNextQuestion(ClientNodeEntity node) {
        // Catches ticks that fire after stopAnswering or that were waiting while it ran.
        if (answerScheduledFuture == null) {
            return;
        }
        try {
            if (!submitDue) {
                // After 2 accepted answers, this sends question number 3.
                ResponseMessage responseMessage = send(node, submissionCount + 1, "/api/client/exam/submit-answer");
                SubmitAnswerResponseDTO responseDTO = mapper.convertValue(responseMessage.getPayload(), SubmitAnswerResponseDTO.class);
                // Counted only after send returns OK. A failed send throws before this line, so
                // the same number is sent again at the next tick.
                submissionCount++;
                // Due when the admin replies SUBMIT, or when the count reaches the total, e.g. 60
                // of 60.
                submitDue = SubmitInstructionsEnum.SUBMIT.toString().equals(responseDTO.getInstruction())
                        || submissionCount >= examSessionStartNotificationDTO.getNumberOfQuestions();
            }
            // Checked again in the same tick, so the last answer and the submit go together, and a
            // resumed exam that was already due submits at once.
            if (submitDue) {
                send(node, submissionCount, "/api/client/exam/submit-exam");
                logger.info("Exam {} submitted after {} answers", examSessionStartNotificationDTO.getExamUUID(), submissionCount);
                // Reached only after submit-exam succeeded. A failed submit leaves submitDue true,
                // so the next tick retries the submit without answering again.
                stopAnswering();
            }
        } catch (Exception e) {
            // Catching here keeps the fixed-rate task alive, because an exception thrown out of a
            // periodic task stops its later runs.
            logger.error("Exam submission failed, trying again at the next tick:", e);
        }
    }

    /**
     * Shared by both endpoints: count is the answer number for submit-answer and the total
     * answered for submit-exam.
     */
    private ResponseMessage send(ClientNodeEntity node, int count, String path) throws InvalidInputException {
        SubmitAnswerRequestDTO requestDTO = new SubmitAnswerRequestDTO();
        requestDTO.setIpAddress(node.getIpAddress());
        requestDTO.setNodeUUID(node.getNodeUUID());
        requestDTO.setExamUUID(examSessionStartNotificationDTO.getExamUUID());
        requestDTO.setSubmissionCount(count);
        requestDTO.setStartTime(examSessionStartNotificationDTO.getStartDateTime());
        requestDTO.setEndTime(examSessionStartNotificationDTO.getEndDateTime());
        // When stats are null, the usage fields stay unset.
        Map<String, String> currentStats = systemInfoUtil.getCurrentStats();
        if (currentStats != null) {
            // The CPU load is parsed as a double and rounded, e.g. 37.6 becomes 38.
            requestDTO.setCpuUsage(Math.round(Double.parseDouble(currentStats.get("cpuLoad"))));
            requestDTO.setRamUsage(currentStats.get("ramUsage"));
            requestDTO.setDataSent(currentStats.get("uploadSize"));
            requestDTO.setDataReceived(currentStats.get("downloadSize"));
        }

        // Built on each call, so the admin address stored at that moment is used.
        URI adminUri = URI.create(String.format("http://%s:%s", node.getAdminIpAddress(), adminPort));
        ResponseMessage responseMessage = autobotClient.submitAnswer(adminUri, requestDTO, path);
        // Any code other than OK becomes an InvalidInputException, carrying the admin's message or
        // a fixed fallback; the tick catches it.
        if (!ResponseCodes.OK.getMeaning().equals(responseMessage.getCode())) {
            throw new InvalidInputException(responseMessage.getMessage() != null
                    ? responseMessage.getMessage() : ErrorMessagesEnum.examContinueError.getMeaning());
        }
        return responseMessage;
    }
}

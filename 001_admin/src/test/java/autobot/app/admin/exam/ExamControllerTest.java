/*
 * Integration tests run an exam's lifecycle through the REST endpoints, and through direct calls
 * to the socket controller for joins and pulses. They use an in-memory H2 database, a mocked
 * central-server client and a spied messaging template. The spy lets real sends go through while
 * recording each convertAndSend, so the start and stop broadcasts can be verified. Helpers build
 * JSON bodies by string formatting and read replies with JsonPath. Each test empties the session,
 * node and center tables first.
 */
package autobot.app.admin.exam;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import autobot.app.admin.center.CenterEntity;
import autobot.app.admin.center.CenterRepository;
import autobot.app.admin.clientnode.ClientNodeRepository;
import autobot.app.admin.clientnode.PulseCheckDTO;
import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.enums.ErrorMessagesEnum;
import autobot.app.admin.http.AutobotClient;
import autobot.app.admin.socket.CustomSocketMessage;
import autobot.app.admin.socket.SocketMessagePayloadTypesEnum;

import com.jayway.jsonpath.JsonPath;

import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.boot.test.mock.mockito.SpyBean;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.test.web.servlet.MockMvc;

/**
 * A database of its own, separate from the center test's.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:admin-exam-test")
@AutoConfigureMockMvc
class ExamControllerTest {

    @Autowired
    MockMvc mockMvc;
    @Autowired
    ExamControllerSocket examControllerSocket;
    @Autowired
    ExamSessionRepository examSessionRepository;
    @Autowired
    ExamSessionNodeRepository examSessionNodeRepository;
    @Autowired
    ClientNodeRepository clientNodeRepository;
    @Autowired
    CenterRepository centerRepository;
    @Autowired
    JdbcTemplate jdbcTemplate;
    /**
     * At startup the unstubbed getExamDefaultSettings returns null, so no defaults are stored.
     * Exam creation here does not need them.
     */
    @MockBean
    AutobotClient autobotClient;
    @SpyBean
    SimpMessagingTemplate simpMessagingTemplate;

    @BeforeEach
    void clean() {
        examSessionNodeRepository.deleteAll();
        examSessionRepository.deleteAll();
        clientNodeRepository.deleteAll();
        centerRepository.deleteAll();
    }

    @Test
    void runsOneExamFromCreateToUpload() throws Exception {
        saveCenter();
        String nodeUUID = registerNode();
        String examUUID = createExam(1, 5, 1);

        String started = getPayload("/api/me/exam/start-exam/" + examUUID);
        assertThat((String) JsonPath.read(started, "$.payload.status")).isEqualTo("STARTED");
        verify(simpMessagingTemplate).convertAndSend(eq("/topic/watch-exam-session-node"), argThat((Object message) ->
                notification(message, SocketMessagePayloadTypesEnum.START_EXAM_NOTIFICATION)));

        // The DTO returned by join already reflects updateCounters, so the new row counts as
        // started.
        assertThat(join(nodeUUID, examUUID).getTotalNodesStarted()).isEqualTo(1);
        assertThat(submit(nodeUUID, examUUID, 1, "submit-answer")).contains("\"instruction\":\"CONTINUE\"");

        String monitored = getPayload("/api/me/exam/monitor-exam/" + examUUID);
        // The answer just submitted marked the node connected and its row is recent, so monitoring
        // counts it. The RAM figure is passed through as the string the node sent.
        assertThat((Integer) JsonPath.read(monitored, "$.payload.connectedNodes")).isEqualTo(1);
        assertThat((Integer) JsonPath.read(monitored, "$.payload.nodesList[0].submissionCount")).isEqualTo(1);
        assertThat((String) JsonPath.read(monitored, "$.payload.nodesList[0].ramUsage")).isEqualTo("2 GiB");

        assertThat(getPayload("/api/me/exam/end-exam/" + examUUID)).contains("\"code\":\"00\"");
        verify(simpMessagingTemplate).convertAndSend(eq("/topic/watch-exam-session-node"), argThat((Object message) ->
                notification(message, SocketMessagePayloadTypesEnum.STOP_EXAM_NOTIFICATION)));
        ExamSessionEntity ended = examSessionRepository.findByExamUUID(examUUID);
        assertThat(ended.getStatus()).isEqualTo("COMPLETED");
        assertThat(ended.getTotalTerminated()).isEqualTo(1);

        when(autobotClient.uploadExam(any())).thenReturn(new ResponseMessage("00", null, null));
        when(autobotClient.uploadComputerReport(any())).thenReturn(new ResponseMessage("00", null, null));
        when(autobotClient.uploadCenterReport(any())).thenReturn(new ResponseMessage("00", null, null));
        assertThat(getPayload("/api/me/exam/upload-exam/" + examUUID)).contains("\"code\":\"00\"");
        // The uploaded DTO must carry the center's reference number and exactly the one node row.
        verify(autobotClient).uploadExam(argThat(exam -> "CTR-7".equals(exam.getCenterReferenceNumber())
                && exam.getNodesList().size() == 1));
        ExamSessionEntity uploaded = examSessionRepository.findByExamUUID(examUUID);
        assertThat(uploaded.getStatus()).isEqualTo("UPLOADED");
        assertThat(uploaded.getIsUploaded()).isEqualTo(1);
    }

    @Test
    void refusesWithTheirTextsWhatCannotRun() throws Exception {
        // With no center stored, exam creation is refused before anything else runs.
        assertThat(postExam(1, 5, 0)).contains(ErrorMessagesEnum.centerNotRegistered.getMeaning());

        saveCenter();
        assertThat(getPayload("/api/me/exam/start-exam/unknown")).contains("\"code\":\"01\"")
                .contains(ErrorMessagesEnum.examStartInvalidUUID.getMeaning());
        assertThat(getPayload("/api/me/exam/monitor-exam/unknown")).contains(ErrorMessagesEnum.examStartInvalidUUID.getMeaning());

        registerNode();
        // Capacity 2 with only one registered node cannot start.
        String fullExam = createExam(1, 5, 2);
        assertThat(getPayload("/api/me/exam/start-exam/" + fullExam)).contains("\"code\":\"01\"")
                .contains(ErrorMessagesEnum.nodesIncompleteError.getMeaning());

        String examUUID = createExam(1, 5, 1);
        // Creating the next exam closes the pending one, which the test expects to read
        // DISCONTINUED.
        assertThat(examSessionRepository.findByExamUUID(fullExam).getStatus()).isEqualTo("DISCONTINUED");
        getPayload("/api/me/exam/start-exam/" + examUUID);
        assertThat(getPayload("/api/me/exam/start-exam/" + examUUID)).contains("\"code\":\"01\"")
                .contains(ErrorMessagesEnum.examAlreadyStartedError.getMeaning());
    }

    @Test
    void tellsTheNodeToSubmitOnceItsLastQuestionOrTheTimeIsReached() throws Exception {
        saveCenter();
        String nodeUUID = registerNode();
        String examUUID = createExam(1, 3, 0);
        getPayload("/api/me/exam/start-exam/" + examUUID);
        join(nodeUUID, examUUID);

        // With 3 questions, a count of 2 continues and a count of 3 reaches the limit.
        assertThat(submit(nodeUUID, examUUID, 2, "submit-answer")).contains("\"instruction\":\"CONTINUE\"");
        assertThat(submit(nodeUUID, examUUID, 3, "submit-answer")).contains("\"instruction\":\"SUBMIT\"");

        ExamSessionEntity exam = examSessionRepository.findByExamUUID(examUUID);
        // Moves the end time one second into the past, so even a count of 1 is told to submit.
        exam.setEndDateTime(new Date(System.currentTimeMillis() - 1000));
        examSessionRepository.save(exam);
        assertThat(submit(nodeUUID, examUUID, 1, "submit-answer")).contains("\"instruction\":\"SUBMIT\"");

        // An unknown node has no row for this exam, so the submission is refused with code 01.
        assertThat(submit("unknown-node", examUUID, 1, "submit-answer")).contains("\"code\":\"01\"");

        // Handing in is accepted after the end time; the row is marked ENDED and the session
        // counts one submission.
        assertThat(submit(nodeUUID, examUUID, 1, "submit-exam")).contains("\"code\":\"00\"");
        ExamSessionNodeEntity node = examSessionNodeRepository.findByNodeUUIDAndExamUUID(nodeUUID, examUUID);
        assertThat(node.getEndStatus()).isEqualTo("ENDED");
        assertThat(examSessionRepository.findByExamUUID(examUUID).getTotalNodesSubmitted()).isEqualTo(1);
    }

    @Test
    void countsASilentNodeAsOneNetworkFailureUntilItsPulseReturns() throws Exception {
        saveCenter();
        String nodeUUID = registerNode();
        String examUUID = createExam(1, 5, 0);
        getPayload("/api/me/exam/start-exam/" + examUUID);
        join(nodeUUID, examUUID);
        // Backdates the row by 120 seconds directly in the table, past monitorExam's one-minute
        // cutoff.
        jdbcTemplate.update("UPDATE exam_session_node_entity SET updated_at = ? WHERE nodeuuid = ?",
                new Date(System.currentTimeMillis() - 120_000), nodeUUID);

        // Monitoring twice still leaves the failure count at 1, which shows that a node already
        // marked silent is not counted again. Silent and not ended, the node also counts as a
        // permanent loss.
        getPayload("/api/me/exam/monitor-exam/" + examUUID);
        String monitored = getPayload("/api/me/exam/monitor-exam/" + examUUID);
        assertThat((String) JsonPath.read(monitored, "$.payload.nodesList[0].connectedStatus")).isEqualTo("NOT_CONNECTED");
        assertThat((Integer) JsonPath.read(monitored, "$.payload.nodesList[0].totalNetworkFailureDuringExam")).isEqualTo(1);
        assertThat((Integer) JsonPath.read(monitored, "$.payload.nodesList[0].lastUpdatedMinutesAgo")).isEqualTo(2);
        assertThat((Integer) JsonPath.read(monitored, "$.payload.totalNetworkFailureByUniqueNodeCount")).isEqualTo(1);
        assertThat((Integer) JsonPath.read(monitored, "$.payload.permanentNetworkLossCount")).isEqualTo(1);

        PulseCheckDTO pulseCheckDTO = new PulseCheckDTO();
        pulseCheckDTO.setNodeUUID(nodeUUID);
        // A pulse reconnects the node, but the failure already recorded stays in the total.
        examControllerSocket.pulseCheck(pulseCheckDTO);
        monitored = getPayload("/api/me/exam/monitor-exam/" + examUUID);
        assertThat((String) JsonPath.read(monitored, "$.payload.nodesList[0].connectedStatus")).isEqualTo("CONNECTED");
        assertThat((Integer) JsonPath.read(monitored, "$.payload.totalNetworkFailureCount")).isEqualTo(1);
    }

    @Test
    void marksTheUploadIncompleteAndRemovesReportsWhenAReportFails() throws Exception {
        saveCenter();
        String examUUID = createExam(1, 5, 0);
        when(autobotClient.uploadExam(any())).thenReturn(new ResponseMessage("00", null, null));
        when(autobotClient.uploadComputerReport(any())).thenReturn(new ResponseMessage("01", "refused", null));

        assertThat(getPayload("/api/me/exam/upload-exam/" + examUUID)).contains("refused");
        ExamSessionEntity exam = examSessionRepository.findByExamUUID(examUUID);
        assertThat(exam.getIsUploaded()).isZero();
        assertThat(exam.getStatus()).isEqualTo("COMPLETED");
        verify(autobotClient).removeAllReports(argThat(request -> "center-uuid-7".equals(request.getCenterUUID())));
    }

    /**
     * Matches the broadcasts by payload type only, ignoring the payload itself.
     */
    private static boolean notification(Object message, SocketMessagePayloadTypesEnum payloadType) {
        return message instanceof CustomSocketMessage
                && payloadType.toString().equals(((CustomSocketMessage) message).getPayloadType());
    }

    /**
     * Other assertions compare against these two values.
     */
    private void saveCenter() {
        CenterEntity center = new CenterEntity();
        center.setUuid("center-uuid-7");
        center.setReferenceNumber("CTR-7");
        centerRepository.save(center);
    }

    /**
     * Registers through the client endpoint, sending memSize as a string, and returns the node
     * UUID that the service generated.
     */
    private String registerNode() throws Exception {
        String reply = mockMvc.perform(post("/api/client/connect").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"ipAddress\":\"127.0.0.2\",\"appVersion\":\"1.0.0\",\"memSize\":\"4000000000\"}"))
                .andReturn().getResponse().getContentAsString();
        return JsonPath.read(reply, "$.payload.nodeUUID");
    }

    /**
     * Returns the whole body, so refusals can be checked for their text.
     */
    private String postExam(int duration, int questions, int capacity) throws Exception {
        return mockMvc.perform(post("/api/me/exam/create-new").contentType(MediaType.APPLICATION_JSON)
                        .content(String.format("{\"examName\":\"Test exam\",\"duration\":%d,\"numberOfQuestions\":%d,\"capacity\":%d}",
                                duration, questions, capacity)))
                .andReturn().getResponse().getContentAsString();
    }

    private String createExam(int duration, int questions, int capacity) throws Exception {
        // Reads the new exam's UUID from the creation reply.
        return JsonPath.read(postExam(duration, questions, capacity), "$.payload.uuid");
    }

    /**
     * Calls the socket controller's method directly, without a STOMP connection.
     */
    private ExamSessionDTO join(String nodeUUID, String examUUID) throws Exception {
        JoinExamRequestDTO requestDTO = new JoinExamRequestDTO();
        requestDTO.setNodeUUID(nodeUUID);
        requestDTO.setExamUUID(examUUID);
        return examControllerSocket.joinExam(requestDTO);
    }

    /**
     * The path chooses submit-answer or submit-exam. CPU 12 and RAM "2 GiB" are sent every time.
     */
    private String submit(String nodeUUID, String examUUID, int count, String path) throws Exception {
        return mockMvc.perform(post("/api/client/exam/" + path).contentType(MediaType.APPLICATION_JSON)
                        .content(String.format("{\"nodeUUID\":\"%s\",\"examUUID\":\"%s\",\"submissionCount\":%d,"
                                + "\"cpuUsage\":12,\"ramUsage\":\"2 GiB\"}", nodeUUID, examUUID, count)))
                .andReturn().getResponse().getContentAsString();
    }

    /**
     * Returns the raw body, including the code and message, whatever the status.
     */
    private String getPayload(String url) throws Exception {
        return mockMvc.perform(get(url)).andReturn().getResponse().getContentAsString();
    }
}

/*
 * Integration tests drive the center and exam-default endpoints through MockMvc, with a full
 * Spring context and its own in-memory H2 database. The central-server client is replaced by a
 * Mockito mock, so every server reply is either stubbed or null. Each test starts from empty
 * repositories. Most assertions compare raw JSON text, so the reply's field names, their order and
 * the formatting of numbers and nulls are all part of what is checked.
 */
package autobot.app.admin.center;

import static org.assertj.core.api.Assertions.assertThat;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.argThat;
import static org.mockito.Mockito.when;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import autobot.app.admin.clientnode.ClientNodeEntity;
import autobot.app.admin.clientnode.ClientNodeRepository;
import autobot.app.admin.enums.ErrorMessagesEnum;
import autobot.app.admin.exam.ExamDefaultRepository;
import autobot.app.admin.exam.ExamDefaultServerDTO;
import autobot.app.admin.exam.ExamSessionEntity;
import autobot.app.admin.exam.ExamSessionNodeEntity;
import autobot.app.admin.exam.ExamSessionNodeRepository;
import autobot.app.admin.exam.ExamSessionRepository;
import autobot.app.admin.http.AutobotClient;

import feign.RetryableException;

import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.mock.mockito.MockBean;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The database name differs from the exam test's, so the two classes never share tables.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:admin-center-test")
@AutoConfigureMockMvc
class CenterControllerTest {

    @Autowired
    MockMvc mockMvc;
    @Autowired
    CenterRepository centerRepository;
    @Autowired
    ClientNodeRepository clientNodeRepository;
    @Autowired
    ExamSessionNodeRepository examSessionNodeRepository;
    @Autowired
    ExamSessionRepository examSessionRepository;
    @Autowired
    ExamDefaultRepository examDefaultRepository;
    /**
     * Unstubbed methods of the mock return null. Tests rely on this for calls such as
     * getExamDefaultSettings, which the service treats as "no defaults".
     */
    @MockBean
    AutobotClient autobotClient;

    /**
     * Clears all five tables, including the exam-default row, so the lazy loading of defaults can
     * be tested from scratch.
     */
    @BeforeEach
    void clean() {
        examSessionNodeRepository.deleteAll();
        examSessionRepository.deleteAll();
        clientNodeRepository.deleteAll();
        centerRepository.deleteAll();
        examDefaultRepository.deleteAll();
    }

    @Test
    void welcomesWithHelloAndAllowsOtherOrigins() throws Exception {
        // The exact body shows that a success reply has a null message and a plain string payload.
        // The second request checks that a foreign origin gets "*" as its allowed origin.
        assertThat(getBody("/home-welcome")).isEqualTo("{\"code\":\"00\",\"message\":null,\"payload\":\"hello\"}");
        assertThat(mockMvc.perform(get("/home-welcome").header("Origin", "http://localhost:3000")).andReturn()
                .getResponse().getHeader("Access-Control-Allow-Origin")).isEqualTo("*");
    }

    @Test
    void storesAKnownCenterAndPassesOnTheServersRefusal() throws Exception {
        CenterDetailsServerDTO known = new CenterDetailsServerDTO();
        known.setCode("00");
        known.setUuid("center-uuid-1");
        known.setReferenceNumber("CTR-1");
        known.setCenterName("Test Center");
        CenterDetailsServerDTO unknown = new CenterDetailsServerDTO();
        unknown.setCode("01");
        unknown.setMessage("No such center.");
        // The matchers guard against null because each stubbing call invokes the mock with a null
        // argument, and Mockito then tests the earlier matchers against it. The first stub also
        // requires appVersion "1.0.0", so the outgoing request must carry it even though the
        // test's body does not.
        when(autobotClient.getCenterByReferenceNumber(argThat(request -> request != null
                && "CTR-1".equals(request.getReferenceNumber()) && "1.0.0".equals(request.getAppVersion()))))
                .thenReturn(known);
        when(autobotClient.getCenterByReferenceNumber(argThat(request -> request != null
                && "CTR-9".equals(request.getReferenceNumber())))).thenReturn(unknown);

        assertThat(getBody("/api/me/center/retrieve-details")).contains(ErrorMessagesEnum.centerNotRegistered.getMeaning());
        assertThat(verify("CTR-1")).contains("\"code\":\"00\"");
        assertThat(getBody("/api/me/center/retrieve-details")).contains("\"centerName\":\"Test Center\"");
        assertThat(verify("CTR-9")).isEqualTo("{\"code\":\"01\",\"message\":\"No such center.\",\"payload\":null}");
    }

    @Test
    void servesTheServersExamDefaultsAndRefusesWithoutThem() throws Exception {
        // With the mock still answering null, nothing is stored and the endpoint refuses with
        // examDefaultError.
        assertThat(getBody("/api/me/exam/default-settings")).contains(ErrorMessagesEnum.examDefaultError.getMeaning());

        ExamDefaultServerDTO defaults = new ExamDefaultServerDTO();
        defaults.setCode("00");
        defaults.setAllowedDurations(new int[]{1, 60});
        defaults.setAllowedNumberOfQuestions(new int[]{5, 40});
        defaults.setAllowedCapacities(new int[]{0, 30});
        defaults.setDefaultDuration(60);
        when(autobotClient.getExamDefaultSettings()).thenReturn(defaults);

        // Now the empty table triggers a fetch from the server. The suggested name ends in 1
        // because no session exists.
        String body = getBody("/api/me/exam/default-settings");
        assertThat(body).contains("\"allowedDurations\":[1,60]", "\"allowedNumberOfQuestions\":[5,40]",
                "\"defaultDuration\":60", "\"examName\":\"Exam Session 1\"");
    }

    @Test
    void countsThinZeroThinAndStandaloneNodesOfTheExam() throws Exception {
        saveCenter();
        saveNode("thin-by-size", "127.0.0.2", 1_000_000_000L, 2, null, true);
        saveNode("shares-ip", "127.0.0.2", 8_000_000_000L, 8, null, true);
        saveNode("thin-by-id", "127.0.0.3", 8_000_000_000L, 8, "thin-id", true);
        saveNode("thin-alone", "127.0.0.5", 1_000_000_000L, 1, null, true);
        saveNode("not-in-exam", "127.0.0.4", 1_000_000_000L, 2, null, false);

        String body = getBody("/api/me/center/get-computer-report");
        assertThat(body).contains("\"totalRealizedNodes\":4", "\"totalZeroThinNodes\":2",
                "\"totalStandaloneNodes\":2", "\"totalThinNodes\":3", "\"memSizeTotalAvailable\":\"953.7 MiB\"");
    }

    @Test
    void givesZeroPercentagesWithoutNodesAndSharesWithThem() throws Exception {
        saveCenter();
        // With no nodes, every percentage is reported as "0.0".
        assertThat(getBody("/api/me/center/get-center-report")).contains("\"averageSchedulePerformance\":\"0.0\"",
                "\"totalStartedVSSelfEnded\":\"0.0\"", "\"cpuOverEightyPercentPercentage\":\"0.0\"",
                "\"ramLessThanPointEightPercentage\":\"0.0\"");

        // Only "busy" has an exam row, started and ended with CPU 90. "idle" is a client node
        // only, and one of the two client nodes has the smaller memory, which gives the 100 and 50
        // figures expected below.
        saveNode("busy", "127.0.0.2", 1_000_000_000L, 2, null, true);
        saveNode("idle", "127.0.0.3", 8_000_000_000L, 8, null, false);
        assertThat(getBody("/api/me/center/get-center-report")).contains("\"averageSchedulePerformance\":\"50.0\"",
                "\"totalStartedVSSelfEnded\":\"100.0\"", "\"cpuOverEightyPercentPercentage\":\"100.0\"",
                "\"ramLessThanPointEightPercentage\":\"50.0\"");
    }

    @Test
    void completesAStartedExamWhoseTimeIsUpInTheExamReport() throws Exception {
        ExamSessionEntity exam = new ExamSessionEntity();
        exam.setExamUUID("exam-uuid-1");
        exam.setStatus("STARTED");
        exam.setStartDateTime(new Date(System.currentTimeMillis() - 120_000));
        exam.setEndDateTime(new Date(System.currentTimeMillis() - 60_000));
        examSessionRepository.save(exam);

        assertThat(getBody("/api/me/center/get-exam-report")).contains("\"status\":\"COMPLETED\"");
    }

    @Test
    void answersTheTemporaryIssueWhenTheServerCannotBeReached() throws Exception {
        saveCenter();
        // Both upload calls throw Feign's retryable exception, as an unreachable server would. The
        // reply must be a plain failure with the temporaryIssue text and no payload.
        when(autobotClient.uploadCenterReport(any())).thenThrow(RetryableException.class);
        when(autobotClient.uploadComputerReport(any())).thenThrow(RetryableException.class);

        assertThat(getBody("/api/me/center/upload-center-report")).isEqualTo(
                "{\"code\":\"01\",\"message\":\"" + ErrorMessagesEnum.temporaryIssue.getMeaning() + "\",\"payload\":null}");
    }

    private void saveCenter() {
        CenterEntity center = new CenterEntity();
        center.setUuid("center-uuid-1");
        center.setReferenceNumber("CTR-1");
        centerRepository.save(center);
    }

    /**
     * A node, and when it took part, its exam row: started and ended, with a CPU usage of 90.
     */
    private void saveNode(String nodeUUID, String ipAddress, long memory, int processors, String thinId, boolean inExam) {
        ClientNodeEntity node = new ClientNodeEntity();
        node.setNodeUUID(nodeUUID);
        node.setIpAddress(ipAddress);
        node.setMemSize(memory);
        node.setMemSizeTotalAvailable(memory);
        node.setCpuProcessors(processors);
        node.setUuidThinId(thinId);
        clientNodeRepository.save(node);
        if (inExam) {
            ExamSessionNodeEntity examNode = new ExamSessionNodeEntity();
            examNode.setNodeUUID(nodeUUID);
            examNode.setStartStatus("STARTED");
            examNode.setEndStatus("ENDED");
            examNode.setCpuUsage(90);
            examSessionNodeRepository.save(examNode);
        }
    }

    /**
     * Returns the raw body, whatever the status. The request body carries only the reference
     * number.
     */
    private String verify(String referenceNumber) throws Exception {
        return mockMvc.perform(post("/api/me/center/verify").contentType(MediaType.APPLICATION_JSON)
                        .content("{\"referenceNumber\":\"" + referenceNumber + "\"}"))
                .andReturn().getResponse().getContentAsString();
    }

    private String getBody(String url) throws Exception {
        return mockMvc.perform(get(url)).andReturn().getResponse().getContentAsString();
    }
}

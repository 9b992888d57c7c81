/*
 * Starts the admin application as a second Spring context, with its own in-memory H2 database and
 * a free port, before this node's context starts. It then points the node's admin.port at that
 * port. Each test drives the connect, start, stop, resume and submit flows through the admin's
 * real HTTP endpoints and STOMP broker, and checks the outcome by reading the admin's repositories
 * directly. After each test the node's exam is stopped, so the next test starts from no stored
 * exam.
 */
package autobot.app.clientnode;

import static org.assertj.core.api.Assertions.assertThat;
import static org.awaitility.Awaitility.await;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import autobot.app.admin.AutobotAdminApplication;
import autobot.app.admin.center.CenterEntity;
import autobot.app.admin.center.CenterRepository;
import autobot.app.admin.exam.ExamSessionEntity;
import autobot.app.admin.exam.ExamSessionNodeEntity;
import autobot.app.admin.exam.ExamSessionNodeRepository;
import autobot.app.admin.exam.ExamSessionRepository;
import autobot.app.clientnode.services.ConnectService;
import autobot.app.clientnode.services.ExamService;

import com.jayway.jsonpath.JsonPath;

import java.time.Duration;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Future;

import org.awaitility.Awaitility;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.messaging.simp.SimpMessageHeaderAccessor;
import org.springframework.messaging.simp.SimpMessageType;
import org.springframework.messaging.simp.broker.SimpleBrokerMessageHandler;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.support.MessageBuilder;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.test.util.ReflectionTestUtils;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.client.RestTemplate;

/**
 * Runs the real admin on a free port beside this node, and takes exams through both.
 */
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:clientnode-test")
@AutoConfigureMockMvc
class ClientNodeExamTest {

    private static ConfigurableApplicationContext admin;
    private static String adminUrl;

    private final RestTemplate restTemplate = new RestTemplate();

    @Autowired
    MockMvc mockMvc;
    @Autowired
    ExamService examService;
    @Autowired
    ConnectService connectService;

    @DynamicPropertySource
    static void startAdmin(DynamicPropertyRegistry registry) {
        // Port 0 lets the admin take any free port, which is then read back from
        // local.server.port.
        admin = new SpringApplicationBuilder(AutobotAdminApplication.class).run("--server.port=0",
                "--spring.datasource.url=jdbc:h2:mem:admin-beside-node", "--server.api.gateway=http://localhost:1");
        String adminPort = admin.getEnvironment().getProperty("local.server.port");
        adminUrl = "http://localhost:" + adminPort;
        // Registered as a supplier, so it is read when the node's context starts and picks up the
        // admin's real port.
        registry.add("admin.port", () -> adminPort);

        // The admin gets one center before any test runs.
        CenterEntity center = new CenterEntity();
        center.setUuid("center-uuid-1");
        admin.getBean(CenterRepository.class).save(center);
        // Every await below waits up to 20 seconds.
        Awaitility.setDefaultTimeout(Duration.ofSeconds(20));
    }

    @AfterEach
    void stopExam() {
        // Cancels answering and clears the stored exam, so the next test's connect does not resume
        // this test's exam.
        examService.stopCurrentProcess();
    }

    @AfterAll
    static void stopAdmin() {
        admin.close();
    }

    @Test
    void connectsThroughTheAdmin() throws Exception {
        String reply = connect();

        assertThat((String) JsonPath.read(reply, "$.code")).isEqualTo("00");
        assertThat((String) JsonPath.read(reply, "$.payload.candidateName")).startsWith("Candidate ");
        // The admin's own record for the node must carry the same registration number as the
        // reply.
        assertThat(admin.getBean(autobot.app.admin.clientnode.ClientNodeRepository.class)
                .findByNodeUUID(JsonPath.read(reply, "$.payload.nodeUUID")).getRegistrationNumber())
                .isEqualTo(JsonPath.read(reply, "$.payload.registrationNumber"));

        // A reconnect after the session dropped replaces the old pulse task.
        await().until(() -> pulseTask() != null && !pulseTask().isCancelled());
        // The old pulse task is captured before the session drops, so it can be checked after the
        // reconnect.
        Future<?> oldPulse = pulseTask();
        ((StompSession) ReflectionTestUtils.getField(connectService, "activeSession")).disconnect();
        connect();
        assertThat(oldPulse.isCancelled()).isTrue();
    }

    @Test
    void startsAndStopsOnTheAdminsNotifications() throws Exception {
        String nodeUUID = JsonPath.read(connect(), "$.payload.nodeUUID");
        // 1 minute over 20 questions gives 60000 / 20 = 3000 ms between answers.
        String examUUID = createAndStartExam(20);

        await().until(() -> submissions(nodeUUID) >= 1);
        assertThat(examNode(nodeUUID).getRamUsage()).isNotEmpty();
        assertThat(examNode(nodeUUID).getDataReceived()).isNotEmpty();

        // Answers come every 3 seconds: the stop lands before the next one is due.
        restTemplate.getForObject(adminUrl + "/api/me/exam/end-exam/" + examUUID, String.class);
        // Four seconds is past the 3 s interval, so an end notice that was missed would show up as
        // a second answer.
        Thread.sleep(4000);
        assertThat(submissions(nodeUUID)).isEqualTo(1);
        // Ending the exam from the admin does not submit it for the node.
        assertThat(examNode(nodeUUID).getEndStatus()).isEqualTo("NOT_ENDED");
    }

    @Test
    void resumesFromItsCountAfterReconnecting() throws Exception {
        String nodeUUID = JsonPath.read(connect(), "$.payload.nodeUUID");
        // 60 questions in one minute puts answers about 1 second apart.
        createAndStartExam(60);
        await().until(() -> submissions(nodeUUID) >= 2);

        // Reconnecting while the exam runs returns the admin's stored count in the reply.
        String reply = connect();
        int countSoFar = JsonPath.read(reply, "$.payload.examSessionStartNotificationDTO.submissionCountSoFar");
        int responses = examNode(nodeUUID).getResponseCount();

        assertThat(countSoFar).isGreaterThanOrEqualTo(2);
        // Waits until an answer arrives that was sent after the reconnect.
        await().until(() -> examNode(nodeUUID).getResponseCount() > responses);
        // The node continues numbering past the count it got back instead of starting again from
        // one.
        assertThat(submissions(nodeUUID)).isGreaterThan(countSoFar);
    }

    @Test
    void submitsAndStopsWhenTheAdminSaysSubmit() throws Exception {
        String nodeUUID = JsonPath.read(connect(), "$.payload.nodeUUID");
        String examUUID = createAndStartExam(60);
        await().until(() -> submissions(nodeUUID) >= 1);

        ExamSessionRepository exams = admin.getBean(ExamSessionRepository.class);
        ExamSessionEntity exam = exams.findByExamUUID(examUUID);
        // Ends the exam on the admin now, so its next reply to an answer should lead the node to
        // submit.
        exam.setEndDateTime(new Date());
        exams.save(exam);

        await().until(() -> "ENDED".equals(examNode(nodeUUID).getEndStatus()));
        int submitted = submissions(nodeUUID);
        // Fewer than 60 answers shows the submit came from the admin's instruction, not from
        // reaching the last question.
        assertThat(submitted).isLessThan(60);
        // 2.5 s covers more than two 1 s intervals, long enough for any further answer after the
        // submit to appear.
        Thread.sleep(2500);
        assertThat(submissions(nodeUUID)).isEqualTo(submitted);
    }

    @Test
    void submitsAfterItsLastQuestion() throws Exception {
        String nodeUUID = JsonPath.read(connect(), "$.payload.nodeUUID");
        createAndStartExam(60);
        await().until(() -> submissions(nodeUUID) >= 1);

        // Stops the node and clears its exam, so the connect below restarts from the admin's
        // stored count.
        examService.stopCurrentProcess();
        ExamSessionNodeRepository examNodes = admin.getBean(ExamSessionNodeRepository.class);
        ExamSessionNodeEntity examNode = examNodes.findByNodeUUID(nodeUUID);
        // With 58 of 60 already recorded, the node should answer 59 and 60 and then submit.
        examNode.setSubmissionCount(58);
        examNodes.save(examNode);
        connect();

        await().until(() -> "ENDED".equals(examNode(nodeUUID).getEndStatus()));
        assertThat(submissions(nodeUUID)).isEqualTo(60);
    }

    /**
     * Connects this node to the admin and waits until its new STOMP session follows the node topic.
     */
    private String connect() throws Exception {
        // A snapshot copy of the session ids subscribed before connecting.
        Set<String> sessionsBefore = new HashSet<>(nodeTopicSessions());
        String reply = mockMvc.perform(get("/api/me/connect/127.0.0.1")).andReturn().getResponse().getContentAsString();
        // Waits until a session id missing from the snapshot appears, which means the new
        // connection has subscribed.
        await().until(() -> !sessionsBefore.containsAll(nodeTopicSessions()));
        return reply;
    }

    private Future<?> pulseTask() {
        return (Future<?>) ReflectionTestUtils.getField(connectService, "pulseCheckScheduledFuture");
    }

    private static Set<String> nodeTopicSessions() {
        // A made-up MESSAGE to the node topic asks the admin's simple broker which sessions would
        // receive it; the keys of the result are session ids.
        SimpMessageHeaderAccessor accessor = SimpMessageHeaderAccessor.create(SimpMessageType.MESSAGE);
        accessor.setDestination("/topic/watch-exam-session-node");
        return admin.getBean(SimpleBrokerMessageHandler.class).getSubscriptionRegistry()
                .findSubscriptions(MessageBuilder.createMessage(new byte[0], accessor.getMessageHeaders())).keySet();
    }

    private String createAndStartExam(int numberOfQuestions) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        // Every exam lasts one minute, so the answer interval is 60000 ms divided by
        // numberOfQuestions.
        String created = restTemplate.postForObject(adminUrl + "/api/me/exam/create-new", new HttpEntity<>(String.format(
                "{\"examName\":\"Node test\",\"duration\":1,\"numberOfQuestions\":%d,\"capacity\":0}", numberOfQuestions),
                headers), String.class);
        String examUUID = JsonPath.read(created, "$.payload.uuid");
        // Starting the exam makes the admin send the start notification that the node reacts to.
        restTemplate.getForObject(adminUrl + "/api/me/exam/start-exam/" + examUUID, String.class);
        return examUUID;
    }

    private static ExamSessionNodeEntity examNode(String nodeUUID) {
        return admin.getBean(ExamSessionNodeRepository.class).findByNodeUUID(nodeUUID);
    }

    private static int submissions(String nodeUUID) {
        ExamSessionNodeEntity examNode = examNode(nodeUUID);
        // Returns 0 until the admin holds a record of this node in the exam.
        return examNode == null ? 0 : examNode.getSubmissionCount();
    }
}

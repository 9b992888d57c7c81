/*
 * Runs an exam session on this center's admin and keeps its figures. Exam defaults are fetched
 * from the central server through AutobotClient, stored as a single row, and turned into the
 * suggested settings for a new exam. The expected order of calls is createNewExam (PENDING),
 * startExam (STARTED, with an end time), then joinExam and the submissions from nodes, and finally
 * endExamByAdmin and uploadExam. The node rows are the shared state: joins, submissions and pulses
 * write them, and updateCounters rebuilds the session's totals from them and saves the session.
 * Start and stop are broadcast to every node on one STOMP topic.
 */
package autobot.app.admin.exam;

import autobot.app.admin.center.CenterEntity;
import autobot.app.admin.center.CenterRepository;
import autobot.app.admin.clientnode.ClientNodeEntity;
import autobot.app.admin.clientnode.ClientNodeRepository;
import autobot.app.admin.clientnode.NodeStatusesEnum;
import autobot.app.admin.clientnode.PulseCheckDTO;
import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.dto.SimpleMessageDTO;
import autobot.app.admin.enums.ErrorMessagesEnum;
import autobot.app.admin.enums.ResponseCodes;
import autobot.app.admin.enums.SubjectsEnum;
import autobot.app.admin.exceptions.InvalidInputException;
import autobot.app.admin.http.AutobotClient;
import autobot.app.admin.socket.CustomSocketMessage;
import autobot.app.admin.socket.SocketMessagePayloadTypesEnum;
import autobot.app.admin.util.UUIDUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Service;

/**
 * Runs the exam sessions of this center. Only the latest exam's node rows are kept, so the node
 * repositories' single-result finders by nodeUUID stay unambiguous.
 */
@Service
public class ExamServiceImpl implements ExamService {

    @Autowired
    ExamSessionRepository examSessionRepository;

    @Autowired
    ExamSessionNodeRepository examSessionNodeRepository;

    @Autowired
    ExamDefaultRepository examDefaultRepository;

    @Autowired
    ClientNodeRepository clientNodeRepository;

    @Autowired
    CenterRepository centerRepository;

    @Autowired
    AutobotClient autobotClient;

    @Autowired
    SimpMessagingTemplate simpMessagingTemplate;

    /**
     * Stores the allowed-value arrays as JSON text in the default row; the same mapper is handed
     * to ExamDefaultDTO to read them back.
     */
    private ObjectMapper mapper = new ObjectMapper();

    private static Logger logger = LoggerFactory.getLogger(ExamServiceImpl.class);

    /**
     * Every failure, including an unreachable server, is only logged. Callers have to check the
     * table afterwards to know whether defaults exist.
     */
    @Override
    public void getExamDefaultValuesFromServer() {
        try {
            ExamDefaultServerDTO serverDTO = autobotClient.getExamDefaultSettings();
            // A null reply or a reply without the OK code leaves any stored row unchanged.
            if (serverDTO == null || !ResponseCodes.OK.getMeaning().equals(serverDTO.getCode())) {
                logger.error("Exam defaults not available from server: {}", serverDTO == null ? null : serverDTO.getMessage());
                return;
            }
            // One row at a time: the stored row is updated in place.
            ExamDefaultEntity entity = examDefaultRepository.findAll().stream().findFirst().orElse(new ExamDefaultEntity());
            // An int array such as {1, 60} is stored as the text "[1,60]".
            entity.setAllowedDurations(mapper.writeValueAsString(serverDTO.getAllowedDurations()));
            entity.setAllowedNumberOfQuestions(mapper.writeValueAsString(serverDTO.getAllowedNumberOfQuestions()));
            entity.setAllowedCapacities(mapper.writeValueAsString(serverDTO.getAllowedCapacities()));
            entity.setDefaultDurationInMinutes(serverDTO.getDefaultDuration());
            entity.setCapacity(serverDTO.getCapacity());
            entity.setBackupCapacity(serverDTO.getBackupCapacity());
            examDefaultRepository.save(entity);
        } catch (Exception e) {
            logger.error("Error loading exam defaults from server:", e);
        }
    }

    /**
     * Asks the server only when the table is empty. If that call also yields nothing, findFirst is
     * empty and the caller gets examDefaultError. The suggested name uses the next session number,
     * so with no sessions stored it is "Exam Session 1".
     */
    @Override
    public ExamDefaultDTO getExamDefaultSettings() throws InvalidInputException {
        if (examDefaultRepository.count() == 0) {
            getExamDefaultValuesFromServer();
        }
        ExamDefaultEntity entity = examDefaultRepository.findAll().stream().findFirst()
                .orElseThrow(() -> new InvalidInputException(ErrorMessagesEnum.examDefaultError.getMeaning()));
        try {
            return new ExamDefaultDTO(entity, mapper, String.format("Exam Session %d", nextSessionCount()));
        } catch (JsonProcessingException e) {
            logger.error("Stored exam defaults unreadable:", e);
            throw new InvalidInputException(ErrorMessagesEnum.examDefaultError.getMeaning());
        }
    }

    @Override
    public NewExamResponseDTO createNewExam(final NewExamRequestDTO requestDTO) throws InvalidInputException {
        // The center is looked up before anything is closed or deleted, so without a center the
        // previous exam and its node rows stay as they are.
        CenterEntity centerEntity = getCenter();
        int sessionCount = nextSessionCount();

        examSessionRepository.closeAnyOpenExam();
        // Removes the node rows of every exam, not only the open one. This is what keeps
        // pulseCheck's lookup by node UUID alone down to a single row.
        examSessionNodeRepository.deleteAll();

        ExamSessionEntity entity = new ExamSessionEntity();
        entity.setExamUUID(new UUIDUtil().generate());
        entity.setCenterUUID(centerEntity.getUuid());
        entity.setExamName(requestDTO.getExamName());
        entity.setSubject(SubjectsEnum.English.toString());
        entity.setStatus(ExamStatusEnum.PENDING.toString());
        entity.setDurationInMinutes(requestDTO.getDuration());
        entity.setNumberOfQuestions(requestDTO.getNumberOfQuestions());
        entity.setCapacity(requestDTO.getCapacity());
        entity.setSessionCount(sessionCount);
        // No exam node rows exist yet, so the starting figure comes from the client-node table.
        entity.setConnectedNodes((int) clientNodeRepository.countAllByStatus(NodeStatusesEnum.CONNECTED.toString()));

        return new NewExamResponseDTO(examSessionRepository.saveAndFlush(entity));
    }

    @Override
    public ExamSessionDTO startExam(final String examUUID) throws InvalidInputException {
        ExamSessionEntity entity = getExam(examUUID);
        if (!ExamStatusEnum.PENDING.toString().equals(entity.getStatus())) {
            throw new InvalidInputException(ErrorMessagesEnum.examAlreadyStartedError.getMeaning());
        }
        int connectedNodes = (int) clientNodeRepository.countAllByStatus(NodeStatusesEnum.CONNECTED.toString());
        // A capacity of 0 sets no minimum. For example, capacity 2 with 1 connected client node is
        // refused with nodesIncompleteError.
        if (entity.getCapacity() > 0 && connectedNodes < entity.getCapacity()) {
            throw new InvalidInputException(ErrorMessagesEnum.nodesIncompleteError.getMeaning());
        }

        Date startDateTime = new Date();
        entity.setStatus(ExamStatusEnum.STARTED.toString());
        entity.setStartDateTime(startDateTime);
        // The end time is the start plus the duration: a 60-minute exam ends 3,600,000 ms after it
        // starts.
        entity.setEndDateTime(new Date(startDateTime.getTime() + TimeUnit.MINUTES.toMillis(entity.getDurationInMinutes())));
        // Saved before the broadcast, so a node that reacts to the notification by joining already
        // finds the exam STARTED.
        examSessionRepository.saveAndFlush(entity);

        ExamSessionDTO examSessionDTO = new ExamSessionDTO(entity);
        notifyNodes(SocketMessagePayloadTypesEnum.START_EXAM_NOTIFICATION, new ExamSessionStartNotificationDTO(examSessionDTO));
        return examSessionDTO;
    }

    @Override
    public ExamSessionDTO monitorExam(final String examSessionUUID) throws InvalidInputException {
        ExamSessionEntity entity = getExam(examSessionUUID);

        // Nodes silent for over a minute: count the failure first, then mark them disconnected.
        Date previousMinute = new Date(System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(1));
        examSessionNodeRepository.updateAllSetDisconnectedCountWhereUpdatedAtLessThan(previousMinute);
        examSessionNodeRepository.updateAllSetConnectedStatusWhereUpdatedAtLessThan(
                ExamNodeStatusEnum.NOT_CONNECTED.toString(), previousMinute);

        // The status is set in memory only here. updateCounters saves the entity, which persists
        // it.
        if (ExamStatusEnum.STARTED.toString().equals(entity.getStatus()) && entity.getEndDateTime().before(new Date())) {
            entity.setStatus(ExamStatusEnum.COMPLETED.toString());
        }
        List<ExamSessionNodeEntity> nodes = updateCounters(entity);

        ExamSessionDTO examSessionDTO = new ExamSessionDTO(entity);
        examSessionDTO.setNodesList(nodes.stream().map(node -> {
            ExamSessionNodeDTO nodeDTO = new ExamSessionNodeDTO(node);
            // Minutes are truncated: 119 seconds of silence shows 1, and 120 seconds shows 2.
            nodeDTO.setLastUpdatedMinutesAgo((int) TimeUnit.MILLISECONDS.toMinutes(
                    System.currentTimeMillis() - node.getUpdatedAt().getTime()));
            return nodeDTO;
        }).collect(Collectors.toList()));
        return examSessionDTO;
    }

    @Override
    public SimpleMessageDTO endExamByAdmin(final String examSessionUUID) throws InvalidInputException {
        ExamSessionEntity entity = getExam(examSessionUUID);
        entity.setStatus(ExamStatusEnum.COMPLETED.toString());
        List<ExamSessionNodeEntity> nodes = updateCounters(entity);
        // Counts the rows whose end status is still NOT_ENDED when the admin ends the exam. For
        // example, a node that only submitted answers is counted here. The session is saved again
        // because updateCounters saved it before this figure was set.
        entity.setTotalTerminated(count(nodes, node -> ExamNodeStatusEnum.NOT_ENDED.toString().equals(node.getEndStatus())));
        examSessionRepository.save(entity);

        ExamSessionEndNotificationDTO endNotificationDTO = new ExamSessionEndNotificationDTO();
        endNotificationDTO.setExamUUID(examSessionUUID);
        notifyNodes(SocketMessagePayloadTypesEnum.STOP_EXAM_NOTIFICATION, endNotificationDTO);
        return new SimpleMessageDTO("Exam ended.");
    }

    @Override
    public ResponseMessage uploadExam(final String examSessionUUID) throws InvalidInputException {
        ExamSessionEntity entity = getExam(examSessionUUID);
        ExamSessionDTO examSessionDTO = new ExamSessionDTO(entity);
        examSessionDTO.setCenterReferenceNumber(getCenter().getReferenceNumber());
        examSessionDTO.setIsUploaded(entity.getIsUploaded());
        examSessionDTO.setNodesList(examNodes(examSessionUUID).stream().map(ExamSessionNodeDTO::new).collect(Collectors.toList()));

        ResponseMessage responseMessage = autobotClient.uploadExam(examSessionDTO);
        // Only an OK reply marks the exam UPLOADED. Any other reply, including null, is returned
        // unchanged and leaves the exam as it was.
        if (responseMessage != null && ResponseCodes.OK.getMeaning().equals(responseMessage.getCode())) {
            entity.setStatus(ExamStatusEnum.UPLOADED.toString());
            entity.setIsUploaded(1);
            examSessionRepository.save(entity);
        }
        return responseMessage;
    }

    @Override
    public ExamSessionDTO joinExam(final JoinExamRequestDTO requestDTO) throws InvalidInputException {
        ExamSessionEntity entity = getExam(requestDTO.getExamUUID());
        // Joining is allowed only while the exam is STARTED.
        if (!ExamStatusEnum.STARTED.toString().equals(entity.getStatus())) {
            throw new InvalidInputException(ErrorMessagesEnum.examStartInvalidUUID.getMeaning());
        }
        ClientNodeEntity clientNode = clientNodeRepository.findByNodeUUID(requestDTO.getNodeUUID());
        if (clientNode == null) {
            throw new InvalidInputException(ErrorMessagesEnum.nodeRegistrationError.getMeaning());
        }

        ExamSessionNodeEntity node = examSessionNodeRepository.findByNodeUUIDAndExamUUID(
                requestDTO.getNodeUUID(), requestDTO.getExamUUID());
        // On a rejoin the existing row is reused, so its start time and start and end statuses are
        // kept. Only the connection status and time left are refreshed below.
        if (node == null) {
            node = new ExamSessionNodeEntity();
            node.setNodeUUID(clientNode.getNodeUUID());
            node.setCandidateName(clientNode.getCandidateName());
            node.setRegistrationNumber(clientNode.getRegistrationNumber());
            node.setIpAddress(clientNode.getIpAddress());
            node.setCenterUUID(entity.getCenterUUID());
            node.setExamName(entity.getExamName());
            node.setExamUUID(entity.getExamUUID());
            node.setSubject(entity.getSubject());
            node.setStartStatus(ExamNodeStatusEnum.STARTED.toString());
            node.setEndStatus(ExamNodeStatusEnum.NOT_ENDED.toString());
            node.setStartTime(new Date());
        }
        node.setConnectedStatus(ExamNodeStatusEnum.CONNECTED.toString());
        node.setTimeLeftInMinutes(new ExamSessionDTO(entity).getTimeLeftInMinutes());
        examSessionNodeRepository.save(node);

        updateCounters(entity);
        return new ExamSessionDTO(entity);
    }

    @Override
    public SubmitAnswerResponseDTO submitAnswer(final SubmitAnswerRequestDTO requestDTO) throws InvalidInputException {
        ExamSessionEntity entity = getExam(requestDTO.getExamUUID());
        // The submission is recorded, or refused for an unknown node, before the instruction is
        // chosen.
        ExamSessionNodeEntity node = recordSubmission(entity, requestDTO);

        // Any of three conditions asks the node to submit: the exam is not STARTED, the end time
        // has passed (now equal to the end time counts as over), or the node has reached the
        // question count. With 3 questions, a count of 2 continues and a count of 3 submits.
        boolean submit = !ExamStatusEnum.STARTED.toString().equals(entity.getStatus())
                || !new Date().before(entity.getEndDateTime())
                || requestDTO.getSubmissionCount() >= entity.getNumberOfQuestions();

        SubmitAnswerResponseDTO responseDTO = new SubmitAnswerResponseDTO();
        responseDTO.setInstruction((submit ? SubmitInstructionsEnum.SUBMIT : SubmitInstructionsEnum.CONTINUE).toString());
        responseDTO.setExamUUID(entity.getExamUUID());
        responseDTO.setTimeLeftInMinutes(node.getTimeLeftInMinutes());
        responseDTO.setTotalSubmissionsByNode(node.getSubmissionCount());
        return responseDTO;
    }

    @Override
    public SimpleMessageDTO submitExamByNode(final SubmitAnswerRequestDTO requestDTO) throws InvalidInputException {
        ExamSessionEntity entity = getExam(requestDTO.getExamUUID());
        ExamSessionNodeEntity node = recordSubmission(entity, requestDTO);
        // recordSubmission has already saved the row; it is saved again with the end status so
        // that updateCounters counts it as submitted.
        node.setEndStatus(ExamNodeStatusEnum.ENDED.toString());
        node.setEndTime(new Date());
        examSessionNodeRepository.save(node);

        updateCounters(entity);
        return new SimpleMessageDTO("Exam submitted.");
    }

    @Override
    public void pulseCheck(final PulseCheckDTO requestDTO) {
        logger.info("Pulse check from node {}", requestDTO.getNodeUUID());
        // updatedAt is set by hand so that an unchanged row is still written and its timestamp
        // refreshed.
        ClientNodeEntity clientNode = clientNodeRepository.findByNodeUUID(requestDTO.getNodeUUID());
        if (clientNode != null) {
            clientNode.setStatus(NodeStatusesEnum.CONNECTED.toString());
            clientNode.setUpdatedAt(new Date());
            clientNodeRepository.save(clientNode);
        }
        // Refreshing updatedAt moves the row past monitorExam's one-minute cutoff, and the status
        // is set back to CONNECTED. A missing row on either side is skipped without error.
        ExamSessionNodeEntity node = examSessionNodeRepository.findByNodeUUID(requestDTO.getNodeUUID());
        if (node != null) {
            node.setConnectedStatus(ExamNodeStatusEnum.CONNECTED.toString());
            node.setUpdatedAt(new Date());
            examSessionNodeRepository.save(node);
        }
    }

    @Override
    public void removeReports() throws InvalidInputException {
        RemoveReportsRequestDTO requestDTO = new RemoveReportsRequestDTO();
        requestDTO.setCenterUUID(getCenter().getUuid());
        // The server's reply is not read.
        autobotClient.removeAllReports(requestDTO);
    }

    @Override
    public ExamSessionNodeDTO findByNodeUUIDAndExamUUID(final String nodeUUID, final String examUUID)
            throws InvalidInputException {
        ExamSessionNodeEntity node = examSessionNodeRepository.findByNodeUUIDAndExamUUID(nodeUUID, examUUID);
        if (node == null) {
            throw new InvalidInputException(ErrorMessagesEnum.examStartInvalidUUID.getMeaning());
        }
        return new ExamSessionNodeDTO(node);
    }

    @Override
    public int countAllNodes() {
        // Counts every node row, which after createNewExam means the current exam's rows only.
        return (int) examSessionNodeRepository.count();
    }

    @Override
    public void setUploadIncomplete(String examUUID) {
        ExamSessionEntity entity = examSessionRepository.findByExamUUID(examUUID);
        if (entity == null) {
            logger.error("setUploadIncomplete: no exam {}", examUUID);
            return;
        }
        entity.setStatus(ExamStatusEnum.COMPLETED.toString());
        entity.setIsUploaded(0);
        examSessionRepository.save(entity);
    }

    @PostConstruct
    public void init() {
        getExamDefaultValuesFromServer();
    }

    private ExamSessionEntity getExam(String examUUID) throws InvalidInputException {
        ExamSessionEntity entity = examSessionRepository.findByExamUUID(examUUID);
        if (entity == null) {
            throw new InvalidInputException(ErrorMessagesEnum.examStartInvalidUUID.getMeaning());
        }
        return entity;
    }

    private CenterEntity getCenter() throws InvalidInputException {
        // Uses the first stored center. No center gives centerNotRegistered.
        return centerRepository.findAll().stream().findFirst()
                .orElseThrow(() -> new InvalidInputException(ErrorMessagesEnum.centerNotRegistered.getMeaning()));
    }

    /**
     * Counts every stored session, whatever its status. With 4 stored, the next is 5.
     */
    private int nextSessionCount() {
        return (int) examSessionRepository.count() + 1;
    }

    private List<ExamSessionNodeEntity> examNodes(String examUUID) {
        // Loads every node row and filters in memory. Rows with no exam UUID are left out.
        return examSessionNodeRepository.findAll().stream()
                .filter(node -> examUUID.equals(node.getExamUUID()))
                .collect(Collectors.toList());
    }

    private static int count(List<ExamSessionNodeEntity> nodes, Predicate<ExamSessionNodeEntity> predicate) {
        return (int) nodes.stream().filter(predicate).count();
    }

    /**
     * Recomputes the session's counters from its node rows and saves the session.
     */
    private List<ExamSessionNodeEntity> updateCounters(ExamSessionEntity entity) {
        // Worked example with three rows: A is connected and ended; B is not connected, not ended,
        // with 2 failures; C is connected, not ended, with 1 failure. This gives connected 2,
        // disconnected 1, submitted 1, failure count 3, unique failing nodes 2 and permanent loss
        // 1 (B). A row with any other status string falls into no status count.
        List<ExamSessionNodeEntity> nodes = examNodes(entity.getExamUUID());
        String connected = ExamNodeStatusEnum.CONNECTED.toString();
        String notConnected = ExamNodeStatusEnum.NOT_CONNECTED.toString();
        entity.setConnectedNodes(count(nodes, node -> connected.equals(node.getConnectedStatus())));
        entity.setDisconnectedNodes(count(nodes, node -> notConnected.equals(node.getConnectedStatus())));
        entity.setTotalNodesStarted(count(nodes, node -> ExamNodeStatusEnum.STARTED.toString().equals(node.getStartStatus())));
        entity.setTotalNodesSubmitted(count(nodes, node -> ExamNodeStatusEnum.ENDED.toString().equals(node.getEndStatus())));
        entity.setTotalNetworkFailureCount(nodes.stream().mapToInt(ExamSessionNodeEntity::getTotalNetworkFailureDuringExam).sum());
        entity.setTotalNetworkFailureByUniqueNodeCount(count(nodes, node -> node.getTotalNetworkFailureDuringExam() > 0));
        entity.setPermanentNetworkLossCount(count(nodes, node -> notConnected.equals(node.getConnectedStatus())
                && ExamNodeStatusEnum.NOT_ENDED.toString().equals(node.getEndStatus())));
        examSessionRepository.save(entity);
        return nodes;
    }

    /**
     * Records a node's latest submission figures. An unknown node for this exam is refused.
     */
    private ExamSessionNodeEntity recordSubmission(ExamSessionEntity entity, SubmitAnswerRequestDTO requestDTO)
            throws InvalidInputException {
        ExamSessionNodeEntity node = examSessionNodeRepository.findByNodeUUIDAndExamUUID(
                requestDTO.getNodeUUID(), entity.getExamUUID());
        if (node == null) {
            throw new InvalidInputException(ErrorMessagesEnum.examContinueError.getMeaning());
        }
        // submissionCount takes the node's own figure rather than being incremented, while
        // responseCount grows by one per call. Reports of 1 and then 3 leave submissionCount 3 and
        // responseCount 2.
        node.setSubmissionCount(requestDTO.getSubmissionCount());
        node.setResponseCount(node.getResponseCount() + 1);
        node.setCpuUsage(requestDTO.getCpuUsage());
        node.setRamUsage(requestDTO.getRamUsage());
        node.setDataSent(requestDTO.getDataSent());
        node.setDataReceived(requestDTO.getDataReceived());
        node.setLastSubmissionDateTime(new Date());
        node.setTimeLeftInMinutes(new ExamSessionDTO(entity).getTimeLeftInMinutes());
        // A submission counts as proof of connection, which undoes a NOT_CONNECTED mark left by
        // monitorExam.
        node.setConnectedStatus(ExamNodeStatusEnum.CONNECTED.toString());
        return examSessionNodeRepository.save(node);
    }

    /**
     * Every subscriber to the topic receives the message. The payload type string is what lets a
     * node tell a start notification from a stop notification.
     */
    private void notifyNodes(SocketMessagePayloadTypesEnum payloadType, Object payload) {
        CustomSocketMessage message = new CustomSocketMessage();
        message.setPayloadType(payloadType.toString());
        message.setPayload(payload);
        simpMessagingTemplate.convertAndSend("/topic/watch-exam-session-node", message);
    }
}

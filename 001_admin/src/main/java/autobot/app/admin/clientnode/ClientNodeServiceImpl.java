/*
 * Registers exam client nodes that connect to the admin server and tells each one whether it can
 * join a running exam. registerClientNode checks the request and app version, and applies center
 * and exam capacity limits only to nodes not yet stored. It then copies the node's hardware
 * details onto its entity, saves it, and for new nodes derives a candidate name and registration
 * number from the database id. Next it pushes the count of connected nodes to the admin topic.
 * When a started exam has not yet ended, it attaches that exam's start notification if the node
 * already belongs to the session or the session still has room. init resets nodes to disconnected
 * at startup, so the connected count reflects only nodes that register after that.
 */
package autobot.app.admin.clientnode;

import autobot.app.admin.center.CenterEntity;
import autobot.app.admin.center.CenterRepository;
import autobot.app.admin.enums.SubjectsEnum;
import autobot.app.admin.exam.ExamService;
import autobot.app.admin.exam.ExamSessionDTO;
import autobot.app.admin.exam.ExamSessionEntity;
import autobot.app.admin.exam.ExamSessionNodeEntity;
import autobot.app.admin.exam.ExamSessionNodeRepository;
import autobot.app.admin.exam.ExamSessionRepository;
import autobot.app.admin.exam.ExamSessionStartNotificationDTO;
import autobot.app.admin.exam.ExamStatusEnum;
import autobot.app.admin.exceptions.InvalidInputException;
import autobot.app.admin.util.UUIDUtil;

import java.util.Date;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.stereotype.Service;

@Service
public class ClientNodeServiceImpl implements ClientNodeService {

    @Autowired
    SimpMessagingTemplate simpMessagingTemplate;

    @Autowired
    ClientNodeRepository clientNodeRepository;

    @Autowired
    CenterRepository centerRepository;

    @Autowired
    ExamSessionRepository examSessionRepository;

    @Autowired
    ExamSessionNodeRepository examSessionNodeRepository;

    @Qualifier("examServiceImpl")
    @Autowired
    ExamService examService;

    /**
     * Must equal the version each client sends; any mismatch, including a missing client version,
     * rejects the registration.
     */
    @Value("${app.version}")
    private String appVersion;

    private static Logger logger = LoggerFactory.getLogger(ClientNodeServiceImpl.class);

    @Override
    public ConnectToServerResponseDTO registerClientNode(ConnectToServerRequestDTO requestDTO)
            throws InvalidInputException {

        // The IP address is the only field the request must carry; a null request is rejected here
        // before any lookup.
        if (requestDTO == null || requestDTO.getIpAddress() == null) {
            throw new InvalidInputException("Cannot register node due to missing information: IP Address.");
        }

        // equals is called on the configured value, so a null client version fails the comparison
        // instead of throwing NullPointerException.
        if (!appVersion.equals(requestDTO.getAppVersion())) {
            throw new InvalidInputException(String.format("Cannot register due to outdated app. Please update to version: %s", appVersion));
        }


        // A null or unknown node UUID finds no entity and takes the new-node path. A known UUID
        // reuses its row and skips every capacity check, so a reconnecting node is not turned away
        // by the limits.
        ClientNodeEntity entity = clientNodeRepository.findByNodeUUID(requestDTO.getNodeUUID());
        boolean isNewEntity = false;
        String nodeUUID;
        if (entity == null) {

            // Check against center capacity
            int totalConnectedNodesCheck = (int) clientNodeRepository.count();
            // count() covers every stored node, connected or not, and the limits below compare
            // against that total. Only the first center row is read; with no center the capacity
            // is 0, which turns the check off. Example: capacity 30 and 30 stored nodes gives 30
            // >= 30, and the request is rejected.
            Optional<CenterEntity> centerEntity = centerRepository.findAll().stream().findFirst();
            int capacity = centerEntity.isPresent() ? centerEntity.get().getCapacity() : 0;
            if (capacity > 0 && totalConnectedNodesCheck >= capacity) {
                throw new InvalidInputException(String.format("Cannot register node due to capacity limit reached for this center. Total connected nodes: %d, Center capacity: %d",
                        totalConnectedNodesCheck, capacity));
            }

            // Check against pending exam capacity
            ExamSessionEntity pendingExamSessionEntity =
                    examSessionRepository.findFirstByStatusOrderByIdDesc(ExamStatusEnum.PENDING.toString());
            // A pending session takes precedence: when one exists, its capacity is the only exam
            // limit checked and the started-session branch is skipped. A capacity of 0 means no
            // limit.
            if (pendingExamSessionEntity != null) {
                int pendingExamCapacity = pendingExamSessionEntity.getCapacity();

                if (pendingExamCapacity > 0 && totalConnectedNodesCheck >= pendingExamCapacity) {
                    throw new InvalidInputException(String.format("Cannot register node due to capacity limit reached for pending exam. Total connected nodes: %d, Pending exam capacity: %d",
                            totalConnectedNodesCheck, pendingExamCapacity));
                }
            } else {

                // Check against started exam capacity
                ExamSessionEntity ongoingExamSessionEntity =
                        examSessionRepository.findFirstByStatusOrderByIdDesc(ExamStatusEnum.STARTED.toString());
                // Reached only when no session is pending; as above, a capacity of 0 disables the
                // limit.
                if (ongoingExamSessionEntity != null) {
                    int startedExamCapacity = ongoingExamSessionEntity.getCapacity();

                    if (startedExamCapacity > 0 && totalConnectedNodesCheck >= startedExamCapacity) {
                        throw new InvalidInputException(String.format("Cannot register node due to capacity limit reached for ongoing exam. Total connected nodes: %d, Pending exam capacity: %d",
                                totalConnectedNodesCheck, startedExamCapacity));
                    }
                }
            }

            // Reached only after all limits pass; the new UUID is returned to the client so it can
            // identify itself when it reconnects.
            isNewEntity = true;
            entity = new ClientNodeEntity();
            nodeUUID = new UUIDUtil().generate();
            entity.setNodeUUID(nodeUUID);
        } else {
            nodeUUID = entity.getNodeUUID();
        }

        // Every registration overwrites the stored details with the request's values, nulls
        // included, so a reconnect refreshes them.
        entity.setIpAddress(requestDTO.getIpAddress());
        entity.setSysModel(requestDTO.getSysModel());
        entity.setSysOEM(requestDTO.getSysOEM());
        entity.setSysSerial(requestDTO.getSysSerial());
        entity.setOsArchitecture(requestDTO.getOsArchitecture());
        entity.setOsDistribution(requestDTO.getOsDistribution());
        entity.setOsHostname(requestDTO.getOsHostname());
        entity.setCpuBrand(requestDTO.getCpuBrand());
        entity.setCpuCores(requestDTO.getCpuCores());
        entity.setCpuManufacturer(requestDTO.getCpuManufacturer());
        entity.setCpuMaxSpeed(requestDTO.getCpuMaxSpeed());
        entity.setCpuMaxSpeedStr(requestDTO.getCpuMaxSpeedStr());
        entity.setCpuPhysicalCores(requestDTO.getCpuPhysicalCores());
        entity.setCpuProcessors(requestDTO.getCpuProcessors());
        entity.setCpuSpeed(requestDTO.getCpuSpeed());
        entity.setCpuSpeedStr(requestDTO.getCpuSpeedStr());
        // These numbers arrive as strings. A null or non-numeric value is logged, and the entity
        // keeps the value it already had instead of failing the registration.
        try {
            entity.setMemSize(Long.parseLong(requestDTO.getMemSize()));
        } catch (Exception e) {
            logger.error("Error parsing memory size", e);
        }
        entity.setMemSizeStr(requestDTO.getMemSizeStr());
        try {
            entity.setMemSizeTotalAvailable(Long.parseLong(requestDTO.getMemSizeTotalAvailable()));
        } catch (Exception e) {
            logger.error("Error parsing total memory size", e);
        }
        entity.setMemSizeTotalAvailableStr(requestDTO.getMemSizeTotalAvailableStr());
        entity.setDskType(requestDTO.getDskType());
        entity.setDskSerial(requestDTO.getDskSerial());
        entity.setDskSize(requestDTO.getDskSize());
        entity.setDskSizeStr(requestDTO.getDskSizeStr());
        entity.setNetInterface(requestDTO.getNetInterface());
        entity.setNetMacAddress(requestDTO.getNetMacAddress());
        entity.setNetSpeed(requestDTO.getNetSpeed());
        try {
            entity.setNetSpeedLong(Long.parseLong(requestDTO.getNetSpeedLong()));
        } catch (Exception e) {
            logger.error("Error parsing network speed", e);
        }
        entity.setUuidThinId(requestDTO.getUuidThinId());
        entity.setUuidUniqueId(requestDTO.getUuidUniqueId());
        entity.setMotherBoardSerial(requestDTO.getMotherBoardSerial());
        entity.setCpuProcessorID(requestDTO.getCpuProcessorID());
        // A reconnect also moves a disconnected node back to CONNECTED.
        entity.setStatus(NodeStatusesEnum.CONNECTED.toString());
        // Saved and flushed before naming, because the candidate name and registration number are
        // built from the generated id.
        clientNodeRepository.saveAndFlush(entity);

        // Generate candidate name
        String candidateName;
        String registrationNumber;

        if (isNewEntity) {
            // toIntExact throws ArithmeticException for ids beyond int range. Example: id 12 gives
            // "Candidate 12" and registration number 7590900 - 12 = 7590888.
            int entityId = Math.toIntExact(entity.getId());
            candidateName = String.format("Candidate %d", entityId);

            registrationNumber = String.valueOf(7590900 - entityId);
            entity.setRegistrationNumber(registrationNumber);
            entity.setCandidateName(candidateName);
            // A second save stores the derived values; existing nodes keep the ones set at their
            // first registration.
            clientNodeRepository.save(entity);
        } else {
            candidateName = entity.getCandidateName();
            registrationNumber = entity.getRegistrationNumber();
        }

        // Send total connected nodes to admin
        int totalConnectedNodes = (int) clientNodeRepository.countAllByStatus(NodeStatusesEnum.CONNECTED.toString());
        // Counted after the save, so the total already includes this node.
        simpMessagingTemplate.convertAndSend("/topic/watch-connected-nodes-admin", new ConnectedNodesCounterDTO(totalConnectedNodes));

        // The subject is always English whichever node connects.
        ConnectToServerResponseDTO connectToServerResponseDTO =
                new ConnectToServerResponseDTO(nodeUUID, candidateName, registrationNumber, SubjectsEnum.English.toString());

        // Check if there's an exam in progress
        ExamSessionEntity examSessionEntity = examSessionRepository.findFirstByStatusOrderByIdDesc(ExamStatusEnum.STARTED.toString());
        // Only the newest started session is considered; without one, isExamInProgress stays
        // false.
        if (examSessionEntity != null) {
            Date examEndDateTime = examSessionEntity.getEndDateTime();
            Date now = new Date();
            // A session past its end time counts as over even though its status is still STARTED.
            if (now.after(examEndDateTime)) {
                connectToServerResponseDTO.setExamInProgress(false);
                return connectToServerResponseDTO;
            }
            ExamSessionDTO examSessionDTO = new ExamSessionDTO(examSessionEntity);
            ExamSessionStartNotificationDTO examSessionStartNotificationDTO = new ExamSessionStartNotificationDTO(examSessionDTO);

            // Check if this session has already started for this node, to get progress
            ExamSessionNodeEntity examSessionNodeEntity = examSessionNodeRepository.findByNodeUUIDAndExamUUID(nodeUUID, examSessionEntity.getExamUUID());
            // A node already in the session gets its submission count so it can resume, and it
            // bypasses the capacity check because it already holds a place.
            if (examSessionNodeEntity != null) {
                examSessionStartNotificationDTO.setSubmissionCountSoFar(examSessionNodeEntity.getSubmissionCount());
            } else {
                // Check against started exam capacity
                int totalExamCapacity = examSessionEntity.getCapacity();
                // A node not yet in the session is registered but kept out of the exam when the
                // session is full. Only this session's nodes count.
                int totalExamNodes = (int) examSessionNodeRepository.countAllByExamUUID(examSessionEntity.getExamUUID());

                // Example: capacity 25 with 25 nodes in the session returns without the
                // notification.
                if (totalExamCapacity > 0 && totalExamNodes >= totalExamCapacity) {
                    connectToServerResponseDTO.setExamInProgress(false);
                    return connectToServerResponseDTO;
                }
            }

            // Reached by a node already in the session or by one that still found room; the client
            // receives the session details needed to start.
            connectToServerResponseDTO.setExamInProgress(true);
            connectToServerResponseDTO.setExamSessionStartNotificationDTO(examSessionStartNotificationDTO);
        }

        return connectToServerResponseDTO;
    }

    @PostConstruct
    public void init() {
        // Runs once after injection. Statuses left as CONNECTED before startup are cleared, so the
        // broadcast count starts from nodes that register again.
        clientNodeRepository.setAllAsDisconnected();
    }
}

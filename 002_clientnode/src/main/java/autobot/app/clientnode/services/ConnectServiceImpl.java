/*
 * Registers this client node with an admin server and keeps a live link to it. connectToAdmin
 * first tears down any earlier STOMP session and pulse task and stops the running exam process. It
 * then gathers hardware details, reuses any stored node UUID and POSTs the result to the admin
 * over HTTP. On an OK code it merges the admin's reply into the details, replaces the single
 * stored node row, and opens a STOMP websocket asynchronously. When that connection succeeds, a
 * pulse check starts and repeats every 10 seconds. activeSession and pulseCheckScheduledFuture are
 * read and written by the calling thread, the websocket callback and the scheduler thread.
 */
package autobot.app.clientnode.services;

import autobot.app.clientnode.dto.ConnectToAdminResponseDTO;
import autobot.app.clientnode.dto.NodeSystemPropertyDTO;
import autobot.app.clientnode.dto.PulseCheckDTO;
import autobot.app.clientnode.dto.ResponseMessage;
import autobot.app.clientnode.enums.ErrorMessagesEnum;
import autobot.app.clientnode.enums.ResponseCodes;
import autobot.app.clientnode.exceptions.InvalidInputException;
import autobot.app.clientnode.http.AutobotClient;
import autobot.app.clientnode.socket.AutobotStompSessionHandler;
import autobot.app.clientnode.storage.ClientNodeEntity;
import autobot.app.clientnode.storage.ClientNodeRepository;
import autobot.app.clientnode.util.IPAddress;
import autobot.app.clientnode.util.SystemInfoUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.SystemUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.messaging.converter.MappingJackson2MessageConverter;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandler;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.stereotype.Service;
import org.springframework.util.concurrent.ListenableFuture;
import org.springframework.util.concurrent.ListenableFutureCallback;
import org.springframework.web.socket.client.WebSocketClient;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.messaging.WebSocketStompClient;

@Service
public class ConnectServiceImpl implements ConnectService
{
    @Autowired
    private AutobotClient autobotClient;
    private static Logger logger = LoggerFactory.getLogger(ConnectServiceImpl.class);
    /**
     * Converts the admin reply's untyped payload into a ConnectToAdminResponseDTO; see the round
     * trip below.
     */
    private ObjectMapper mapper = new ObjectMapper();
    @Autowired
    ClientNodeRepository clientNodeRepository;
    @Autowired
    private ExamService examService;
    @Autowired
    private SystemInfoUtil systemInfoUtil;
    /**
     * Used by all three URL builders, so HTTP and websocket traffic reach the same port.
     */
    @Value("${admin.port}")
    private String adminPort;
    @Value("${app.version}")
    private String appVersion;
    @Autowired
    private TaskScheduler messageBrokerTaskScheduler;
    /**
     * Assigned only in the websocket success callback, and set back to null on the next
     * connectToAdmin.
     */
    private StompSession activeSession;
    private ScheduledFuture<?> pulseCheckScheduledFuture;
    /**
     * Runs the repeating pulse-check task; a new task is scheduled on each successful websocket
     * connection.
     */
    private ScheduledExecutorService executorService = Executors.newScheduledThreadPool(2);

    @Override
    public NodeSystemPropertyDTO connectToAdmin(String adminIpAddress) throws InvalidInputException, JsonProcessingException {

        // The pulse task is cancelled even when the session has already dropped.
        if(activeSession != null) {
            try {
                // cancel(false) lets a pulse send that is already running finish instead of
                // interrupting it. Any exception is logged so that reconnecting still goes on.
                pulseCheckScheduledFuture.cancel(false);
            } catch (Exception e) {
                logger.error("Error while cancelling pulse check scheduled future", e);
            }
            if (activeSession.isConnected()) {
                activeSession.disconnect();
            }
            // Cleared so the old session is not reused if the new websocket connection fails.
            activeSession = null;
        }

        // Runs on every call, even the first, whether or not a session existed.
        examService.stopCurrentProcess();

        NodeSystemPropertyDTO nodeSystemPropertyDTO = getSystemDetails();
        // On first run no row exists, so the request goes without a UUID, and the admin's reply
        // supplies one below.
        String existingUUID = getClientNodeUUIDFromDatabase();
        if(existingUUID != null) {
            nodeSystemPropertyDTO.setNodeUUID(existingUUID);
        }

        nodeSystemPropertyDTO.setAppVersion(appVersion);

        String url = generateAdminHTTPUrl(adminIpAddress);
        String path = "/api/client/connect";
        ResponseMessage responseMessage = autobotClient.connectToAdmin(URI.create(url), nodeSystemPropertyDTO, path);
        // Compared without regard to case against ResponseCodes.OK's string.
        if(responseMessage.getCode().equalsIgnoreCase(ResponseCodes.OK.getMeaning())) {
            // The payload arrives as a generic structure. Writing it back to JSON and reading it
            // as the typed DTO converts it; a mismatch raises the declared
            // JsonProcessingException.
            ConnectToAdminResponseDTO responseDTO = mapper.readValue(
                    mapper.writeValueAsString(responseMessage.getPayload()),
                    new TypeReference<ConnectToAdminResponseDTO>() {});
            // The admin's UUID replaces any stored one, so it wins when the two disagree.
            nodeSystemPropertyDTO.setNodeUUID(responseDTO.getNodeUUID());
            nodeSystemPropertyDTO.setCandidateName(responseDTO.getCandidateName());
            nodeSystemPropertyDTO.setRegistrationNumber(responseDTO.getRegistrationNumber());
            nodeSystemPropertyDTO.setSubject(responseDTO.getSubject());
            nodeSystemPropertyDTO.setAdminIpAddress(adminIpAddress);
            // Saved before the websocket opens, because sendPulseCheckToAdmin reads the node UUID
            // back from this stored row.
            saveNodeDetails(nodeSystemPropertyDTO);
            String wsURL = String.format("%s/sock-endpoint", generateAdminWSUrl(adminIpAddress));
            WebSocketClient client = new StandardWebSocketClient();
            WebSocketStompClient stompClient = new WebSocketStompClient(client);
            // The Jackson converter turns the PulseCheckDTO sent over the session into JSON.
            stompClient.setMessageConverter(new MappingJackson2MessageConverter());

            if (responseDTO.isExamInProgress()) {
                // The in-progress exam is handed to examService and also copied into the returned
                // details, so both the service and the caller see it.
                this.examService.setExamSessionStartNotificationDTO(responseDTO.getExamSessionStartNotificationDTO());
                nodeSystemPropertyDTO.setExamInProgress(true);
                nodeSystemPropertyDTO.setExamSessionStartNotificationDTO(responseDTO.getExamSessionStartNotificationDTO());
            }

            // The handler gets the same examService instance, so exam activity that arrives over
            // the socket goes through the service this class has just reset.
            StompSessionHandler sessionHandler = new AutobotStompSessionHandler(examService);
            // connect is asynchronous, so this method returns before the session opens. On failure
            // the error is logged, no pulse check starts and activeSession stays null.
            ListenableFuture<StompSession> sessionFuture = stompClient.connect(wsURL, sessionHandler);
            sessionFuture.addCallback(new ListenableFutureCallback<>() {
                @Override
                public void onSuccess(StompSession session) {
                    // Set before the pulse task is scheduled, so the first tick, 10 seconds later,
                    // finds a session.
                    activeSession = session;
                    sendPulseCheckToAdmin();
                }

                @Override
                public void onFailure(Throwable ex) {
                    logger.error("Websocket connection to admin failed", ex);
                }
            });
            // May return before the websocket has opened or failed.
            return nodeSystemPropertyDTO;
        } else {
            // Uses the admin's message if there is one; otherwise the generic connectionError
            // text.
            throw new InvalidInputException(responseMessage.getMessage() != null ? responseMessage.getMessage() : ErrorMessagesEnum.connectionError.getMeaning());
        }
    }

    /**
     * Copies the details into a new entity. memSize and netSpeedLong arrive as strings and are
     * parsed to long here; a null or non-numeric value is logged and that entity field is left
     * unset.
     */
    private void saveNodeDetails(NodeSystemPropertyDTO requestDTO) {
        ClientNodeEntity entity = new ClientNodeEntity();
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
        entity.setCpuPhysicalCores(requestDTO.getCpuPhysicalCores());
        entity.setCpuProcessors(requestDTO.getCpuProcessors());
        entity.setCpuSpeed(requestDTO.getCpuSpeed());
        try {
            entity.setMemSize(Long.parseLong(requestDTO.getMemSize()));
        } catch (Exception e) {
            logger.error("Error parsing memory size", e);
        }
        entity.setDskType(requestDTO.getDskType());
        entity.setDskSerial(requestDTO.getDskSerial());
        entity.setDskSize(requestDTO.getDskSize());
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
        entity.setNodeUUID(requestDTO.getNodeUUID());
        entity.setRegistrationNumber(requestDTO.getRegistrationNumber());
        entity.setCandidateName(requestDTO.getCandidateName());
        entity.setAdminIpAddress(requestDTO.getAdminIpAddress());

        // Deleting every row before saving keeps the table at one node, which
        // getClientNodeUUIDFromDatabase reads as the first row.
        clientNodeRepository.deleteAll();
        clientNodeRepository.save(entity);
    }

    /**
     * Builds the node details mostly from systemInfoUtil's string map, looked up by key; a missing
     * key yields null. The IP comes from IPAddress, and OS architecture and version come from JVM
     * properties through SystemUtils.
     */
    private NodeSystemPropertyDTO getSystemDetails() {
        NodeSystemPropertyDTO nodeSystemPropertyDTO = new NodeSystemPropertyDTO();
        Map<String, String> systemInformation = systemInfoUtil.getSystemInformation();
        nodeSystemPropertyDTO.setIpAddress(IPAddress.getMyIpAddress());
        nodeSystemPropertyDTO.setSystemIPAddress(systemInformation.get("systemIPAddress"));
        nodeSystemPropertyDTO.setSysModel(systemInformation.get("sysModel"));
        nodeSystemPropertyDTO.setSysOEM(systemInformation.get("sysOEM"));
        nodeSystemPropertyDTO.setSysSerial(systemInformation.get("sysSerial"));


        nodeSystemPropertyDTO.setOsArchitecture(SystemUtils.OS_ARCH);
        nodeSystemPropertyDTO.setOsDistribution(SystemUtils.OS_VERSION);
        nodeSystemPropertyDTO.setOsHostname(systemInformation.get("osHostname"));

        nodeSystemPropertyDTO.setCpuBrand(systemInformation.get("cpuBrand"));
        // Unlike the guarded parses below, a missing or non-numeric cpuCores throws
        // NumberFormatException out of connectToAdmin before any HTTP call.
        nodeSystemPropertyDTO.setCpuCores(Integer.parseInt(systemInformation.get("cpuCores")));
        nodeSystemPropertyDTO.setCpuManufacturer(systemInformation.get("cpuManufacturer"));
        nodeSystemPropertyDTO.setCpuMaxSpeedStr(systemInformation.get("cpuMaxSpeedStr"));
        nodeSystemPropertyDTO.setCpuSpeedStr(systemInformation.get("cpuSpeedStr"));
        // Each guarded parse prints a failure and leaves that field unset, so one bad value does
        // not stop registration.
        try {
            nodeSystemPropertyDTO.setCpuMaxSpeed(Long.parseLong(systemInformation.get("cpuMaxSpeed")));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            nodeSystemPropertyDTO.setCpuPhysicalCores(Integer.parseInt(systemInformation.get("cpuPhysicalCores")));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            nodeSystemPropertyDTO.setCpuProcessors(Integer.parseInt(systemInformation.get("cpuProcessors")));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            nodeSystemPropertyDTO.setCpuSpeed(Long.parseLong(systemInformation.get("cpuSpeed")));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // memSize stays a string here; saveNodeDetails parses it later.
        nodeSystemPropertyDTO.setMemSize(systemInformation.get("memSize"));
        nodeSystemPropertyDTO.setMemSizeStr(systemInformation.get("memSizeStr"));
        nodeSystemPropertyDTO.setMemSizeTotalAvailable(systemInformation.get("memSizeTotalAvailable"));
        nodeSystemPropertyDTO.setMemSizeTotalAvailableStr(systemInformation.get("memSizeTotalAvailableStr"));

        nodeSystemPropertyDTO.setDskSerial(systemInformation.get("dskSerial"));
        nodeSystemPropertyDTO.setDskSize(systemInformation.get("dskSize"));
        nodeSystemPropertyDTO.setDskSizeStr(systemInformation.get("dskSizeStr"));
        nodeSystemPropertyDTO.setDskType(systemInformation.get("dskType"));
        nodeSystemPropertyDTO.setNetSpeed(systemInformation.get("netSpeed"));
        nodeSystemPropertyDTO.setNetSpeedLong(systemInformation.get("netSpeedLong"));
        nodeSystemPropertyDTO.setNetInterface(systemInformation.get("netInterface"));
        nodeSystemPropertyDTO.setNetMacAddress(systemInformation.get("netMacAddress"));

        nodeSystemPropertyDTO.setUuidThinId(systemInformation.get("uuidThinId"));
        nodeSystemPropertyDTO.setUuidUniqueId(systemInformation.get("uuidUniqueId"));
        nodeSystemPropertyDTO.setMotherBoardSerial(systemInformation.get("motherBoardSerial"));
        nodeSystemPropertyDTO.setCpuProcessorID(systemInformation.get("cpuProcessorID"));

        return nodeSystemPropertyDTO;
    }

    /**
     * Returns the first row's UUID, or null when there are no rows.
     */
    private String getClientNodeUUIDFromDatabase() {
        List<ClientNodeEntity> clientNodeEntities = clientNodeRepository.findAll();
        if(clientNodeEntities != null && clientNodeEntities.size() > 0) {
            return clientNodeEntities.get(0).getNodeUUID();
        }

        return null;
    }

    private void sendPulseCheckToAdmin() {
        PulseCheckDTO pulseCheckDTO = new PulseCheckDTO();
        // The UUID is read once, when the task is scheduled, and the same DTO is resent on every
        // tick.
        pulseCheckDTO.setNodeUUID(getClientNodeUUIDFromDatabase());
        // The first send comes 10 seconds after connecting, then every 10 seconds. A tick is
        // skipped silently while the session is null or disconnected. If send throws, the executor
        // stops all later runs of this task.
        pulseCheckScheduledFuture = executorService.scheduleAtFixedRate(() -> {
            if(activeSession != null && activeSession.isConnected()) {
                logger.info("Sending pulse check to admin");
                activeSession.send("/sock/pulse-check", pulseCheckDTO);
                logger.info("Message sent to websocket admin /sock/pulse-check");
            }
        }, 10, 10, TimeUnit.SECONDS);
    }

    private String generateAdminUrl(String ipAddress) {
        return String.format("%s:%s", ipAddress, adminPort);
    }

    private String generateAdminHTTPUrl(String ipAddress) {
        return String.format("http://%s:%s", ipAddress, adminPort);
    }

    private String generateAdminWSUrl(String ipAddress) {
        return String.format("ws://%s:%s", ipAddress, adminPort);
    }
}

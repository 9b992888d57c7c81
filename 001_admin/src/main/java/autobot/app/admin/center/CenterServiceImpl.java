/*
 * Serves a single registered exam center and builds reports about its client computers and exam
 * sessions. verifyReferenceNumber asks the remote server through AutobotClient for center details
 * and stores them as the only local center row. getCenterDetails and the report builders later
 * read that row with findAll().get(0), so they expect a center to be registered first. The
 * computer, center and exam reports are built from the client node, exam session node and exam
 * session repositories. The two upload methods compute a report and send it back through
 * AutobotClient.
 */
package autobot.app.admin.center;

import autobot.app.admin.clientnode.ClientNodeEntity;
import autobot.app.admin.clientnode.ClientNodeRepository;
import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.enums.ResponseCodes;
import autobot.app.admin.exam.ExamNodeStatusEnum;
import autobot.app.admin.exam.ExamSessionEntity;
import autobot.app.admin.exam.ExamSessionNodeEntity;
import autobot.app.admin.exam.ExamSessionNodeRepository;
import autobot.app.admin.exam.ExamSessionRepository;
import autobot.app.admin.exam.ExamStatusEnum;
import autobot.app.admin.exceptions.InvalidInputException;
import autobot.app.admin.http.AutobotClient;

import feign.FeignException;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;

@Service
public class CenterServiceImpl implements CenterService {

    @Autowired
    private CenterRepository centerRepository;

    @Autowired
    private AutobotClient autobotClient;

    @Autowired
    ClientNodeRepository clientNodeRepository;

    @Autowired
    ExamSessionNodeRepository examSessionNodeRepository;

    @Autowired
    ExamSessionRepository examSessionRepository;

    /**
     * Read from the app.version property and sent with every reference number verification
     * request.
     */
    @Value("${app.version}")
    private String appVersion;


    static private Logger logger = LoggerFactory.getLogger(CenterServiceImpl.class);

    @Override
    public CenterDetailsDTO getCenterDetails() {
        try {
            // With no center row, get(0) throws; the catch below logs it and the method returns
            // null.
            Optional<CenterEntity> centerEntity = Optional.ofNullable(centerRepository.findAll().get(0));
            return new CenterDetailsDTO(centerEntity.get());
        } catch (Exception exception) {
            logger.error("Center not registered:", exception);
        }
        return null;
    }

    @Override
    public CenterDetailsDTO verifyReferenceNumber(String referenceNumber) {
        try {
            VerifyCenterRequest requestPayload = new VerifyCenterRequest();
            requestPayload.setReferenceNumber(referenceNumber);
            requestPayload.setAppVersion(appVersion);

            // This is a remote call: Feign client errors are logged by the first catch, and any
            // other exception by the second, and both lead to a null return.
            CenterDetailsServerDTO centerDetailsServerDTO = autobotClient.getCenterByReferenceNumber(requestPayload);

            // An OK code replaces the stored center. A FAIL code returns only the server's
            // message. Any other code, or a null response, falls through to return null.
            if (centerDetailsServerDTO != null
                    && centerDetailsServerDTO.getCode().equalsIgnoreCase(ResponseCodes.OK.getMeaning())) {
                //Remove older data since we need only one record at a time
                centerRepository.deleteAll();

                //Add new center
                CenterEntity centerEntity = new CenterEntity();
                // The entity copies each field from the server DTO, while the caller gets a DTO
                // built straight from the server response.
                centerEntity.setAddress(centerDetailsServerDTO.getAddress());
                centerEntity.setBackupCapacity(centerDetailsServerDTO.getBackupCapacity());
                centerEntity.setCapacity(centerDetailsServerDTO.getCapacity());
                centerEntity.setCenterName(centerDetailsServerDTO.getCenterName());
                centerEntity.setReferenceNumber(centerDetailsServerDTO.getReferenceNumber());
                centerEntity.setState(centerDetailsServerDTO.getState());
                centerEntity.setStatus(centerDetailsServerDTO.getStatus());
                centerEntity.setTown(centerDetailsServerDTO.getTown());
                centerEntity.setUuid(centerDetailsServerDTO.getUuid());

                // Because deleteAll ran just before, the table holds exactly this one row, which
                // is what the get(0) reads elsewhere depend on.
                centerRepository.save(centerEntity);

                return new CenterDetailsDTO(centerDetailsServerDTO);
            }
            else if (centerDetailsServerDTO != null
                        && centerDetailsServerDTO.getCode().equalsIgnoreCase(ResponseCodes.FAIL.getMeaning())) {
                // Only errorMessage is set, so the caller tells a rejected reference number apart
                // from success by checking that field.
                CenterDetailsDTO centerDetailsDTO = new CenterDetailsDTO();
                centerDetailsDTO.setErrorMessage(centerDetailsServerDTO.getMessage());
                return centerDetailsDTO;
            }
        } catch (FeignException.FeignClientException exception) {
            logger.error("FeignClientException:", exception);
        } catch (Exception exception) {
            logger.error("Center not found:", exception);
        }
        // Reached on an unrecognised code, a null response, or a caught exception.
        return null;
    }

    @Override
    public ComputerReportResponseDTO getComputerReport() {

        // Both threshold counts are taken over every client node in the table, including nodes
        // that the loop below skips because they have no exam session node.
        int nodesWithLessThan100mbps =
                (int) clientNodeRepository.countAllByNetSpeedLongLessThan(100000000L);

        int nodesWithLessThan18GigRam =
                (int) clientNodeRepository.countAllByMemSizeTotalAvailableLessThan(1800000000L);

        int totalThinClients = 0;
        // A node is "realized" only if an exam session node with the same node UUID exists; only
        // those nodes enter nodesList and the totals built from it.
        List<ClientNodeEntity> nodeEntityList = clientNodeRepository.findAll();

        ComputerReportResponseDTO responseDTO = new ComputerReportResponseDTO();
        List<ComputerRecordDTO> nodesList = new ArrayList<ComputerRecordDTO>();
        for (ClientNodeEntity node : nodeEntityList
        ) {
            String nodeUUID = node.getNodeUUID();
            ExamSessionNodeEntity examSessionNodeEntity = examSessionNodeRepository.findByNodeUUID(nodeUUID);
            if (examSessionNodeEntity == null) {
                // Not a realized computer, so don't show it in the list
                continue;
            }
            // The record is added before the thin client test, so a node whose test throws still
            // appears in the list and in the realized total.
            nodesList.add(new ComputerRecordDTO(node));
            try {
                int logicalProcessorCount = node.getCpuProcessors();
                long totalMemoryBytes = node.getMemSizeTotalAvailable();
                // 2147483648 is 2^31 bytes. Example: 2 logical processors and 1,500,000,000 bytes
                // counts as thin; 4 processors, or 3,000,000,000 bytes, does not.
                boolean isThinClient = (totalMemoryBytes < 2147483648L) && (logicalProcessorCount <= 2);

                // A non-empty uuidThinId marks the node as thin even when its hardware fails the
                // test above.
                if (isThinClient || (node.getUuidThinId()!=null && node.getUuidThinId().length()>0)) {
                    totalThinClients++;
                }
            } catch (Exception x) {
                logger.error("thinClient error:", x);
            }
        }



        responseDTO.setNodeList(nodesList);
        //Remember, total realized is made up of standalone and zero-thin
        int totalNodes = nodesList.size();
        // Nodes that share an IP address with another realized node are counted as zero-thin; each
        // one sharing an address adds to the total.
        int totalZeroThinClients = totalNumberOfNonUniqueIpAddresses(nodesList);

        responseDTO.setTotalZeroThinNodes(totalZeroThinClients);
        responseDTO.setTotalNodesWithLessThan100mbps(nodesWithLessThan100mbps);
        responseDTO.setTotalThinNodes(totalThinClients);
        responseDTO.setTotalRealizedNodes(totalNodes);
        responseDTO.setTotalNodesWithLessThan18GigRam(nodesWithLessThan18GigRam);
        // Example: 10 realized nodes of which 4 share IP addresses gives 6 standalone. The
        // subtraction cannot go below zero, since the zero-thin count comes from the same list;
        // Math.max is only a floor.
        int totalStandaloneNodes = Math.max((totalNodes - totalZeroThinClients), 0);
        responseDTO.setTotalStandaloneNodes(totalStandaloneNodes);
        // Thin node servers are always reported as 0 here.
        responseDTO.setTotalThinNodeServers(0);

        // Unlike getCenterDetails, nothing catches the exception here, so with no registered
        // center this report fails.
        Optional<CenterEntity> centerEntity = Optional.ofNullable(centerRepository.findAll().get(0));
        responseDTO.setCenterReferenceNumber(centerEntity.get().getReferenceNumber());
        responseDTO.setCenterUUID(centerEntity.get().getUuid());

        return responseDTO;
    }


    /**
     * Returns how many computers have an IP address used by at least one other computer in the
     * list. Example: addresses A, A, B, C, C, C give counts A=2, B=1, C=3, so the result is 2 + 3
     * = 5. An empty list gives 0.
     */
    public static int totalNumberOfNonUniqueIpAddresses(List<ComputerRecordDTO> computers) {
        Map<String, Integer> ipAddressCounts = new HashMap<>();

        // Count occurrences of each IP address
        for (ComputerRecordDTO computer : computers) {
            String ipAddress = computer.getIpAddress();
            // HashMap allows a null key, so computers without an IP address are grouped and
            // counted together like any shared address.
            int count = ipAddressCounts.getOrDefault(ipAddress, 0);
            ipAddressCounts.put(ipAddress, count + 1);
        }

        int nonUniqueCount = 0;

        // Add the counts of all IP addresses that occur more than once
        for (int count : ipAddressCounts.values()) {
            // Each address seen only once adds nothing; a shared address adds all of its
            // occurrences, not just the extra ones.
            if (count > 1) {
                nonUniqueCount += count;
            }
        }

        return nonUniqueCount;
    }

    @Override
    public CenterReportResponseDTO getCenterReport() {
        // The node total counts every client node, whether or not it has an exam session node, and
        // it is the denominator for the first two percentages.
        int totalNodes = (int) clientNodeRepository.count();
        int totalSessionNodes = (int) examSessionNodeRepository.count();

        int totalStarted = 0;
        int totalSelfEnded = 0;
        int cpuOverEightyPercent = 0;


        // One pass over the exam session nodes builds three counts: start status STARTED and end
        // status ENDED are matched case-insensitively, and CPU usage must be strictly above 80.
        List<ExamSessionNodeEntity> examSessionNodeEntities = examSessionNodeRepository.findAll();
        for (ExamSessionNodeEntity entity : examSessionNodeEntities) {
            if (entity.getStartStatus().equalsIgnoreCase(ExamNodeStatusEnum.STARTED.toString())) {
                totalStarted++;
            }
            if (entity.getEndStatus().equalsIgnoreCase(ExamNodeStatusEnum.ENDED.toString())) {
                totalSelfEnded++;
            }
            if (entity.getCpuUsage() > 80) {
                cpuOverEightyPercent++;
            }
        }

        int ramLessThanPointEightCount = 0;
        List<ClientNodeEntity> clientNodeEntities = clientNodeRepository.findAll();
        for (ClientNodeEntity entity : clientNodeEntities) {
            // This test uses memSize, whereas the computer report's RAM count uses
            // memSizeTotalAvailable.
            if (entity.getMemSize() < 1800000000L) {
                ramLessThanPointEightCount++;
            }
        }

        logger.info("PCs with ramLessThanPointEightCount:" + ramLessThanPointEightCount);

        double totalSessionNodesD = totalSessionNodes;
        double totalNodesD = totalNodes;
        double totalSelfEndedD = totalSelfEnded;
        double totalStartedD = totalStarted;
        double cpuOverEightyPercentD = cpuOverEightyPercent;
        double ramLessThanPointEightCountD=ramLessThanPointEightCount;

        // Each ratio returns 0 when its denominator is 0 rather than dividing by zero. Example: 30
        // session nodes out of 40 nodes gives 75.0.
        double averageSchedulePerformance = ((totalNodesD > 0) ? (totalSessionNodesD / totalNodesD) * 100.0 : 0);
        double ramLessThanPointEightPercentage = ((totalNodesD>0) ? (ramLessThanPointEightCountD / totalNodesD)*100.0 : 0);
        // Example: 20 started and 15 self-ended gives 75.0. The CPU percentage below is taken over
        // session nodes, not over all nodes.
        double totalStartedVSSelfEnded = ((totalStartedD > 0) ? (totalSelfEndedD / totalStartedD) * 100.0 : 0);
        double totalCapacityAgainstSelfEnded = 0.0;
        double cpuOverEightyPercentPercentage = ((totalSessionNodesD > 0) ? (cpuOverEightyPercentD / totalSessionNodesD) * 100.0 : 0);

        CenterReportResponseDTO responseDTO = new CenterReportResponseDTO();
        // String.valueOf on a double keeps the decimal form, so 75 is sent as "75.0".
        responseDTO.setAverageSchedulePerformance(String.valueOf(averageSchedulePerformance));
        responseDTO.setTotalStartedVSSelfEnded(String.valueOf(totalStartedVSSelfEnded));
        responseDTO.setTotalCapacityAgainstSelfEnded(String.valueOf(totalCapacityAgainstSelfEnded));
        responseDTO.setCpuOverEightyPercentPercentage(String.valueOf(cpuOverEightyPercentPercentage));
        responseDTO.setRamLessThanPointEightPercentage(String.valueOf(ramLessThanPointEightPercentage));

        // As in the computer report, this needs a registered center row and throws without one.
        Optional<CenterEntity> centerEntity = Optional.ofNullable(centerRepository.findAll().get(0));
        responseDTO.setCenterReferenceNumber(centerEntity.get().getReferenceNumber());
        responseDTO.setCenterUUID(centerEntity.get().getUuid());

        return responseDTO;
    }

    @Override
    public ExamReportResponseDTO getExamReport() {

        // The two repository updates run before the read below, so the listed sessions already
        // carry their effect.
        examSessionRepository.updateOlderExamsDisconnectCount();

        examSessionRepository.updateOlderExamsTerminateCount();

        // Sessions are listed by id in descending order, highest id first.
        List<ExamSessionEntity>  nodeEntityList = examSessionRepository.findAll(Sort.by(Sort.Direction.DESC , "id"));

        List<ExamRecordDTO> nodesList = new ArrayList<ExamRecordDTO>();
        for (ExamSessionEntity node : nodeEntityList
        ) {
            // Viewing the report also writes to the database: a session whose end time has passed
            // and whose status is still STARTED is saved as COMPLETED.
            try {
                //Check if exam has ended but is not yet marked as completed, then complete it here
                if (node.getEndDateTime() != null && node.getEndDateTime().before(new Date()) && node.getStatus().equalsIgnoreCase(ExamStatusEnum.STARTED.toString())) {
                    node.setStatus(ExamStatusEnum.COMPLETED.toString());
                    examSessionRepository.save(node);
                    System.out.println("-----------> Exam completed by report view.");
                }
            } catch (Exception e) {
                // A failure here is logged and the session is still added to the list with
                // whatever status it had.
                logger.error("Error while getting exam report: " + e.getMessage());
            }


            nodesList.add(new ExamRecordDTO(node));
        }

        ExamReportResponseDTO responseDTO = new ExamReportResponseDTO();
        responseDTO.setNodeList(nodesList);

        return responseDTO;
    }

    @Override
    public ResponseMessage uploadCenterReport() throws InvalidInputException {
        // The report is rebuilt when the upload is called. Exceptions from building or sending it
        // are not caught and propagate to the caller.
        CenterReportResponseDTO reportDTO= getCenterReport();

        return autobotClient.uploadCenterReport(reportDTO);
    }

    @Override
    public ResponseMessage uploadComputerReport() throws InvalidInputException {
        // Same pattern as the center upload: the full computer report, including the node list, is
        // rebuilt and sent.
        ComputerReportResponseDTO computerReportDTO = getComputerReport();

        return autobotClient.uploadComputerReport(computerReportDTO);
    }

    @PostConstruct
    public void init() {
    }

}

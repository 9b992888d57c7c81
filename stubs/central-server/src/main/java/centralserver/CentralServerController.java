/*
 * Answers center lookups and exam-default requests from centers.json, read once at startup, and
 * keeps posted reports in memory per center UUID, one per kind, so a later report of a kind
 * replaces the earlier one. Each reply is a flat map of the payload's fields with code and message
 * written over them: "01" only when no center matches, otherwise "00".
 */
package centralserver;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.ClassPathResource;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for the central exam server: looks centers up, serves the exam defaults, and keeps the
 * reports it receives in memory, per center UUID. Replies have the code/message shape the admin
 * reads, "00" for OK and "01" for a failure.
 */
@RestController
public class CentralServerController {

    private static Logger logger = LoggerFactory.getLogger(CentralServerController.class);

    private final List<Map<String, Object>> centers;
    private final Map<String, Object> examDefaults;
    private final Map<String, Map<String, Object>> reportsByCenter = new ConcurrentHashMap<>();

    @SuppressWarnings("unchecked")
    public CentralServerController(ObjectMapper mapper) throws IOException {
        try (InputStream data = new ClassPathResource("centers.json").getInputStream()) {
            Map<String, Object> content = mapper.readValue(data, Map.class);
            centers = (List<Map<String, Object>>) content.get("centers");
            examDefaults = (Map<String, Object>) content.get("examDefaults");
        }
    }

    @PostMapping("/retrievecenter")
    public Map<String, Object> retrieveCenter(@RequestBody Map<String, Object> request) {
        Object referenceNumber = request.get("referenceNumber");
        for (Map<String, Object> center : centers) {
            if (center.get("referenceNumber").equals(referenceNumber)) {
                logger.info("Center {} found for reference number {}", center.get("uuid"), referenceNumber);
                return reply("00", null, center);
            }
        }
        logger.info("No center for reference number {}", referenceNumber);
        return reply("01", String.format("No center is registered under reference number %s.", referenceNumber), Map.of());
    }

    @GetMapping("/examdefault")
    public Map<String, Object> examDefault() {
        return reply("00", null, examDefaults);
    }

    @PostMapping("/submitreport")
    public Map<String, Object> submitReport(@RequestBody Map<String, Object> report) {
        return store("exam", report);
    }

    @PostMapping("/uploadcenterreport")
    public Map<String, Object> uploadCenterReport(@RequestBody Map<String, Object> report) {
        return store("center", report);
    }

    @PostMapping("/uploadcomputerreport")
    public Map<String, Object> uploadComputerReport(@RequestBody Map<String, Object> report) {
        return store("computer", report);
    }

    @PostMapping("/removeallreports")
    public Map<String, Object> removeAllReports(@RequestBody Map<String, Object> request) {
        Map<String, Object> removed = reportsByCenter.remove(String.valueOf(request.get("centerUUID")));
        logger.info("Dropped reports of center {}: {}", request.get("centerUUID"), removed == null ? "none" : removed.keySet());
        return reply("00", "Reports removed.", Map.of());
    }

    private Map<String, Object> store(String kind, Map<String, Object> report) {
        String centerUUID = String.valueOf(report.get("centerUUID"));
        reportsByCenter.computeIfAbsent(centerUUID, key -> new ConcurrentHashMap<>()).put(kind, report);
        logger.info("Stored {} report of center {}: {}", kind, centerUUID, report);
        return reply("00", "Report received.", Map.of());
    }

    private static Map<String, Object> reply(String code, String message, Map<String, Object> fields) {
        Map<String, Object> reply = new LinkedHashMap<>(fields);
        reply.put("code", code);
        reply.put("message", message);
        return reply;
    }
}

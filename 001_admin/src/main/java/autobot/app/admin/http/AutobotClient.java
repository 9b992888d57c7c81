/*
 * Declarative Feign client for the backend gateway, whose base URL comes from the
 * server.api.gateway property and whose logging is set by FeignConfig. Each method maps to one
 * endpoint; the single unannotated parameter is sent as the JSON request body, and the JSON reply
 * is decoded into the return type. RequestInterceptor beans such as FeignHeaderInterceptor add
 * headers to every call.
 */
package autobot.app.admin.http;

import autobot.app.admin.center.CenterDetailsServerDTO;
import autobot.app.admin.center.CenterReportResponseDTO;
import autobot.app.admin.center.ComputerReportResponseDTO;
import autobot.app.admin.center.VerifyCenterRequest;
import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.exam.ExamDefaultServerDTO;
import autobot.app.admin.exam.ExamSessionDTO;
import autobot.app.admin.exam.RemoveReportsRequestDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.MediaType;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@FeignClient(name = "autobotFeignClient",
        url = "${server.api.gateway}",
        configuration = FeignConfig.class)
public interface AutobotClient {

    /**
     * Posts the verification request and decodes the matching center's details.
     */
    @RequestMapping(method = RequestMethod.POST,
            value = "/retrievecenter",
            produces = MediaType.APPLICATION_JSON_VALUE)
    CenterDetailsServerDTO getCenterByReferenceNumber(VerifyCenterRequest verifyCenterRequest);

    /**
     * The only GET here: it takes no body and returns the exam default settings.
     */
    @RequestMapping(method = RequestMethod.GET,
            value = "/examdefault",
            produces = MediaType.APPLICATION_JSON_VALUE)
    ExamDefaultServerDTO getExamDefaultSettings();

    /**
     * Submits a complete exam session, and the gateway's outcome comes back as a ResponseMessage.
     */
    @RequestMapping(method = RequestMethod.POST,
            value = "/submitreport",
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseMessage uploadExam(ExamSessionDTO examSessionDTO);

    /**
     * Center and computer reports go to separate endpoints, each answered with a ResponseMessage.
     */
    @RequestMapping(method = RequestMethod.POST,
            value = "/uploadcenterreport",
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseMessage uploadCenterReport(CenterReportResponseDTO centerReportResponseDTO);

    @RequestMapping(method = RequestMethod.POST,
            value = "/uploadcomputerreport",
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseMessage uploadComputerReport(ComputerReportResponseDTO computerReportResponseDTO);

    /**
     * The request DTO defines which reports the gateway removes.
     */
    @RequestMapping(method = RequestMethod.POST,
            value = "/removeallreports",
            produces = MediaType.APPLICATION_JSON_VALUE)
    ResponseMessage removeAllReports(RemoveReportsRequestDTO removeReportsRequestDTO);
}

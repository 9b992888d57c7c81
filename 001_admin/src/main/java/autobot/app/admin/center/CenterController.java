/*
 * Exposes GET and POST endpoints under /api/me/center. Each one delegates to CenterService for
 * center details, reference-number checks, and computer, center or exam reports. Each read result
 * is wrapped in a ResponseMessage by APIUtil.createDefaultResponse, paired with a meaning from
 * ErrorMessagesEnum, and sent with HTTP 200. Each upload endpoint also runs the other upload,
 * keeping only a log entry if that one fails, before it runs the upload it was asked for. Only the
 * requested upload's ResponseMessage or exception shapes the reply, and exceptions are turned into
 * a response by APIUtil.parseException.
 */
package autobot.app.admin.center;

import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.enums.ErrorMessagesEnum;
import autobot.app.admin.util.APIUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

/**
 * Accepts cross-origin calls from any origin and lets browsers cache the preflight answer for 3600
 * seconds.
 */
@CrossOrigin(
		origins = "*",
		maxAge = 3600
)
@RestController
@RequestMapping({"/api/me/center"})
public class CenterController
{
	@Autowired
	CenterService centerService;

	private static Logger logger = LoggerFactory.getLogger(CenterController.class);

	@RequestMapping(value = "/retrieve-details", method = RequestMethod.GET)
	public ResponseEntity retrieveCenterDetails()
	{
		CenterDetailsDTO responseDTO = centerService.getCenterDetails();

		// The centerNotRegistered meaning goes to createDefaultResponse with the DTO, and the
		// status is 200 on every path of this method.
		ResponseMessage response  = APIUtil.createDefaultResponse(responseDTO,ErrorMessagesEnum.centerNotRegistered.getMeaning());

		return ResponseEntity.status(HttpStatus.OK).body(response);
	}

	@RequestMapping(value = "/verify", method = RequestMethod.POST)
	public ResponseEntity verifyCenterReference(@RequestBody VerifyCenterRequest requestDTO)
	{
		CenterDetailsDTO responseDTO = centerService.verifyReferenceNumber(requestDTO.getReferenceNumber());

		ResponseMessage response = APIUtil.createDefaultResponse(responseDTO,ErrorMessagesEnum.centerNotFound.getMeaning());

		// A DTO that carries its own errorMessage swaps the response for one built from a null
		// payload and that message. The caller then gets the service's specific error instead of
		// the center data.
		if (responseDTO != null && responseDTO.getErrorMessage() != null)
		{
			response = APIUtil.createDefaultResponse(null,responseDTO.getErrorMessage());
		}

		return ResponseEntity.status(HttpStatus.OK).body(response);
	}

	@RequestMapping(value = "/get-computer-report", method = RequestMethod.GET)
	public ResponseEntity getComputerReport()
	{
		ComputerReportResponseDTO responseDTO = centerService.getComputerReport();

		ResponseMessage response  = APIUtil.createDefaultResponse(responseDTO,ErrorMessagesEnum.reportRetrieveError.getMeaning());

		return ResponseEntity.status(HttpStatus.OK).body(response);
	}

	@RequestMapping(value = "/upload-computer-report", method = RequestMethod.GET)
	public ResponseEntity uploadComputerReport()
	{
		try
		{
			// the center report is uploaded too; its failure is only logged

			try
			{
				// This runs before the computer upload. Any exception it throws is logged and
				// dropped, so it cannot stop the computer report from being uploaded.
				centerService.uploadCenterReport();
			} catch (Exception e) {
				logger.error("OTHER REPORTS ERROR:",e);
			}


			// Only this call decides the reply. Its exception is caught below and handed to
			// APIUtil.parseException.
			ResponseMessage response = centerService.uploadComputerReport();

			return ResponseEntity.status(HttpStatus.OK).body(response);

		} catch (Exception exception)
		{
			logger.error("CenterController->uploadComputerReport:",exception);

			return APIUtil.parseException(exception);

		}
	}

	@RequestMapping(value = "/get-center-report", method = RequestMethod.GET)
	public ResponseEntity getCenterReport()
	{
		CenterReportResponseDTO responseDTO = centerService.getCenterReport();

		ResponseMessage response  = APIUtil.createDefaultResponse(responseDTO,ErrorMessagesEnum.reportRetrieveError.getMeaning());

		return ResponseEntity.status(HttpStatus.OK).body(response);
	}

	@RequestMapping(value = "/upload-center-report", method = RequestMethod.GET)
	public ResponseEntity uploadCenterReport()
	{
		try
		{
			// the computer report is uploaded too; its failure is only logged
			try
			{
				centerService.uploadComputerReport();
			} catch (Exception e) {
				logger.error("OTHER REPORTS ERROR:",e);
			}

			// Runs after the computer upload, so each call to this endpoint attempts both reports
			// in that order, and only this result reaches the caller.
			ResponseMessage response = centerService.uploadCenterReport();

			return ResponseEntity.status(HttpStatus.OK).body(response);

		} catch (Exception exception)
		{
			logger.error("CenterController->uploadCenterReport:",exception);

			return APIUtil.parseException(exception);

		}
	}

	@RequestMapping(value = "/get-exam-report", method = RequestMethod.GET)
	public ResponseEntity getExamReport()
	{
		System.out.println("getExamReport called ------------------");
		ExamReportResponseDTO responseDTO = centerService.getExamReport();

		ResponseMessage response  = APIUtil.createDefaultResponse(responseDTO,ErrorMessagesEnum.reportRetrieveError.getMeaning());

		return ResponseEntity.status(HttpStatus.OK).body(response);
	}

}

/*
 * Declares the center operations CenterController calls. They cover reading details and reports,
 * verifying a reference number, and two uploads that can throw InvalidInputException, which the
 * controller turns into error responses.
 */
package autobot.app.admin.center;

import autobot.app.admin.dto.ResponseMessage;
import autobot.app.admin.exceptions.InvalidInputException;

public interface CenterService
{
	CenterDetailsDTO						getCenterDetails					();

	CenterDetailsDTO						verifyReferenceNumber				(String referenceNumber);

	ComputerReportResponseDTO 				getComputerReport					();

	CenterReportResponseDTO					getCenterReport						();

	ExamReportResponseDTO					getExamReport						();

	ResponseMessage							uploadCenterReport					()			throws InvalidInputException;

	ResponseMessage 						uploadComputerReport				()			throws InvalidInputException;
}
